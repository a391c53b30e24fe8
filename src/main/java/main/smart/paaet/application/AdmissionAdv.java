/*
 * Fetches the admission link with a SOAP call on a background task and opens it in an in-app web
 * view. onActivityCreated unlocks the drawer and starts LongOperation_admissionlink. Its
 * doInBackground runs admissionLink, which writes the link into admistn_link, and its
 * onPostExecute reads that field on the UI thread after dismissing the progress dialog. If the
 * link is still null at that point, a "No Response" toast is shown instead of the web view.
 */
package main.smart.paaet.application;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.thefinestartist.finestwebview.FinestWebView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The admission screen: gets the admission link from GetPaaetAdmissionLink and opens it in the
 * web view, as the calendar does.
 */
public class AdmissionAdv extends Fragment {
    /**
     * Set by the worker thread and read by onPostExecute; it stays null when the call throws or
     * the body is not a SoapObject.
     */
    String admistn_link;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.admission_adv, container, false);
        overrideFonts(getActivity(), view);
        return view;
    }

    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    overrideFonts(context, vg.getChildAt(i));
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
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);
        // The task is built here, after the activity is attached, because its context field takes
        // getActivity() at construction.
        new LongOperation_admissionlink().execute("");
    }

    /**
     * Stores the string form of the first response property as the admission link; null when the
     * call fails.
     */
    public void admissionLink(Context act) {
        String URL = "https://webapps.service.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        // A stored BaseLink containing "prod" switches to the MainWCFService endpoint; otherwise
        // the WCFService one is used.
        if (Login.SharedPreferencesContain(act, "BaseLink").contains("prod")) {
            URL = "https://webapps.service.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetPaaetAdmissionLink";
        SoapObject Request = new SoapObject("http://tempuri.org/", "GetPaaetAdmissionLink");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        // Makes ksoap2 encode the request in the form a .NET service expects.
        envelope.dotNet = true;
        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Any body that is not a SoapObject leaves the link unset.
            if (envelope.bodyIn instanceof SoapObject) {
                // getProperty(0) throws on a body with no properties, and the catch below then
                // leaves the link null.
                admistn_link = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private class LongOperation_admissionlink extends AsyncTask<String, Void, Void> {
        private ProgressDialog pdia;
        private Context context = getActivity();

        @Override
        protected void onPreExecute() {
            // Shows an indeterminate dialog with the shared dialog layout on a transparent window,
            // on the UI thread, before the call starts.
            pdia = ProgressDialog.show(context, null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        @Override
        protected Void doInBackground(String... params) {
            admissionLink(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed before the null check so that both outcomes close it.
            pdia.dismiss();
            if (admistn_link == null) {
                Toast.makeText(context, "No Response", Toast.LENGTH_LONG).show();
                return;
            }
            // The toolbar, status bar and icons follow the app colours, the URL bar is hidden, and
            // the page slides up on open and down on close.
            new FinestWebView.Builder(context).theme(R.style.FinestWebViewTheme)
                    .titleDefault(context.getString(R.string.admission))
                    .showUrl(false)
                    .statusBarColorRes(R.color.colorPrimary)
                    .toolbarColorRes(R.color.colorPrimary)
                    .titleColorRes(R.color.finestWhite)
                    .iconDefaultColorRes(R.color.finestWhite)
                    .progressBarColorRes(R.color.finestWhite)
                    .showIconBack(true)
                    .showIconMenu(false)
                    .setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down)
                    .show(admistn_link);
        }
    }
}
