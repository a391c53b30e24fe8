/*
 * Shows a student's latest academic status. Once the activity is ready and a connection is found,
 * an AsyncTask binds seven text views and reads the stored token on the UI thread. In the
 * background it calls the GetStudentAcademicLastStatusinformation SOAP method, which copies seven
 * named fields into fragment fields and reports whether it read them all. Those fields and IsData
 * are the state shared between the background step and onPostExecute, which writes them to the
 * views. A failed load stores a "noacademic" flag of 1 and may show a no-data dialog, while
 * success stores 0.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Academic extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each TextView in the layout, including the ones filled later, gets the Arabic font
        // before the view is returned.
        View rootView = inflater.inflate(R.layout.academic, container, false);
        this.overrideFonts(getActivity(), rootView);
        return rootView;

    }
    /**
     * Recurses through every ViewGroup and sets the font on each TextView leaf, buttons included.
     * Exceptions are swallowed in the call that raised them, so the remaining siblings are still
     * visited.
     */
    private  void overrideFonts(final Context context, final View v) {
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
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Without a connection the task is never started, so the views keep their layout text.
        ConnectionDetector connect=new ConnectionDetector(getActivity());
        boolean connected= connect.isConnectingToInternet();

        if(!connected){
            Intent intent=new Intent(getActivity(),NoNetwork.class);
            startActivity(intent);
        }else{
            // doInBackground does not read the string argument.
            new LongOperation_acadamic().execute("");

        }
    }
    @Override
    public void onResume() {
        // Only the connection is checked again here; the data is loaded just once, in
        // onActivityCreated.
        super.onResume();

        ConnectionDetector connect=new ConnectionDetector(getActivity());
        boolean connected= connect.isConnectingToInternet();

        if(!connected){
            Intent intent=new Intent(getActivity(),NoNetwork.class);
            startActivity(intent);
        }
    }

    /**
     * This runs inside doInBackground. It returns true only when all seven fields were read, and
     * false for a null body, any transport or parse exception, or a missing field.
     */
    private boolean Load_acadmic(FragmentActivity activity,String tokenid) {


        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        String NAMESPACE = "http://tempuri.org/";
        // This is replaced with the MainWCFService endpoint when the stored BaseLink contains
        // "prod".
        String URL="https://webapps.school.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        // production builds use the main service endpoint
        boolean isProduction = Login.SharedPreferencesContain(activity, "BaseLink").contains("prod");
        if (isProduction == true) {
            URL = "https://webapps.school.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }

        String METHOD_NAME="GetStudentAcademicLastStatusinformation";
        SoapObject request=new SoapObject(NAMESPACE,METHOD_NAME);
        request.addProperty("tokenId",tokenid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // dotNet makes ksoap2 write the tokenId parameter in the .NET style the service expects.
        envelope.dotNet = true;
        try {
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            String SOAP_ACTION= "http://tempuri.org/IWcfMobileApplication/GetStudentAcademicLastStatusinformation";
            // This call blocks until the reply is parsed into the envelope; if it throws, the
            // outer catch returns false.
            httpTransport.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            if (response != null) {

                try{


                    // The record is the first child, and its fields are read by name, so their
                    // order does not matter. A missing name throws, which leaves the fields
                    // already read set, the rest unchanged, and the load failed.
                    SoapObject acadmic_info = (SoapObject) response.getProperty(0);
                    str_term = acadmic_info.getProperty("AdmissionTerm").toString();
                    strfull_name = acadmic_info.getProperty("FULLNAME").toString();
                    str_inst_name =acadmic_info.getProperty("InstName").toString();
                    str_major = acadmic_info.getProperty("MajorProgaramAr").toString();
                    str_states_term = acadmic_info.getProperty("StatesTerm").toString();
                    str_status = acadmic_info.getProperty("StatuesDesc").toString();
                    str_civil_id = acadmic_info.getProperty("StudentCivilId").toString();

                    return true;

                }catch (Exception ex) {
                    ex.printStackTrace();

                    // a field is missing, so the record counts as not loaded
                    return false;
                }

           }
            else
            {
                Toast.makeText(activity, "No Response",
                        Toast.LENGTH_LONG).show();
                return false;
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The callbacks run in order: onPreExecute and onPostExecute on the UI thread, and
     * doInBackground between them on a background thread. Results pass through the fragment's
     * fields, not through the task's Void result.
     */
    private class LongOperation_acadamic extends AsyncTask<String, Void, Void> {
        private ProgressDialog pdia;
        String tokenId;
        FragmentActivity activity;
        @Override
        protected void onPreExecute() {
            // This is an indeterminate dialog with no title or message. Its content is replaced by
            // the dialog layout on a transparent background, and it stays up until onPostExecute.
            pdia = ProgressDialog.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);

            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pdia.show();
            // The views must be bound here, before the background step, because onPostExecute
            // writes to them.
            ad_term=(TextView)getActivity().findViewById(R.id.ad_term);
            fullname=(TextView)getActivity().findViewById(R.id.fullname);
            inst_name=(TextView)getActivity().findViewById(R.id.inst_name);
            majorpgm=(TextView)getActivity().findViewById(R.id.majorpgm);
            states_term=(TextView)getActivity().findViewById(R.id.states_term);
            states_desc=(TextView)getActivity().findViewById(R.id.states_desc);
            civil_id=(TextView)getActivity().findViewById(R.id.civil_id);
            tokenId= Login.SharedPreferencesContain(getActivity(), "tokenid");
            // The activity is kept for the background step: by the time a queued task runs, the
            // fragment may have left it.
            activity = getActivity();

        }

        @Override
        protected Void doInBackground(String... params) {
            IsData = Load_acadmic(activity,tokenId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // On failure the fields keep their earlier values. Those are null on a first load, or
            // only the ones read before the missing field.
            ad_term.setText(str_term);
            fullname.setText(strfull_name);
            inst_name.setText(str_inst_name);
            majorpgm.setText(str_major);
            states_term.setText(str_states_term);
            states_desc.setText(str_status);
            civil_id.setText(str_civil_id);
            super.onPostExecute(aVoid);
            // The progress dialog is dismissed before the attachment check below.
            pdia.dismiss();
            // the fragment has left its activity: nothing more to show or store
            if (getActivity() == null) {
                return;
            }

            // A null body, a transport error or a missing field reaches here.
            if (IsData==false){

                Login.setSharedPreferences (getActivity(), "noacademic", Integer.toString(1));
                final Dialog dialog = new Dialog(getActivity());
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialoglayout = inflater.inflate(R.layout.alertnodata,null);
                Button ok = (Button) dialoglayout.findViewById(R.id.ok);
                TextView tt= (TextView) dialoglayout.findViewById(R.id.tt);
                Typeface abs=Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                tt.setText("عغوا .. لا توجد بيانات في الوقت الحالي ");
                ok.setTypeface(abs);
                tt.setTypeface(abs);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.setContentView(dialoglayout);

                // only show the dialog when this page is the one currently selected
                boolean pos= Login.SharedPreferencesContain(getActivity(),"pos").contains("2");

                if(pos==true) {
                    dialog.show();
                }

            }else{

                // Success sets the flag to 0, so a later successful load undoes the 1 left by an
                // earlier failure.
                Login.setSharedPreferences (getActivity(), "noacademic", Integer.toString(0));


            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * These are bound in onPreExecute and written in onPostExecute, both on the UI thread.
     */
    TextView majorpgm;
    TextView ad_term ;
    TextView fullname;
    TextView inst_name;
    TextView states_term;
    TextView states_desc ;
    TextView civil_id ;
    /**
     * These are written by Load_acadmic on the background thread and read in onPostExecute.
     * AsyncTask runs these steps in that order, so no lock is used.
     */
    String str_term;
    String strfull_name;
    String str_inst_name ;
    String str_major ;
    String str_states_term ;
    String str_status ;
    String str_civil_id ;
    /**
     * This starts false and is overwritten with the result of Load_acadmic on each run.
     */
    boolean IsData =false;
}
