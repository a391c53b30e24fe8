/*
 * Builds the home-screen grid of shortcut buttons and sends each tap to another screen or to an
 * in-app browser. onCreateView inflates the layout and applies a bundled font to its text.
 * onActivityCreated then finds the buttons in the host activity's view tree and attaches their
 * handlers. The stored "user_type" preference, read through New_THome.SharedPreferencesContain,
 * decides whether the complaint button is shown and where the weather button leads. Two SOAP
 * helpers call a web service on the calling thread, pick the endpoint from the stored "BaseLink",
 * and keep the returned link in a field.
 */
package main.smart.paaet.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.thefinestartist.finestwebview.FinestWebView;

import main.smart.paaet.application.Complaint.ComplaintAdd;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Home-screen grid of shortcut buttons. Each handler replaces the content of R.id.nav_fragment in
 * the host activity.
 */
public class MainIconButtonFrag extends Fragment {

    private static final String TAG = MainIconButtonFrag.class.getSimpleName();
    Button loc_home, whe, dir_home, about_home, admstn_home, cal_home, whether_home, photostabicon, videostabicon, comp_home;
    double h, i;
    /**
     * Set by GetCalaender to the string form of the last property in the response; it stays null
     * until a call succeeds.
     */
    String calender_link;
    /**
     * Set by admissionLink to the string form of the response's first property.
     */
    String admistn_link;
    String unique_id;
    String user_type = "general";
    /**
     * Holds the latest "user_type" value: it is read once during setup and read again on every
     * weather-button tap, so a login made after setup is taken into account.
     */
    String type;
    TextView click;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.mainiconbuttons, container, false);
        // The font is applied before the view is returned, so the buttons are drawn with it from
        // the first frame.
        overrideFonts(getActivity(), view);
        return view;
    }

    /**
     * Walks the view tree depth-first and gives every TextView the Arabic asset font, including
     * Buttons, which extend TextView. Each recursive call has its own try, so an exception at one
     * leaf skips only that view and its siblings still get the font.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                // Recursion visits nested groups, so a button inside a row layout inside the root
                // is still reached.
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is made on the host activity, so portrait stays locked after this fragment
        // is replaced.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // With no connection only a toast appears; setup continues and the buttons are still
        // wired.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {

            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();

        }

        // The buttons are looked up through the activity rather than the fragment view. This
        // relies on the fragment's view already being in the activity's hierarchy, which holds by
        // the time onActivityCreated runs.
        loc_home = (Button) getActivity().findViewById(R.id.loc_home);
        dir_home = (Button) getActivity().findViewById(R.id.dir_home);
        about_home = (Button) getActivity().findViewById(R.id.about_home);
        cal_home = (Button) getActivity().findViewById(R.id.cal_home);
        whether_home = (Button) getActivity().findViewById(R.id.whether_home);
        admstn_home = (Button) getActivity().findViewById(R.id.admsitn_home);
        photostabicon = (Button) getActivity().findViewById(R.id.photostabicon);
        videostabicon = (Button) getActivity().findViewById(R.id.videostabicon);
        comp_home = (Button) getActivity().findViewById(R.id.comp_home);

        // The complaint button is only offered to employees and teachers
        type = New_THome.SharedPreferencesContain(getActivity(), "user_type");

        // The comparisons ignore case, so "TEACHER" or "employee" also show the button, while any
        // other value hides it.
        if (type.equalsIgnoreCase("general")) {
            comp_home.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("Employee") || type.equalsIgnoreCase("Teacher")) {
            comp_home.setVisibility(View.VISIBLE);
        } else {
            comp_home.setVisibility(View.GONE);
        }

        comp_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintAdd fragment = new ComplaintAdd();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // The transaction is named after the target class and put on the back stack, so
                // Back returns to this grid.
                FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getName());

                transaction.replace(R.id.nav_fragment, fragment);
                transaction.commit();

            }
        });

        videostabicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Paaet_videos fragment = new Paaet_videos();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getName());

                transaction.replace(R.id.nav_fragment, fragment);
                transaction.commit();
            }
        });

        photostabicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Paaet_photos fragment = new Paaet_photos();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getName());

                transaction.replace(R.id.nav_fragment, fragment);
                transaction.commit();

            }
        });
        loc_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Paaet_location fragment = new Paaet_location();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getName());

                transaction.replace(R.id.nav_fragment, fragment);
                transaction.commit();

            }
        });
        dir_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactList_nav fragment = new ContactList_nav();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getName());

                transaction.replace(R.id.nav_fragment, fragment);
                transaction.commit();
            }
        });
        about_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                About fragment = new About();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getName());

                transaction.replace(R.id.nav_fragment, fragment);
                transaction.commit();
            }
        });
        cal_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed calendar page in FinestWebView rather than a fragment. It has a
                // primary-colour toolbar, a back icon, no menu icon, the URL hidden, and
                // swipe-to-refresh turned on.
                new FinestWebView.Builder(getActivity())
                        .theme(R.style.FinestWebViewTheme)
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
                        .show("http://www.institute.example/calendar/calendar.html");

            }
        });
        whether_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception, such as a failed preference read or a missing activity, is
                // swallowed, so the tap does nothing.
                try {
                    type = New_THome.SharedPreferencesContain(getActivity(), "user_type");
                    if (type.equalsIgnoreCase("general")) {
                        // General users go to Login without a back-stack entry, so Back does not
                        // return to the grid from the login screen.
                        Login fragment = new Login();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.nav_fragment, fragment);
                        transaction.commit();
                    } else if (type.equalsIgnoreCase("Employee")) {
                        // Employees get EmpService with a back-stack entry. Any other type,
                        // Teacher included, falls through to HomeFrag without one.
                        EmpService fragment = new EmpService();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getName());
                        transaction.replace(R.id.nav_fragment, fragment);
                        transaction.commit();
                    } else {
                        HomeFrag fragment = new HomeFrag();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.nav_fragment, fragment);
                        transaction.commit();
                    }

                } catch (Exception Ex) {
                }

            }
        });
        admstn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdmissionAdv fragment = new AdmissionAdv();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getName());

                transaction.replace(R.id.nav_fragment, fragment);
                transaction.commit();
            }
        });


        // ANDROID_ID is read last, after all handlers are attached.
        unique_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);


    }


    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private static final int MY_SOCKET_TIMEOUT_MS = 10000;


    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Fetches the calendar link with a blocking SOAP 1.1 call and leaves it in calender_link. The
     * Activity argument is used only for the "No Response" toast, while preferences are read
     * through getActivity(), so the fragment must be attached.
     */
    public void GetCalaender(final FragmentActivity Activity) {


        final String URL_NAMESPACE = "http://tempuri.org/";
        String STR_URL = "https://webapps.institute.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        // The test endpoint is the default. A BaseLink containing "prod" switches to the
        // MainWCFService path; for example, a value with "prod" anywhere selects it, and an empty
        // value keeps the default.
        String BaseLink = New_THome.SharedPreferencesContain(getActivity(), "BaseLink");
        if (BaseLink.contains("prod")) {
            STR_URL = "https://webapps.institute.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetPaaetCalender";
        String METHOD_NAME = "GetPaaetCalender";

        SoapObject soap_request = new SoapObject(URL_NAMESPACE, METHOD_NAME);

        // Replaces the thread's policy with one that only logs violations, so the network call
        // below is not stopped on the main thread. The new policy stays on that thread after this
        // method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.setOutputSoapObject(soap_request);
        // dotNet makes ksoap2 serialise the request in the namespace style that .NET WCF services
        // expect.
        envelope.dotNet = true;
        HttpTransportSE h = new HttpTransportSE(STR_URL);

        try {
            // Blocks the calling thread until the service answers or the transport fails.
            h.call(SOAP_ACTION, envelope);


            SoapObject response = (SoapObject) envelope.bodyIn;


            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault soapFault = (SoapFault) envelope.bodyIn;

            }

            if (response != null) {


                // The first property is itself an object. The loop overwrites the field on every
                // pass, so with three child properties only the third one's text remains; with
                // none, the previous value stays.
                SoapObject objResponse = (SoapObject) response.getProperty(0);


                int size = objResponse.getPropertyCount();
                for (int i = 0; i < size; i++) {
                    Object objPrimitive = objResponse.getProperty(i);

                    calender_link = objPrimitive.toString();

                }
                System.out.print(calender_link);


            } else {
                // A null body gives a long toast, and the link field is left as it was.
                Toast.makeText(Activity, "No Response", Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {
            // Transport, cast and parsing failures are only printed; the link field keeps its
            // previous value.
            e.printStackTrace();
        }


    }

    /**
     * Fetches the admission link with the same endpoint choice, thread policy and envelope set-up
     * as GetCalaender, but reads a single value instead of walking children.
     */
    public void admissionLink(final FragmentActivity Activity) {


        final String URL_NAMESPACE = "http://tempuri.org/";
        String STR_URL = "https://webapps.institute.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        String BaseLink = New_THome.SharedPreferencesContain(getActivity(), "BaseLink");
        if (BaseLink.contains("prod")) {
            STR_URL = "https://webapps.institute.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetPaaetAdmissionLink";
        String METHOD_NAME = "GetPaaetAdmissionLink";

        SoapObject soap_request = new SoapObject(URL_NAMESPACE, METHOD_NAME);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);


        envelope.setOutputSoapObject(soap_request);
        envelope.dotNet = true;
        HttpTransportSE h = new HttpTransportSE(STR_URL);

        try {
            h.call(SOAP_ACTION, envelope);


            SoapObject response = (SoapObject) envelope.bodyIn;
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault soapFault = (SoapFault) envelope.bodyIn;
            }

            if (response != null) {


                // The first property is taken directly and turned into text; no check is made for
                // an empty response object.
                Object objResponse = response.getProperty(0);

                admistn_link = objResponse.toString();


                System.out.print(admistn_link);


            } else {
                Toast.makeText(Activity, "No Response", Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
