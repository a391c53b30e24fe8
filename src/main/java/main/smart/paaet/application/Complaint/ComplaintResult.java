/*
 * Shows the signed-in user's complaints in a scrolling list. When the fragment's activity is
 * created, it sets up the RecyclerView and a shared non-cancelable loading dialog. It then either
 * opens the NoNetwork screen or sends a Volley GET request for the complaints of the stored user
 * name. The response listener turns the JSON array into ComplData items, shows a no-data dialog
 * when the array is empty, and hands the list to the inner adapter. The adapter binds type, date,
 * details, status text and a status image for each row, and the loading dialog is shown before
 * each request and dismissed in its listeners.
 */
package main.smart.paaet.application.Complaint;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import main.smart.paaet.application.ConnectionDetector;
import main.smart.paaet.application.DataModel.ComplData;
import main.smart.paaet.application.Login;
import main.smart.paaet.application.NoNetwork;
import main.smart.paaet.application.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintResult extends Fragment {

    /**
     * Static, so one loading dialog is shared by every instance of this fragment. It is created in
     * onActivityCreated and must exist before either request method runs, since both call show on
     * it first.
     */
    public  static Dialog dialog_alret;
    /**
     * Filled by the complaints response listener, replaced by a new list on each successful array
     * parse, and handed to the adapter by setdata.
     */
    ArrayList<ComplData> complaintList;
    RecyclerView recycler_Schedule;
    String pass;
    /**
     * Socket timeout per attempt, in milliseconds: 500000 ms is 500 seconds. With the retry policy
     * used below (one retry, backoff multiplier 1), Volley's DefaultRetryPolicy adds timeout times
     * multiplier before retrying, so the second attempt may wait 1,000,000 ms.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 500000;
    boolean IsData=false;

    /**
     * Inflates the list layout and applies the Arabic asset font to every text view in it before
     * returning the root view.
     */
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
      View  view = _inflater.inflate(R.layout.compresulttable, container, false);
        overrideFonts(getActivity(), view);
        return view ;
    }

    /** Called by OnCreateView to reset the fonts */
    private void overrideFonts(final Context context, final View v) {
        // Walks the view tree depth-first: a ViewGroup recurses into each child, and any TextView,
        // including a Button since it extends TextView, gets the font; other views are left as
        // they are. Any exception, such as a missing font asset, is swallowed, so the views keep
        // their previous typeface.
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView ) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf"));
            }
        } catch (Exception e) {
        }
    }
    /**
     * Runs after the fragment's view is in the activity's hierarchy, which is why comp_list can be
     * found through the activity. Builds the shared loading dialog, then checks connectivity: with
     * no connection it opens the NoNetwork activity, otherwise it starts the complaints request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Typeface fontarabic = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
        recycler_Schedule = (RecyclerView) getActivity().findViewById(R.id.comp_list);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_Schedule.setLayoutManager(linearLayoutManager);


        dialog_alret = new Dialog(getActivity());
        dialog_alret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Being non-cancelable, a back press does not close the loading dialog; only the dismiss
        // calls in the request listeners do. The transparent window background lets the dialog
        // layout draw without the default frame.
        dialog_alret.setCancelable(false);
        dialog_alret.setContentView(R.layout.dialog);
        dialog_alret.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ConnectionDetector con=new ConnectionDetector(getActivity());
        Boolean isInternetPresent = con.isConnectingToInternet();
        if (!isInternetPresent) {


                startActivity(new Intent(getActivity(), NoNetwork.class));


        }
        else
        {

            Load_Comp_data();

            if(IsData==true)
            {

            }
            else
            {
                // Builds a full-screen dialog with a fixed Arabic no-data message whose OK button
                // closes it, but shows it only under the stored-preference check below.
                final Dialog dialog=new Dialog(getActivity());
                LayoutInflater li = LayoutInflater.from(getActivity());
                View promptsView = li.inflate(R.layout.alertnodata, null);
                final Button btn=(Button) promptsView.findViewById(R.id.ok);
                TextView txt = (TextView) promptsView.findViewById(R.id.tt);
                txt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                btn.setTypeface(fontarabic);
                txt.setTypeface(fontarabic);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.setContentView(promptsView );
                // contains is a substring test, so stored values "6" and "16" both show the dialog
                // while "5" does not.
                String SelectType =Login.SharedPreferencesContain(getActivity(),"pos");
                if(SelectType.contains("6"))
                {
                    dialog.show();
                }
            }

        }
    }



    /**
     * Sends the stored user name and password, read from shared preferences, as path segments of a
     * GET URL to an authentication service. It first installs a fresh process-wide CookieManager
     * as the java.net default, so cookies from responses handled through that mechanism are stored
     * there.
     */
    private void IsAuthenticated() {
        dialog_alret.show();
        CookieHandler.setDefault(new CookieManager());
        String password = Login.SharedPreferencesContain(getActivity(), "Tpassword");
        String URL="https://webapps.portal.example/attendwcfservice/employeeattendance.svc/AuthenticateUser/"+ Login.SharedPreferencesContain(getActivity(),"TuserName")+"/"+password+"/APP_ID";

        StringRequest MyStringRequest = new StringRequest(Request.Method.GET,URL, new Response.Listener<String>() {

            JSONObject obj=null;
            @Override
            public void onResponse(String response) {


                //This code is executed if the server responds, whether or not the response contains data.
                //The String 'response' contains the server's response.

                try {
                    // A parse failure dismisses the loading dialog; the parsed object is only kept
                    // on this listener.
                    obj = new JSONObject(response);




                } catch (JSONException ex) {
                    dialog_alret.dismiss();

                }
                Log.e("status","");

                try {

                    dialog_alret.dismiss();



                } catch (Exception ex) {
                    dialog_alret.dismiss();

                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.

                dialog_alret.dismiss();
                // Shows two long toasts in turn: the Volley error's string, then a plain "error".
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();

                Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();

            }
        })
        {

            // Returns an empty map, so no form parameters are attached to the request.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {



                Map<String, String> MyData = new HashMap<String, String>();
                return MyData;
            }
        };

        // Each call builds a new request queue from the activity context rather than reusing one.
        RequestQueue MyRequestQueue = Volley.newRequestQueue(getActivity());

        MyRequestQueue.add(MyStringRequest);

        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                1));
    }

    /**
     * Requests all complaints of the stored user name, passed as a query parameter. Shows the
     * loading dialog first; the listeners below dismiss it and fill the list.
     */
    private void Load_Comp_data() {


        dialog_alret.show();

        String password = Login.SharedPreferencesContain(getActivity(), "Tpassword");
        String URL = "https://webapps.portal.example/bpm/handlers/ComplaintHandler.ashx?strmethodname=GetAllComplaint&userName=" + Login.SharedPreferencesContain(getActivity(), "TuserName");

        StringRequest MyStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

            JSONArray complaintsJson;

            @Override
            public void onResponse(String response) {


                //This code is executed if the server responds, whether or not the response contains data.
                //The String 'response' contains the server's response.


                try {
                    // A body such as "[]" parses to a zero-length array; a non-array body throws
                    // and ends the handler early.
                    complaintsJson = new JSONArray(response);


                } catch (JSONException ex) {
                    dialog_alret.dismiss();
                    // The response could not be parsed, so there is nothing to show
                    return;
                }
                Log.e("status", "");
                try {

                    // Trace: a body holding two JSON objects yields two ComplData items. If
                    // element i is not a JSON object, getJSONObject throws, the catch dismisses
                    // the dialog, and the items before i stay in the list, which setdata still
                    // shows.
                    complaintList = new ArrayList<ComplData>();
                    for (int i = 0; i < complaintsJson.length(); i++) {
                        JSONObject complaintJson = complaintsJson.getJSONObject(i);

                        complaintList.add(new ComplData(complaintJson));

                    }

                    dialog_alret.dismiss();
                    // Example: "[]" gives length 0, so this dialog appears and setdata below still
                    // installs an adapter with zero rows. The getActivity check keeps a detached
                    // fragment from building a dialog or reading assets.
                    if (complaintsJson.length() == 0 && getActivity() != null) {
                        final Typeface fontarabic = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");

                        final Dialog dialog=new Dialog(getActivity());
                        LayoutInflater li = LayoutInflater.from(getActivity());
                        View promptsView = li.inflate(R.layout.alertnodata, null);
                        final Button btn=(Button) promptsView.findViewById(R.id.ok);
                        TextView txt = (TextView) promptsView.findViewById(R.id.tt);
                        txt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        btn.setTypeface(fontarabic);
                        txt.setTypeface(fontarabic);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.setContentView(promptsView );
                        dialog.show();
                    }


                } catch (JSONException ex) {
                    dialog_alret.dismiss();

                }

                // Runs after a full parse and after a failed element, but not after an array parse
                // failure, which returns before this.
                setdata();

            }

            // Builds a new adapter over complaintList on each response and swaps it into the
            // RecyclerView; any exception here only dismisses the loading dialog.
            public void setdata() {
                try {


                    CompResult_adapter adapter = new CompResult_adapter(getActivity(), complaintList);
                    Log.e("eroor1", "tag");
                    recycler_Schedule.setAdapter(adapter);

                } catch (Exception ex) {
                    dialog_alret.dismiss();

                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.

                dialog_alret.dismiss();
                // the fragment has left its activity: no toast
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();

                Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> MyData = new HashMap<String, String>();
                return MyData;
            }
        };

        RequestQueue MyRequestQueue = Volley.newRequestQueue(getActivity());

        MyRequestQueue.add(MyStringRequest);

        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                1));
    }

    /**
     * Binds ComplData items to compresult_item rows, one row per list element. It keeps the list
     * reference passed to its constructor.
     */
    private class CompResult_adapter extends RecyclerView.Adapter<CompResult_adapter.ViewHolder> {
        ArrayList<String> ShortNames;
        ArrayList<String> Rooms;
        ArrayList<String> StartTimes;
        Context context;
        ArrayList<ComplData> complaints;


        public CompResult_adapter(Context context, ArrayList<ComplData> complaints) {

            this.context = context;
            this.complaints = complaints;

        }


        @Override
        public CompResult_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int i) {

            View view = LayoutInflater.from(context).inflate(R.layout.compresult_item, parent, false);

            return new CompResult_adapter.ViewHolder(view);
        }

        /**
         * Sets the font on the four text views on every bind, then fills them from the item at
         * position. The status image follows BPStatusTypeID, compared ignoring case: "2" gives
         * comppeding, "3" or "4" gives compreject, and "5" gives compaccept. Any other id sets no
         * background here.
         */
        @Override
        public void onBindViewHolder(CompResult_adapter.ViewHolder holder, final int position) {
            final Typeface fontarabic = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
            holder.comp_type.setTypeface(fontarabic);
            holder.com_date.setTypeface(fontarabic);
            holder.comp_details.setTypeface(fontarabic);
            holder.comp_status.setTypeface(fontarabic);

            holder.comp_type.setText(complaints.get(position).getComplaintTypeName());
            holder.com_date.setText(complaints.get(position).getAddDateTime());
            holder.comp_details.setText(complaints.get(position).getComplaintDetails());
            holder.comp_status.setText(complaints.get(position).getBPStatusTypeName());


            if(complaints.get(position).getBPStatusTypeID().equalsIgnoreCase("2"))
            {
                holder.imgstatus.setBackgroundResource(R.drawable.comppeding);

            }
            else
            if(complaints.get(position).getBPStatusTypeID().equalsIgnoreCase("3") ||
                    complaints.get(position).getBPStatusTypeID().equalsIgnoreCase("4"))
            {
                holder.imgstatus.setBackgroundResource(R.drawable.compreject);

            }

           else  if(complaints.get(position).getBPStatusTypeID().equalsIgnoreCase("5"))
            {
                holder.imgstatus.setBackgroundResource(R.drawable.compaccept);

            }



        }


        @Override
        public int getItemCount() {
            return complaints.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView  comp_type,com_date,comp_details,comp_status;
            public ImageView imgstatus;
            FloatingActionButton fab;


            /**
             * Looks up the row's views once per holder, so each later bind reuses them instead of
             * searching the layout again.
             */
            public ViewHolder(View v) {
                super(v);
                comp_type =(TextView) v.findViewById(R.id.comp_type);
                com_date =(TextView) v.findViewById(R.id.com_date);
                comp_details =(TextView) v.findViewById(R.id.comp_details);
                imgstatus=(ImageView) v.findViewById(R.id.imgstatus);
                comp_status=(TextView) v.findViewById(R.id.comp_status);



            }
        }

    }
}
