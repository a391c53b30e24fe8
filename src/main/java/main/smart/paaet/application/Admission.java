/*
 * Fetches the student's last admission record, shows it in five TextViews and stores the outcome
 * as a preference flag. onActivityCreated sends the user to NoNetwork when there is no connection,
 * and otherwise starts LongOperation_admission. That task finds the views and reads the tokenid
 * preference on the UI thread, then calls the static admission method on a background thread. Back
 * on the UI thread it writes the static fields into the views, stores noadmission and may show a
 * no-data dialog. The static fields and IsData carry the result from the background step to
 * onPostExecute.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Admission extends Fragment {

    /**
     * Static, so values outlive the fragment. Each load clears them first, so after a failed load
     * they hold null, which a TextView shows as empty.
     */
    private static String  AdmissionTerm, FULLNAME, INST_NAME_AR, MajorProgaramAr,
            StudentCivilId;
    TextView txt_admstnteam, txt_fullname, txt_arabicname, txt_majorpgmarabic, txt_studentcivilid;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible to the UI thread.
     */
    boolean IsData = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.admissioninfrmtn, container, false);
        // Applies the Arabic asset font before the view is returned.
        overrideFonts(getActivity(), rootView);
        return rootView;
    }

    /**
     * Same depth-first walk as in AddsSliderFragment: each TextView gets the asset font, and an
     * error is swallowed for that view alone.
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Boolean isInternetPresent;
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet(); // true or false
        // Without a connection no load starts; the NoNetwork screen opens instead and the views
        // keep their layout text.
        if (!isInternetPresent) {
            Intent i = new Intent(getActivity(), NoNetwork.class);
            startActivity(i);
        } else {
            // The argument is not read by doInBackground.
            new LongOperation_admission().execute("");
        }

    }

    @Override
    public void onResume() {
        // Only re-checks connectivity each time the fragment resumes; it starts no load, so data
        // comes only from the load begun in onActivityCreated.
        super.onResume();
        Boolean isInternetPresent;
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet(); // true or false
        if (!isInternetPresent) {
            Intent i = new Intent(getActivity(), NoNetwork.class);
            startActivity(i);
        }
    }

    /**
     * A blocking SOAP call that fills the static fields. It returns true only when every field
     * was read from the response.
     */
    public static boolean admission(Context context, String tokenId) {
        boolean isSuccess = false;
        AdmissionTerm = FULLNAME = INST_NAME_AR = MajorProgaramAr = StudentCivilId = null;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        String URL = "https://webapps.portal.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        String sharedvalue = Login.SharedPreferencesContain(context, "BaseLink");
        // A BaseLink containing "prod" anywhere selects the MainWCFService path.
        if (sharedvalue.contains("prod")) {
            URL = "https://webapps.portal.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }

        final String NAMESPACE = "http://tempuri.org/";
        final String METHOD_NAME = "GetStudentLastAdmissionInformation";
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetStudentLastAdmissionInformation";
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        // The stored token is sent as is to identify the student to the service.
        Request.addProperty("tokenId", tokenId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        // Uses ksoap2's .NET-compatible encoding for the WCF service.
        envelope.dotNet = true;

        try {
            new HttpTransportSE(URL).call(SOAP_ACTION, envelope);
            // A body that is not a SoapObject makes this cast throw, so the method returns false.
            SoapObject response = (SoapObject) envelope.bodyIn;

            if (response != null) {
                // Fields are read in order. A missing one throws into the catch, so earlier fields
                // hold new values, later ones stay null and the load counts as failed.
                SoapObject admissionInfo = (SoapObject) response.getProperty(0);

                    AdmissionTerm = admissionInfo
                            .getProperty("AdmissionTerm")
                            .toString();
                    FULLNAME = admissionInfo
                            .getProperty("FULLNAME")
                            .toString();

                    INST_NAME_AR = admissionInfo
                            .getProperty("INST_NAME_AR")
                            .toString();

                    MajorProgaramAr = admissionInfo
                            .getProperty("MajorProgaramAr")
                            .toString();

                    StudentCivilId = admissionInfo
                            .getProperty("StudentCivilId")
                            .toString();
                // Example: if INST_NAME_AR is missing, AdmissionTerm and FULLNAME hold new values,
                // the last three stay null, this line is skipped and false is returned.
                isSuccess = true;
            } else {
                Toast.makeText(context, "No Response", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Runs the admission load behind a progress dialog; onPreExecute and onPostExecute reach the
     * views through getActivity, so the fragment must be attached when they start.
     */
    private class LongOperation_admission extends AsyncTask<String, Void, Void> {
        private ProgressDialog pdia;
        String tokenId;
        Context context;

        @Override
        protected void onPreExecute() {
            // Shows an indeterminate dialog, then swaps in R.layout.dialog on a transparent
            // window.
            pdia = ProgressDialog.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pdia.show();

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"font/arabic.ttf");
            TextView txt_title = (TextView) getActivity().findViewById(R.id.admission_title);
            txt_title.setTypeface(font);
            // Looked up in the activity's hierarchy once, before the background step, so
            // onPostExecute writes to these cached views.
            txt_admstnteam = (TextView) getActivity().findViewById(R.id.txt_admstn_admstnteam);
            txt_fullname = (TextView) getActivity().findViewById(R.id.txt_admstn_fullnme);
            txt_arabicname = (TextView) getActivity().findViewById(R.id.txt_admstn_arbicnme);
            txt_majorpgmarabic = (TextView) getActivity().findViewById(R.id.txt_admstn_pgmarabic);
            txt_studentcivilid = (TextView) getActivity().findViewById(R.id.txt_admstn_civilid);

            // Read on the UI thread so the background step only works with the stored value.
            tokenId = Login.SharedPreferencesContain(getActivity(), "tokenid");
            // The activity is kept for the background step: by the time a queued task runs, the
            // fragment may have left it.
            context = getActivity();
        }

        @Override
        protected Void doInBackground(String... params) {
            // The activity is only passed for preference and toast access inside admission.
            IsData = admission(context, tokenId);
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            // The fields are written even after a failure, so partial or empty values can show
            // beneath the dialog.
            txt_admstnteam.setText(AdmissionTerm);
            txt_fullname.setText(FULLNAME);
            txt_arabicname.setText(INST_NAME_AR);
            txt_majorpgmarabic.setText(MajorProgaramAr);
            txt_studentcivilid.setText(StudentCivilId);

            // The AsyncTask default does nothing here; the dialog is dismissed after the views are
            // filled.
            super.onPostExecute(unused);
            pdia.dismiss();
            // the fragment has left its activity: nothing more to show or store
            if (getActivity() == null) {
                return;
            }
            // Stores the string "1" under noadmission on failure, and "0" on success in the branch
            // below.
            if(IsData == false){
                Login.setSharedPreferences(getActivity(), "noadmission", Integer.toString(1));
                final Dialog dialog = new Dialog(getActivity());
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View cntView = inflater.inflate(R.layout.alertnodata, null);
                Button ok = (Button) cntView.findViewById(R.id.ok);
                TextView tt = (TextView) cntView.findViewById(R.id.tt);
                Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                // This message replaces the layout's default text for this screen.
                String nodata = "عغوا .. لا توجد بيانات في الوقت الحالي ";
                tt.setText(nodata);
                ok.setTypeface(font);
                tt.setTypeface(font);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.setContentView(cntView);
                // The dialog is built on every failure but shown only when the pos preference
                // contains "1": "1" shows it, "0" does not, and a value such as "12" also shows it
                // because contains matches at any position.
                String sharedval = Login.SharedPreferencesContain(getActivity(),"pos");
                if(sharedval.contains("1")) {
                    dialog.show();
                }
            }else if(IsData == true){
                Login.setSharedPreferences(getActivity(), "noadmission", Integer.toString(0));
            }
        }

        @Override
        protected void onProgressUpdate(final Void... values) {
        }
    }
}
