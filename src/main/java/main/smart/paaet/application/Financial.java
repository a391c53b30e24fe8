/*
 * Shows a student's financial aid records as a list. When the activity is created, the fragment
 * checks connectivity and either opens the NoNetwork screen or starts an AsyncTask. That task
 * calls a SOAP service with the token stored in preferences and parses each record into six
 * parallel string lists. It then posts those lists to the UI thread, where they back a
 * RecyclerView adapter. The IsData flag, written by the worker, is read in onPostExecute to store
 * the "nofinancial" preference and maybe show a no-data dialog. Every TextView is given a font
 * bundled in assets.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Financial extends Fragment {

    /**
     * Updated on the UI thread once per parsed record, so after the loop it shows the name from
     * the last record.
     */
    TextView fin_name;
    /**
     * Shared between the worker thread that writes it and onPostExecute that reads it; it is only
     * set after a successful parse, so a failed call leaves whatever value it had before (false on
     * first load).
     */
    boolean IsData =false;
    RecyclerView recycler_financial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.financial, container, false);
        overrideFonts(getActivity(), rootView);

        return rootView;
    }

    /**
     * Walks the view tree depth-first: a ViewGroup recurses into each child, and a TextView
     * (buttons included, being subclasses) gets the asset font. The try sits inside every
     * recursive call, so an exception on one leaf, such as a missing asset, is swallowed there and
     * the parent's loop still reaches its siblings.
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
     * Views are found through the activity, so the fragment's layout must already be attached.
     */
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);

        fin_name = (TextView) getActivity().findViewById(R.id.fin_name);
        recycler_financial = (RecyclerView) getActivity().findViewById(R.id.recycler_financial);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_financial.setLayoutManager(mLayoutManager);
        // Without a connection the load is never started, so the list stays empty and IsData keeps
        // its initial false.
        Boolean isInternetPresent = false;
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        if(!isInternetPresent)
        {
            Intent in = new Intent(getActivity(), NoNetwork.class);
            startActivity(in);
        }
        else
        {

            // The load runs in the background form below, which also applies the no-data
            // handling.
            new LongOperation_Financial().execute("");
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Repeats the connectivity check on each resume, but only redirects to NoNetwork; it does
        // not reload the data.
        Boolean isInternetPresent = false;
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        if(!isInternetPresent)
        {
            Intent in = new Intent(getActivity(), NoNetwork.class);
            startActivity(in);
        }
    }


    /**
     * Blocking SOAP call, so it has to run off the UI thread; it is called from the task's
     * doInBackground. Parsed rows reach the views only through runOnUiThread, and IsData is the
     * only result the task reads back.
     */
    private void Load_fin_data(final FragmentActivity activity, String tokenId) {
        String url = "https://webapps.college.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        // The endpoint is chosen by the "BaseLink" preference: any value containing "prod"
        // switches to the second service path, and anything else keeps the first.
        if(Login.SharedPreferencesContain(activity,"BaseLink").contains("prod"))
        {
            url="https://webapps.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }

        String METHOD_NAME = "GetStudentFinancialAidInformation";
        String NAMESPACE = "http://tempuri.org/";
        // The action is the service interface path plus the method name, ending in
        // "IWcfMobileApplication/GetStudentFinancialAidInformation".
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/" + METHOD_NAME + "";

        // Parallel lists: index i in each holds one field of the i-th record, so all six always
        // grow together and have the same size.
        ArrayList<String> month = new ArrayList<String>();
        ArrayList<String> year=new ArrayList<String>();

        ArrayList<String> name = new ArrayList<String>();
        ArrayList<String> amount = new ArrayList<String>();
        ArrayList<String> date=new ArrayList<String>();
        ArrayList<String> inst_name = new ArrayList<String>();


        SoapObject response = null;


        // The request runs on the calling thread, the task's worker; only log policy violations
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("tokenId", tokenId);


        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.setOutputSoapObject(request);
        // Sets the ksoap2 flag used when talking to .NET-hosted services.
        soapEnvelope.dotNet = true;


        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);


        try {

            // A transport or network failure throws here and lands in the outer catch, so nothing
            // is parsed, setadapter is not called, and IsData is not updated.
            androidHttpTransport.call(SOAP_ACTION, soapEnvelope);

            try {


                // A SoapFault body fails this cast. The exception is caught here and response
                // stays null, so no rows are parsed.
                response = (SoapObject) soapEnvelope.bodyIn;

            } catch (Exception e) {
                e.printStackTrace();
            }


            if (response != null)
                try {
                    // Property 0 of the response is the collection of records, and each of its
                    // children is one record read by position.
                    SoapObject records=(SoapObject) response.getProperty(0);

                    // With three record children this loop runs u = 0, 1, 2 and leaves every list
                    // with size 3.
                    for (int u = 0; u < records.getPropertyCount(); u++) {
                        SoapObject record=(SoapObject)records.getProperty(u);
                        // Fields are taken by index: 1 year, 2 month, 3 name, 4 amount, 5 date, 6
                        // institution name, and property 0 is skipped. A record with fewer
                        // properties throws, which is caught below and abandons the rest, so
                        // neither IsData nor the adapter is updated.
                        String year_new = record.getProperty(1).toString();
                        String month_new = record.getProperty(2).toString();
                        String name_new = record.getProperty(3).toString();
                        String amount_new = record.getProperty(4).toString();
                        String date_new = record.getProperty(5).toString();
                        String inst_name_new = record.getProperty(6).toString();

                        year.add(year_new);
                        month.add(month_new);

                        name.add(name_new);
                        amount.add(amount_new);
                        date.add(date_new);
                        inst_name.add(inst_name_new);

                        // name_new is effectively final, which is what lets the anonymous Runnable
                        // capture it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fin_name.setText(name_new);
                            }
                        });


                    }

                    // IsData becomes true only when at least one record was parsed; an empty
                    // record collection gives size 0 and false.
                    if (year.size() == 0) {
                        IsData = false;
                    } else if (year.size() != 0) {
                        IsData = true;
                    }

                    // The adapter is built on the UI thread from these same list objects, after
                    // the loop has finished filling them.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setadapter(year,month,name,amount,date, inst_name);
                        }
                    });



                } catch (Exception e) {
                    e.printStackTrace();
                }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the RecyclerView's adapter each time it is called, with a new one over the given
     * lists.
     */
    private void setadapter(ArrayList<String> year,ArrayList<String> month,ArrayList<String> name_new,ArrayList<String> amount,ArrayList<String> date,ArrayList<String> inst_name) {
       Financial_adapter financial_adapter=new Financial_adapter(getActivity(),year,month,name_new,amount,date, inst_name );
        recycler_financial.setAdapter(financial_adapter);

    }


    ///////////////////////////////////////////// Financial ADAPTER ///////////////////////////////////////////////////////////


    private class Financial_adapter extends RecyclerView.Adapter<Financial_adapter.ViewHolder> {
        /**
         * The constructor overwrites these initial empty lists with the references passed in, so
         * the adapter reads the fragment's parsed lists directly.
         */
        private Context context;
        ArrayList<String> month = new ArrayList<String>();
        ArrayList<String> year = new ArrayList<String>();

        ArrayList<String> name = new ArrayList<String>();
        ArrayList<String> amount = new ArrayList<String>();
        ArrayList<String> date = new ArrayList<String>();
        ArrayList<String> inst_name = new ArrayList<String>();

        public Financial_adapter(Context context,ArrayList<String> year, ArrayList<String> month,  ArrayList<String>name,  ArrayList<String>amount, ArrayList<String>date,  ArrayList<String>inst_name) {
            this.context = context;
            this.month = month;
            this.year = year;

            this.name = name;
            this.amount = amount;
            this.date = date;
            this.inst_name = inst_name;

        }

        @Override
        public Financial_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //inflate your layout and pass it to view holder
            View planView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_financial_table, parent, false);
            return new Financial_adapter.ViewHolder(planView);
        }

        @Override
        public void onBindViewHolder(Financial_adapter.ViewHolder holder, int position) {
            // The font is created from assets again on every bind.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");

            holder.no.setTypeface(tf);
            holder.year.setTypeface(tf);
            holder.amount.setTypeface(tf);
            holder.month1.setTypeface(tf);


            // Row numbers are 1-based: position 0 shows "1", position 4 shows "5".
            holder.no.setText(""+(position+1));
            holder.month1.setText(month.get(position));
            holder.year.setText(year.get(position));
            holder.amount.setText(amount.get(position));

        }


        @Override
        public int getItemCount() {
            // The count comes from the name list, which equals the size of the other lists because
            // they are filled in lockstep.
            return name.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView no ,year ,amount ,month1 ;

            public ViewHolder(View itemView) {
                super(itemView);
                no=(TextView) itemView.findViewById(R.id.no);
                year=(TextView) itemView.findViewById(R.id.year);
                amount=(TextView) itemView.findViewById(R.id.amount);
                month1=(TextView) itemView.findViewById(R.id.month);

            }
        }

        @Override
        public void onViewDetachedFromWindow(Financial_adapter.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Stops any animation still running on a row as it leaves the window, so a recycled
            // view does not carry it over.
            holder.itemView.clearAnimation();
        }
    }


    /**
     * Background form of the load, started from onActivityCreated. It shows a progress dialog,
     * reads the token from the "tokenid" preference, runs the load off the UI thread, then applies
     * the no-data handling.
     */
    private class LongOperation_Financial extends AsyncTask<String, Void, Void> {

        String tokenId;
        FragmentActivity activity;
        private ProgressDialog pdia;

        protected void onPreExecute() {
            // Shows an indeterminate progress dialog with a custom layout over a transparent
            // window background until onPostExecute dismisses it.
            pdia = ProgressDialog.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pdia.show();
            // Set here because onPreExecute finishes before doInBackground reads tokenId.
            tokenId = Login.SharedPreferencesContain(getActivity(), "tokenid");
            // The activity is kept for the background step: by the time a queued task runs, the
            // fragment may have left it.
            activity = getActivity();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs on the AsyncTask worker thread, using the activity and token captured in
            // onPreExecute.
            Load_fin_data(activity, tokenId);
            return null;
        }


        @Override
        // can use UI thread here
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);
            // The progress dialog is dismissed in every case, before the check for a detached
            // fragment.
            pdia.dismiss();
            // the fragment has left its activity: nothing more to show or store
            if (getActivity() == null) {
                return;
            }

            // "1" and an optional dialog when no rows were parsed, "0" otherwise.
            if (IsData == false) {
                // Stored as the string "1" for no data and as "0" in the else branch.
                Login.setSharedPreferences(getActivity(), "nofinancial",  Integer.toString(1));
                Dialog dialog = new Dialog(getActivity());
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View vieww = inflater.inflate(R.layout.alertnodata, null);
                final Button Ok = (Button) vieww.findViewById(R.id.ok);
                final TextView Tittle = (TextView) vieww.findViewById(R.id.tt);
                Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");

                Tittle.setText("\u0639\u063a\u0648\u0627 .. \u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a \u0641\u064a \u0627\u0644\u0648\u0642\u062a \u0627\u0644\u062d\u0627\u0644\u064a ");
                Ok.setTypeface(tf);
                Tittle.setTypeface(tf);
                Ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // The dialog window is centred and stretched to the full screen width and height
                // before the content is set.
                final Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                dialog.setContentView(vieww);
                // The dialog is built in every no-data case but only shown when the "pos"
                // preference contains "6"; the "nofinancial" value is written either way.
                String Temp_pos = Login.SharedPreferencesContain(getActivity(),"pos");
                if (Temp_pos.contains("6")) {
                dialog.show();
                }
            }else {
                Login.setSharedPreferences(getActivity(), "nofinancial",  Integer.toString(0));
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


}
