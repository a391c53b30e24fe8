/*
 * Fragment for notification preferences: Twitter, application and PDF switches, with the PDF row
 * shown only when user_type is Teacher. onActivityCreated loads the saved "1"/"0" values into the
 * switches and wires the Send button. Send shows a progress dialog, then on a worker thread calls
 * EnableTwitterNotification and then EnableApplicationNotification with the TalaatToken and each
 * switch's state. Back on the main thread, it saves the PDF state unconditionally and each remote
 * setting only if its call got a response, then shows a "settings saved" dialog. The views are
 * kept in static fields that every instance shares and each onActivityCreated reassigns.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NotificationSetting extends Fragment {
    /**
     * Static, so the worker thread and UI callback read whichever views the latest
     * onActivityCreated found.
     */
    private static Switch twitterSW, ApplicationSW, PdfSW;
    private static Button Send;
    private static LinearLayout PDFL;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notifysetting, container, false);
        // Every text view in the inflated tree gets the Arabic font before the view is returned.
        overrideFonts(getActivity(), v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
        // Found through the activity, so the fragment's view must already be in the activity's
        // hierarchy.
        twitterSW = (Switch) getActivity().findViewById(R.id.TwitterSetting);
        ApplicationSW = (Switch) getActivity().findViewById(R.id.ApplicationSetting);
        PdfSW = (Switch) getActivity().findViewById(R.id.PDFSetting);
        Send = (Button) getActivity().findViewById(R.id.sendsetting);
        PDFL = (LinearLayout) getActivity().findViewById(R.id.PDFL);

        final String use_type = Login.SharedPreferencesContain(getActivity(), "user_type");

        // A null or any non-Teacher type hides the row; INVISIBLE still keeps its space. The
        // comparison ignores case, so "teacher" also shows it.
        if (use_type == null){

            PDFL.setVisibility(View.INVISIBLE);

        }else {
            if (use_type.equalsIgnoreCase("Teacher")) {
                PDFL.setVisibility(View.VISIBLE);
            } else {

                PDFL.setVisibility(View.INVISIBLE);

            }
        }
        final String talaatToken = Login.SharedPreferencesContain(getActivity(), "TalaatToken");

        final String TwitterSett = Login.SharedPreferencesContain(getActivity(), "TwitterSett");

        final String AppSett = Login.SharedPreferencesContain(getActivity(), "AppSett");
        final String PdfSett = Login.SharedPreferencesContain(getActivity(), "PdfSett");
        // A missing TwitterSett clears the application switch too, even when AppSett is "1".
        if (TwitterSett == null) {
            twitterSW.setChecked(false);
            ApplicationSW.setChecked(false);

        }
        else {
            // Saved values are "1" or "0", so contains("1") tests for the enabled state.
            if (Login.SharedPreferencesContain(getActivity(), "TwitterSett").contains("1")) {
                twitterSW.setChecked(true);
            } else {


                twitterSW.setChecked(false);
            }
            // AppSett is null-checked on its own because it may be missing even when TwitterSett
            // exists.
            if (AppSett != null && AppSett.contains("1")) {
                ApplicationSW.setChecked(true);
            } else {


                ApplicationSW.setChecked(false);
            }
        }
        if (PdfSett == null) {
            PdfSW.setChecked(false);

        }
        else {
            if (Login.SharedPreferencesContain(getActivity(), "PdfSett").contains("1")) {
                PdfSW.setChecked(true);
            } else {


                PdfSW.setChecked(false);
            }

        }











        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both SOAP calls below run on a worker thread while this dialog is up; the
                // results are stored and confirmed on the main thread.
                final ProgressDialog pDialog = ProgressDialog.show(getActivity(), null, null, true);
                // Setting content after show replaces the default progress layout with the custom
                // one on a transparent background.
                pDialog.setContentView(R.layout.dialog);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.show();
                // The activity is captured before the thread starts and is used for every later
                // call, instead of calling getActivity from the worker.
                final FragmentActivity activity = getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // talaatToken was read in onActivityCreated, so a token saved after that is not
                        // used until that method runs again.
                        final boolean twitterval = settwitter(activity, talaatToken, twitterSW.isChecked());
                        // The calls run one after the other, and the application call is made
                        // whatever the Twitter call returned.
                        final boolean appval = settApplication(activity, talaatToken, ApplicationSW.isChecked());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The PDF choice is stored only locally; no service call is made
                                // for it.
                                if (PdfSW.isChecked()){
                                    Login.setSharedPreferences(activity,"PdfSett","1");
                                }else {
                                    Login.setSharedPreferences(activity,"PdfSett","0");

                                }

                                // Saved only on a response; otherwise the previous value stays
                                // stored while the switch keeps showing the new state.
                                if (twitterval) {
                                    if (twitterSW.isChecked()) {


                                            Login.setSharedPreferences(activity, "TwitterSett", "1");
                                    } else {

                                            Login.setSharedPreferences(activity, "TwitterSett", "0");

                                    }
                                }
                                if (appval) {
                                    if (ApplicationSW.isChecked()) {


                                            Login.setSharedPreferences(activity, "AppSett", "1");
                                    } else {


                                            Login.setSharedPreferences(activity, "AppSett", "0");

                                    }
                                }
                                // The confirmation appears whether or not either call succeeded.
                                pDialog.dismiss();

                                final Dialog dialog = new Dialog(activity);
                                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                                View promptView = layoutInflater.inflate(R.layout.alertnodata, null);
                                Button ok = (Button) promptView.findViewById(R.id.ok);
                                TextView tt = (TextView) promptView.findViewById(R.id.tt);

                                tt.setText("تم حفظ الاعدادات "  );
                                 Typeface font2 = Typeface.createFromAsset(activity.getAssets(),"font/arabic.ttf");
                                ok.setTypeface(font2);
                                tt.setTypeface(font2);

                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                android.view.Window window = dialog.getWindow();
                                window.setGravity(Gravity.CENTER);
                                window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
                                dialog.setContentView(promptView);
                                dialog.show();
                            }
                        });
                    }
                }).start();
            }
        });

    }

    /**
     * Walks the view tree recursively and gives every TextView, including subclasses such as
     * Button and Switch, a new asset Typeface. An exception ends the walk at the level where it
     * occurs and is swallowed.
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
     * Sends deviceId and flag to EnableTwitterNotification. It returns true only when a non-null
     * body comes back, and false on a null body or any exception.
     */
    public static boolean settwitter(Context context, String devid, boolean bool) {

        android.os.StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectAll()

                .penaltyLog()

                .build();
        StrictMode.setThreadPolicy(policy);
        String SOAP_ADDRESS="https://webapps.college.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        String base_link = Login.SharedPreferencesContain(context,"BaseLink");

        // Same endpoint choice as elsewhere: a BaseLink containing "prod" selects the
        // MainWCFService address.
        if (base_link.contains("prod"))
        {
            SOAP_ADDRESS="https://webapps.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }

        String NAMESPACE = "http://tempuri.org/";
        String METHOD_NAME = "EnableTwitterNotification";

        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/EnableTwitterNotification";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("deviceId", devid);
        request.addProperty("flag", bool);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // No timeout is given, so the transport's default applies.
        HttpTransportSE transportSE = new HttpTransportSE(SOAP_ADDRESS);
        envelope.dotNet = true;
        boolean responch = false;
        try {
            transportSE.call(SOAP_ACTION, envelope);


            SoapObject result = (SoapObject) envelope.bodyIn;
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault cux = (SoapFault) envelope.bodyIn;
            }
            if (result != null) {
                responch = true;

            } else {
                Toast.makeText(context, "No Response", Toast.LENGTH_LONG).show();
            }
            return responch;

        } catch (Exception e) {
            e.printStackTrace();
            return responch;

        }
    }








    /**
     * Same flow as settwitter but for EnableApplicationNotification. It returns true only when a
     * non-null body comes back, and false on a null body or any exception.
     */
    public static boolean settApplication(Context context, String devid, boolean bool) {

        android.os.StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectAll()

                .penaltyLog()

                .build();
        StrictMode.setThreadPolicy(policy);
        String SOAP_ADDRESS="https://webapps.college.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        String base_link = Login.SharedPreferencesContain(context,"BaseLink");

        if (base_link.contains("prod"))
        {
            SOAP_ADDRESS="https://webapps.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String NAMESPACE = "http://tempuri.org/";
        String METHOD_NAME = "EnableApplicationNotification";

        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/EnableApplicationNotification";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("deviceId", devid);
        request.addProperty("flag", bool);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transportSE = new HttpTransportSE(SOAP_ADDRESS);
        envelope.dotNet = true;
        boolean responch = false;
        try {
            transportSE.call(SOAP_ACTION, envelope);


            SoapObject result = (SoapObject) envelope.bodyIn;
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault cux = (SoapFault) envelope.bodyIn;
            }
            if (result != null) {
                responch = true;

            } else {
                Toast.makeText(context, "No Response", Toast.LENGTH_LONG).show();
            }
            return responch;

        } catch (Exception e) {
            e.printStackTrace();
            return responch;

        }
    }



}
