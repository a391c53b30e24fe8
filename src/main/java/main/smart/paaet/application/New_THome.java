/*
 * Home screen fragment that builds its layout, applies a bundled font to every text view, and
 * turns its buttons into fragment swaps inside nav_fragment. On start it asks for location access,
 * queries weather by GPS, and registers the device id with the SOAP service on a worker thread.
 * When a connection exists, it fetches news over Volley; the news callback then loads
 * announcements, banner and ads in turn through SOAP calls on one worker thread. Those loaders
 * fill list fields and post the matching slider or list setup to the UI thread only while the
 * fragment is still added.
 */
package main.smart.paaet.application;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.thefinestartist.finestwebview.FinestWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import zh.wang.android.yweathergetter4a.WeatherInfo;
import zh.wang.android.yweathergetter4a.YahooWeather;
import zh.wang.android.yweathergetter4a.YahooWeatherInfoListener;

/**
 * Also the callback target for slider clicks, slider page changes and weather results; only the
 * weather callback does any work.
 */
public class New_THome extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, YahooWeatherInfoListener {
    private static final String TAG = New_THome.class.getSimpleName();
    private SliderLayout imageSlider;
    private SliderLayout ads_slider;
    /**
     * Untyped lists filled by the SOAP loaders: url_list and title_list are paired by index from
     * banner, the two announcement lists by index from set_press, and url_adlist from ads. Each
     * successful load replaces a list with a new one.
     */
    ArrayList url_list, title_list, url_announcmntlist, url_announc_list, url_adlist;
    ArrayList<Newsdata> news_data_list;
    /**
     * calender_link is written by GetCalaender and read by the calendar button, admistn_link by
     * admissionLink, and unique_id holds this device's ANDROID_ID.
     */
    String type,calender_link,admistn_link,unique_id;
    String user_type="general";

    TextView click;
    Button  loc_home,cal_home,dir_home,about_home,whe,admstn_home,whether_home;
    ImageView img_whether;
    GPSTracker GP;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    double h, i;
    /**
     * News request timeout in milliseconds (10 s), handed to the Volley retry policy.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 10000;
    /**
     * Weather client queried in searchByGPS; its answer arrives in gotWeatherInfo, which also
     * reads its search mode back.
     */
    private YahooWeather mYahooWeather = YahooWeather.getInstance(5000,true);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false), because the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.new_tgen_home, container, false);
        overrideFonts(getActivity(), view);
        return view;
    }
    /**
     * Walks the tree depth first: a ViewGroup recurses into each child, and a TextView leaf
     * (buttons included, as they extend TextView) gets the asset font. Each call has its own try,
     * so a failure at one leaf is swallowed there and the parent loop goes on with the next child.
     * A new Typeface is created for every text view.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf"));
            }
        } catch (Exception e) {
        }
    }
    /**
     * Views are found through getActivity().findViewById, so this relies on the fragment layout
     * already sitting in the activity's hierarchy, which holds once onActivityCreated runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests use request code 1. Requests are asynchronous, so the GPS check below runs
        // whether or not the user has answered yet.
        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},1);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == (PackageManager.PERMISSION_GRANTED)) {
            ContextCompat
                    .checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // Found before the weather query starts, because gotWeatherInfo writes its text into this
        // button.
        whe=(Button) getActivity().findViewById(R.id.btn_whether);
        GP = new GPSTracker(getActivity());
        // With GPS off, the user only gets the settings prompt and no weather query is made here.
        if(GP.isGPSEnabled) {
         searchByGPS();
        }else {
            GP.showSettingsAlert();
        }
        // The host activity must implement DrawerLocker; any other activity makes this cast throw.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);

        boolean isInternetPresent = false;

        // With no connection only a toast appears and the news task is not started.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent == false) {
            // Internet Connection is not present
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();

        } else {
            // Starts the news load; its onPreExecute also prepares the news list's layout manager.
            new LongOperation_new_home().execute("");
        }
        img_whether = (ImageView) getActivity().findViewById(R.id.img_whether);

        loc_home= (Button) getActivity().findViewById(R.id.loc_home);
        dir_home= (Button) getActivity().findViewById(R.id.dir_home);
        about_home= (Button) getActivity().findViewById(R.id.about_home);
        cal_home= (Button) getActivity().findViewById(R.id.cal_home);
        whether_home= (Button) getActivity().findViewById(R.id.whether_home);
       admstn_home= (Button) getActivity().findViewById(R.id.admsitn_home);


       // These buttons replace the content of nav_fragment without adding to the back stack, so
       // Back does not return to this screen from them.
       loc_home.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Paaet_location fragment = new Paaet_location();
               FragmentTransaction ft = getFragmentManager().beginTransaction();
               ft.replace(R.id.nav_fragment,fragment);
               ft.commit();
           }
       });
       dir_home.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ContactList_nav list = new ContactList_nav();
               FragmentTransaction ft = getFragmentManager().beginTransaction();
               ft.replace(R.id.nav_fragment,list);
              ft.commit();
           }
       });
       about_home.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               About fragment = new About();
               FragmentTransaction ft = getFragmentManager().beginTransaction();
               ft.replace(R.id.nav_fragment, fragment);
               ft.commit();
           }
       });
       cal_home.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Fetches the calendar link on a worker thread before opening the web view on the
               // UI thread, so the viewer gets the latest value. If the call fails, calender_link
               // keeps its previous value, which is null on the first tap.
               final FragmentActivity activity = getActivity();
               // A new thread per tap, because GetCalaender makes a blocking network call that
               // cannot run on the UI thread.
               new Thread(new Runnable() {
                   @Override
                   public void run() {
                       GetCalaender(activity);
                       activity.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               // Runs after GetCalaender has returned, whether the call succeeded
                               // or not.
                               final FinestWebView.Builder finestWebView = new FinestWebView.Builder(activity);
                               finestWebView.theme(R.style.FinestWebViewTheme)
                                       .titleDefault("تقويم الهيئة")
                                       .showUrl(false)
                                       .statusBarColorRes(R.color.colorPrimary)
                                       .toolbarColorRes(R.color.colorPrimary)
                                       .titleColorRes(R.color.finestWhite)
                                       .urlColorRes(R.color.colorPrimary)
                                       .iconDefaultColorRes(R.color.finestWhite)
                                       .iconPressedColorRes(R.color.finestWhite)
                                       .progressBarColorRes(R.color.finestWhite)
                                       .iconDefaultColorRes(R.color.finestWhite)
                                       .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                                       .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                                       .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                                       .showSwipeRefreshLayout(true)
                                       .swipeRefreshColorRes(R.color.colorPrimary)
                                       .showIconBack(true)
                                       .showIconMenu(false)
                                       .dividerHeight(0)
                                       .gradientDivider(false)
                                       .setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down)
                                       .show(calender_link);
                           }
                       });
                   }
               }).start();
           }
       });
       whether_home.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              try {
                  // If "user_type" was never stored this is null, equalsIgnoreCase throws, and the
                  // empty catch turns the tap into a no-op.
                  type = SharedPreferencesContain(getActivity(), "user_type");
                  // A "general" user is sent to Login, an Employee to EmpService; any other stored
                  // type goes to HomeFrag.
                  if (type.equalsIgnoreCase("general")) {
                      Login fragment = new Login();
                      FragmentTransaction ft = getFragmentManager().beginTransaction();
                      ft.replace(R.id.nav_fragment, fragment);
                      ft.commit();
                  } else if (type.equalsIgnoreCase("Employee")) {
                      EmpService fragment = new EmpService();
                      // The only branch that adds to the back stack, under the fragment's class
                      // name, so Back returns here from EmpService.
                      FragmentTransaction ft = getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getName());
                      ft.replace(R.id.nav_fragment, fragment);
                      ft.commit();
                  } else {
                      HomeFrag fragment = new HomeFrag();
                      FragmentTransaction ft = getFragmentManager().beginTransaction();
                      ft.replace(R.id.nav_fragment, fragment);
                      ft.commit();
                  }
              }catch (Exception e){}
           }
       });
       admstn_home.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               AdmissionAdv fragment = new AdmissionAdv();
               FragmentTransaction ft = getFragmentManager().beginTransaction();

               ft.replace(R.id.nav_fragment,fragment);
               ft.commit();
           }
       });
        // ANDROID_ID is the per-device id that send() registers with the service.
        unique_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Registers this device's ANDROID_ID as its id on a worker thread; send() keeps it under
        // "TalaatToken".
        final FragmentActivity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(activity,unique_id);
            }
        }).start();
        // Sliders are looked up last; setdata and setdata_ads only use them later, once network
        // results have arrived.
        imageSlider = (SliderLayout)  getActivity().findViewById(R.id.slider);
        ads_slider = (SliderLayout)  getActivity().findViewById(R.id.slider_ads);
    }
    /**
     * Options are set before the query: Celsius units, and icon download so gotWeatherInfo can
     * receive a condition bitmap.
     */
    private void searchByGPS(){
        mYahooWeather.setNeedDownloadIcons(true);
        mYahooWeather.setUnit(YahooWeather.UNIT.CELSIUS);
        mYahooWeather.setSearchMode(YahooWeather.SEARCH_MODE.GPS);
        mYahooWeather.queryYahooWeatherByGPS(getActivity(), this);
    }


    // Registers the stored token as this device's id with the web service
    private void send(FragmentActivity context, String token) {

        // Default endpoint; it is swapped for the alternate one when the stored "BaseLink"
        // contains "prod". That check runs outside the try, so if "BaseLink" is absent the null
        // read throws and the thread ends before anything is sent.
        String URL = "https://webapps.service.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        // Replaces the worker thread's StrictMode policy with one that only logs.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        if (SharedPreferencesContain(context, "BaseLink").contains("prod")) {
            URL = "https://webapps.service.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/InsertDevice";
        String OPERATION_NAME = "InsertDevice";
        String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        // The request carries two properties: the device id and osType, fixed at 2.
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
        Request.addProperty("deviceId", token);
        Request.addProperty("osType", 2);
        // Both keys are written before the call, so they are stored even when the call fails.
        setSharedPreferences(context, "unique_id", token);
        setSharedPreferences(context, "TalaatToken", token);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        // Sets ksoap2's .NET-compatible encoding, matching the service these WCF endpoints expose.
        envelope.dotNet = true;

        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // A null body shows the "No Response" toast. Any exception from the call is only
            // printed, so the user sees nothing.
            SoapObject response = (SoapObject) envelope.bodyIn;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
            }
            if (response == null) {
                noResponse(context);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Loads announcements: property 0 of the response holds one child per announcement, whose Desc
     * and Url go into the two lists at the same index. The list is then built on the UI thread.
     * Like the other SOAP loaders it blocks, so it must run off the UI thread; its statustxt
     * argument is not read.
     */
    private void set_press(FragmentActivity act, String statustxt) {

        String URL = "https://webapps.service.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        if (SharedPreferencesContain(act, "BaseLink").contains("prod")) {
            URL = "https://webapps.service.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetPaaetAnnouncement";
        String OPERATION_NAME = "GetPaaetAnnouncement";
        String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        envelope.dotNet = true;

        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
            }
            SoapObject data;
            if (response != null) {
                // New lists per load, so the adapter built from the previous load keeps its own
                // lists.
                url_announcmntlist = new ArrayList();
                url_announc_list = new ArrayList();

                data = (SoapObject) response.getProperty(0);

                for (int i = 0; i < data.getPropertyCount(); i++) {
                    SoapObject item = (SoapObject) data.getProperty(i);
                    String desc = item.getProperty("Desc").toString();
                    String url = item.getProperty("Url").toString();
                    url_announcmntlist.add(desc);
                    url_announc_list.add(url);
                }

                System.out.print(url_announcmntlist);
                // The list must be built on the UI thread. The isAdded check skips it when the
                // fragment has been detached meanwhile, since setadapter needs getActivity().
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            setadapter(url_announcmntlist, url_announc_list);
                        }
                    }
                });
            } else {
                noResponse(act);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * The "No Response" toast, shown on the UI thread: the loads that report it run on a worker.
     */
    private void noResponse(final FragmentActivity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(act, "No Response", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each call makes a fresh horizontal layout manager and adapter for recy_home_press, replacing
     * any earlier ones.
     */
    private void setadapter(ArrayList url_announcmntlist, ArrayList url_announc_list) {
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.recy_home_press);

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        Announcmnt_adapter adapter = new Announcmnt_adapter(getActivity(), url_announcmntlist, url_announc_list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only the banner slider's auto-cycling is stopped; imageSlider is assigned in
     * onActivityCreated, which runs before any stop.
     */
    @Override
    public void onStop() {
        imageSlider.stopAutoCycle();
        super.onStop();
    }

    /**
     * Reads from the private "myPrefs" file and returns null when the key is absent. Callers that
     * call contains or equalsIgnoreCase on the result therefore need the key to exist.
     */
    public static String SharedPreferencesContain(Context context, String Key_id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return sharedPreferences.getString(Key_id, null);

    }

    /**
     * commit writes to disk synchronously before returning; here it is called from send on a
     * worker thread.
     */
    public static void setSharedPreferences(Context context, String Key_id, String Data) {
        SharedPreferences.Editor editor = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
        editor.putString(Key_id, Data);
        editor.commit();
    }


    /**
     * A null result falls back to showing only the time. Otherwise the button gets three lines:
     * the current time as month abbreviation, day, year and 24-hour time; the condition text; and
     * the temperature, e.g. 31 becomes "31ºC".
     */
    @Override
    public void gotWeatherInfo(WeatherInfo weatherInfo, YahooWeather.ErrorType errorType) {

        if (weatherInfo != null) {
            if (mYahooWeather.getSearchMode() == YahooWeather.SEARCH_MODE.GPS) {
                weatherInfo.getAddress();
            }

            long milliSeconds= System.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy HH:mm");
            Date resultdate = new Date(milliSeconds);
            whe.setText(formatter.format(resultdate)+"\n"+weatherInfo.getCurrentText()+"\n"+weatherInfo.getCurrentTemp()+"ºC"+" \n");

            // Without a condition icon the image view keeps what it had.
            if (weatherInfo.getCurrentConditionIcon() != null) {
                img_whether.setImageBitmap(weatherInfo.getCurrentConditionIcon());

            }

        } else {
            showCurrentTime();
        }

    }

    /**
     * Builds one slide per distinct title from the index-paired banner lists, so both lists must
     * be the same length, as banner makes them. Duplicate titles collapse to the later URL: titles
     * A, B, A with URLs u1, u2, u3 give two slides, A→u3 and B→u2. HashMap iteration does not
     * follow insertion order, so slide order can differ from the server's. Slides are appended to
     * any already in the slider.
     */
    public void setdata(){

        HashMap<String,String> url_maps = new HashMap<String, String>();

        for(int i =0; i< url_list.size(); i ++)
        {
            url_maps.put(title_list.get(i).toString(), url_list.get(i).toString());
        }

        for(String name : url_maps.keySet()){
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView
                    .description(name)
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra",name);

            imageSlider.addSlider(textSliderView);
        }
        imageSlider.setPresetTransformer(SliderLayout.Transformer.CubeIn);
        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        imageSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays 3000 ms (3 s) before the slider moves on.
        imageSlider.setDuration(3000);
        imageSlider.addOnPageChangeListener(this);
    }

    /**
     * Loads banner entries: each child of property 0 gives a Url and a Title, stored at the same
     * index, then setdata runs on the UI thread if the fragment is still added.
     */
    public void banner(FragmentActivity act) {

        String URL = "https://webapps.service.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        if (SharedPreferencesContain(act, "BaseLink").contains("prod")) {
            URL = "https://webapps.service.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetPaaetMainBannerScreenInformation  ";
        String OPERATION_NAME = "GetPaaetMainBannerScreenInformation  ";
        String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        envelope.dotNet = true;

        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
            }
            SoapObject data;
            if (response != null) {
                url_list = new ArrayList();
                title_list = new ArrayList();

                data = (SoapObject) response.getProperty(0);

                for (int i = 0; i < data.getPropertyCount(); i++) {
                    SoapObject item = (SoapObject) data.getProperty(i);
                    String url = item.getProperty("Url").toString();
                    String title = item.getProperty("Title").toString();
                    url_list.add(url);
                    title_list.add(title);

                }

                System.out.print(url_list);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            setdata();
                        }
                    }
                });
            } else {
                noResponse(act);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Runs on the caller's thread; the calendar button calls it from its own worker thread. Each
     * child of property 0 overwrites calender_link, so the last one wins: with three children the
     * third is kept. With none, or on failure, the previous value stays.
     */
    public void GetCalaender(FragmentActivity act) {
        String URL = "https://webapps.service.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        if (SharedPreferencesContain(act, "BaseLink").contains("prod")) {
            URL = "https://webapps.service.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetPaaetCalender";
        String OPERATION_NAME = "GetPaaetCalender";
        String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        envelope.dotNet = true;

        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
            }
            SoapObject data;
            if (response != null) {
                data = (SoapObject) response.getProperty(0);
                for (int i = 0; i < data.getPropertyCount(); i++) {

                    calender_link = data.getProperty(i).toString();

                }
                System.out.print(calender_link);

            } else {
                noResponse(act);
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }




    /**
     * Reads the admission link as the text of property 0. Unlike the other loaders, it reads the
     * "BaseLink" preference through getActivity() rather than the act argument.
     */
    public void admissionLink(FragmentActivity act) {

        String URL = "https://webapps.service.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        if (SharedPreferencesContain(getActivity(), "BaseLink").contains("prod")) {
            URL = "https://webapps.service.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetPaaetAdmissionLink";
        String OPERATION_NAME = "GetPaaetAdmissionLink";
        String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        envelope.dotNet = true;

        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
            }
            if (response != null) {

               admistn_link  = response.getProperty(0).toString();


                System.out.print(admistn_link);

            } else {
                Toast.makeText(act, "No Response", Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Loads ads: each child of property 0 contributes its ImageUrl, in order, then setdata_ads
     * runs on the UI thread if the fragment is still added.
     */
    public void ads(FragmentActivity act) {

        String URL = "https://webapps.service.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        if (SharedPreferencesContain(act, "BaseLink").contains("prod")) {
            URL = "https://webapps.service.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetPaaetAdvertisement";
        String OPERATION_NAME = "GetPaaetAdvertisement";
        String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        envelope.dotNet = true;

        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
            }
            SoapObject data;
            if (response != null) {
                url_adlist = new ArrayList();


                data = (SoapObject) response.getProperty(0);

                for (int i = 0; i < data.getPropertyCount(); i++) {
                    SoapObject item = (SoapObject) data.getProperty(i);
                    String image_url = item.getProperty("ImageUrl").toString();
                    url_adlist.add(image_url);

                }

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            setdata_ads();
                        }
                    }
                });
            } else {
                noResponse(act);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Trace for ads x and y: pass one maps "" to x and adds slide x, and pass two replaces that
     * entry with y and adds slide y. The result is one slide per ad in server order, each with an
     * empty description. The transformer, indicator, animation, duration and listener are
     * reapplied on every pass.
     */
    public void setdata_ads(){

        HashMap<String,String> url_maps = new HashMap<String, String>();

        // Every ad shares the empty key, so each pass adds a slider for the current ad only
        for(int i =0; i< url_adlist.size(); i ++)
        {
            url_maps.put("", url_adlist.get(i).toString());

            for(String name : url_maps.keySet()){
                TextSliderView textSliderView = new TextSliderView(getActivity());
                textSliderView
                        .description(name)
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                //add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra",name);

                ads_slider.addSlider(textSliderView);
            }
            ads_slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            ads_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            ads_slider.setCustomAnimation(new DescriptionAnimation());
            ads_slider.setDuration(3000);
            ads_slider.addOnPageChangeListener(this);
        }
    }







    /**
     * Both sliders register this as their click listener, so tapping a slide does nothing.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }
    /**
     * Writes the formatted time to standard output, but the button gets the Date's own toString
     * text. It looks the button up again instead of using the field, and any exception, such as
     * getActivity() returning null after detach, is swallowed.
     */
    public void showCurrentTime(){
        try {


            long milliSeconds= System.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy HH:mm");

            Date resultdate = new Date(milliSeconds);
            System.out.println(formatter.format(resultdate));

            Button whe=(Button) getActivity().findViewById(R.id.btn_whether);
            whe.setText(""+resultdate);

            }catch(Exception e){

        }
    }
    /**
     * Page-change callbacks are required by the interface and registered on both sliders; all
     * three are empty.
     */
    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Shows a dialog, runs admissionLink on the background thread, then closes the dialog on the
     * UI thread in onPostExecute.
     */
    private class LongOperation_admissionlink extends AsyncTask<String, Void, Void> {

        private ProgressDialog pdia;

        @Override
        protected void onPreExecute() {
            // ProgressDialog.show is the static factory, so calling it through the still-null
            // field works; it creates an indeterminate dialog whose content is then swapped for
            // R.layout.dialog on a transparent window.
            pdia = pdia.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pdia.show();
        }

        @Override
        protected Void doInBackground(String... params) {


            admissionLink(getActivity());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Close progress dialog


            super.onPostExecute(result);
            pdia.dismiss();


        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }



    /**
     * Same dialog pattern as the admission task; the background work calls showCurrentTime and
     * then ads.
     */
    private class LongOperation_ads extends AsyncTask<String, Void, Void> {

        private ProgressDialog pdia;

        @Override
        protected void onPreExecute() {
            pdia = pdia.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pdia.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            showCurrentTime();

            ads(getActivity());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Close progress dialog


            super.onPostExecute(result);
            pdia.dismiss();


        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }



    /**
     * doInBackground only queues a Volley request and returns at once, so onPostExecute closes the
     * dialog before the news arrives. The response listener dismisses it again, which does nothing
     * on a closed dialog.
     */
    private class LongOperation_new_home extends AsyncTask<String, Void, Void> {

        private ProgressDialog pdia;

        @Override
        protected void onPreExecute() {
            pdia = pdia.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pdia.show();



            // Set here, before the request is queued, because onResponse sets the adapter on this
            // field.
            recyclerView = (RecyclerView) getActivity().findViewById(R.id.recy_home_news);
            LinearLayoutManager horizontalLayoutManagaer
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManagaer);


        }
        RecyclerView recyclerView;

        @Override
        protected Void doInBackground(String... params) {
            pdia.show();
            String url = "https://webapps.service.example/mobile/api/news";

            // Request a string response from the provided URL.
            StringRequest newsRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        JSONArray news_array;

                        @Override
                        public void onResponse(String response) {
                            try {
                                news_array = new JSONArray(response);
                            } catch (JSONException jse) {
                                // a body that is no list counts as no news
                                news_array = new JSONArray();
                            }

                            Log.e("status", "");

                            try {
                                // If an element is not a JSON object, getJSONObject throws and the
                                // loop stops, keeping only earlier items: [obj, obj, 5, obj]
                                // yields two.
                                news_data_list = new ArrayList<>();

                                for (int i = 0; i < news_array.length(); i++) {
                                    news_data_list.add(new Newsdata(news_array.getJSONObject(i)));
                                }

                            } catch (JSONException e) {
                            }
                            // An adapter is set even when no news was parsed, giving an empty
                            // list.
                            Newslistadapter adapter = new Newslistadapter(getActivity(), news_data_list);
                            recyclerView.setAdapter(adapter);
                            pdia.dismiss();
                            // the screen is no longer shown: nothing more to load
                            if (!isAdded()) {
                                return;
                            }
                            // Announcements, banner and ads are requested only from here, one
                            // after another on a worker thread. If the news request fails or
                            // there is no connection, none of them is loaded.
                            final FragmentActivity activity = getActivity();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    set_press(activity, "");
                                    banner(activity);
                                    ads(activity);
                                }
                            }).start();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError response) {
                    // On a network or HTTP error only a toast appears; the follow-up loads in
                    // onResponse never start.
                    Toast.makeText(getActivity(), "No response", Toast.LENGTH_LONG).show();
                }
            }) {

                // Volley uses getParams only for POST and PUT bodies, so for this GET the empty
                // map has no effect.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }
            };

            // A new request queue is created on every run of this task.
            Volley.newRequestQueue(getActivity()).add(newsRequest);


            // One retry, with multiplier 1.0: the first attempt waits 10000 ms, and the retry
            // waits 10000 + 10000 × 1.0 = 20000 ms.
            newsRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    1,
                    1.0f));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Close progress dialog
            super.onPostExecute(result);
            pdia.dismiss();


        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }


    }


}
