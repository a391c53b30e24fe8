/*
 * Shows an employee's monthly attendance as a list. On start it checks connectivity, labels a date
 * field with the current month, and posts the saved credentials to an authentication endpoint.
 * When that reply is a JSON object, it fetches that month's records and binds them to a
 * RecyclerView. Picking another month in a month/year dialog stores it in tYear/tMonth and runs
 * the same authenticate-then-load chain again through updateLabel. A shared static progress dialog
 * is shown when each request starts and dismissed on every success, parse-failure and error path,
 * while the inner adapter turns each EmpAttendDate into a row whose header colour follows the
 * late-arrival value and whose detail section toggles on tap.
 */
package main.smart.paaet.application.EmployeeService;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import main.smart.paaet.application.ConnectionDetector;
import main.smart.paaet.application.DataModel.EmpAttendDate;
import main.smart.paaet.application.DataModel.MonthYearPickerDialog;
import main.smart.paaet.application.Login;
import main.smart.paaet.application.NoNetwork;
import main.smart.paaet.application.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class EmpAttendList extends Fragment {
    /**
     * Socket timeout for each attempt of both requests, in milliseconds: 10000 gives each try ten
     * seconds before Volley applies its default retry count and backoff.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 10000 ;
    String pass;
    TextView empname,empnametitle;
    boolean IsData=false;
    TextView friday,Satarday;
    RecyclerView recycler_Schedule;
    private int mYear;
    /**
     * Year and month sent in the attendance URL. They start at 0 and are overwritten at startup
     * with the current year and a month in 1–12, then with whatever the picker reports.
     */
    private  int tYear=0;
    private  int tMonth=0;
    TextView  fin_name,other,onekd,twokd,threekd,fourkd;
    private int mMonth;
    private int mDay;
    /**
     * Static, so every instance shares the last-created progress dialog. It is built in
     * onActivityCreated and must exist before IsAuthenticated or Load_Attend_data run. It is not
     * cancelable, so the user waits until a callback dismisses it.
     */
    public static Dialog dialog_alret;
    Button  btnDatePicker;
    EditText edittext;
    DatePickerDialog.OnDateSetListener date;
    Calendar myCalendar;
    /**
     * Rows of the most recent month load. Each reply replaces it with a new list rather than
     * clearing it, and each list is handed to a fresh adapter.
     */
    ArrayList<EmpAttendDate> AttendList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fonts are applied once to the freshly inflated tree; the views looked up later in
        // onActivityCreated are found through the activity, which by then contains this view.
        View view = inflater.inflate(R.layout.attendemptable, container, false);
        overrideFonts(getActivity(), view);
        return view;
    }

    /**
     * Walks the view tree depth-first: groups recurse into every child, and any leaf that is a
     * TextView, which includes Button and EditText, gets the arabic asset font. A new Typeface is
     * loaded for each leaf. Each call has its own try, so a failure such as a missing asset leaves
     * only that view in its default font without aborting the walk.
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
                Typeface ubuntu = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
                ((TextView) v).setTypeface(ubuntu);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public  void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Typeface ubuntu = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
        LinearLayoutManager linearLayoutManager   ;
        // These lookups go through the activity's hierarchy, so they rely on this fragment's
        // layout being attached when onActivityCreated runs.
        recycler_Schedule = (RecyclerView) getActivity().findViewById(R.id.attend_list);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_Schedule.setLayoutManager(linearLayoutManager);
        empname=(TextView)getActivity().findViewById(R.id.empname);
        empnametitle=(TextView)getActivity().findViewById(R.id.empnametitle);

        empname.setTypeface(ubuntu);

        empnametitle.setTypeface(ubuntu);



        TextView back = (TextView) getActivity().findViewById(R.id.back);

                      back.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              // Pops only when a back-stack entry exists; with an empty stack the
                              // tap does nothing.
                              if (getFragmentManager().getBackStackEntryCount() > 0) {
                                  getFragmentManager().popBackStack();
                              }
                          }
                      });








        // Built before any request so IsAuthenticated can show it. FEATURE_NO_TITLE has to be
        // requested before setContentView, and the transparent background leaves only the dialog
        // layout visible.
        dialog_alret = new Dialog(getActivity());
        dialog_alret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alret.setCancelable(false);
        dialog_alret.setContentView(R.layout.dialog);
        dialog_alret.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        Boolean netstatus = cd.isConnectingToInternet();
        // Offline: hands over to the NoNetwork screen and skips the rest, so no date-field
        // listener is wired and no request is sent.
        if (netstatus == false) {

            Intent internet = new Intent(getActivity(), NoNetwork.class);
            startActivity(internet);
        } else {


            myCalendar = Calendar.getInstance();
            edittext= (EditText) getActivity().findViewById(R.id.attenddate);


            // Copies the chosen day into myCalendar and refreshes through updateLabel; the date
            // field's click below uses its own picker listener.
            date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabel();

                }

            };


            edittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonthYearPickerDialog pd = new MonthYearPickerDialog();
                    // Seeds the picker with the previously chosen year and month so it reopens
                    // there; both are set to the current month during startup below.
                    if (tYear>0) {
                        pd.setTyear(tYear);
                        pd.setTmonth(tMonth);
                    }
                   pd.setListener(new DatePickerDialog.OnDateSetListener() {

                       @Override
                       public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                           // The picker's values are stored before updateLabel so the reload
                           // requests this month; myCalendar is updated only for the label's
                           // formatting.
                           tYear=year;

                           tMonth=monthOfYear;

                           myCalendar.set(Calendar.YEAR, year);
                           myCalendar.set(Calendar.MONTH, monthOfYear);
                           myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                           updateLabel();

                       }
                   });
                    pd.show(getActivity().getFragmentManager(), "MonthYearPickerDialog");
                }
            });




            // Locale.US keeps ASCII digits in the label whatever the device locale; the MM/yyyy
            // pattern turns calendar month index 2 into "03/" followed by the four-digit year.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy", Locale.US);
            edittext.setText(sdf.format(Calendar.getInstance().getTime()));
            tYear= Calendar.getInstance().get(Calendar.YEAR);

            // Calendar.MONTH counts from 0, so adding 1 gives 1–12; for example, index 0 becomes
            // tMonth 1.
            tMonth= Calendar.getInstance().get(Calendar.MONTH)+1;


            // Starts the asynchronous authenticate-then-load chain and returns before any response
            // arrives, so the IsData check that follows sees the field as it is now, not the
            // server result.
            IsAuthenticated();
            if (!IsData)
            {



                // Builds a full-screen no-data dialog with the Arabic message and an OK button
                // that dismisses it; Load_Attend_data builds the same layout for an empty month.
                final Dialog dialog=new Dialog(getActivity());
                LayoutInflater inflater=LayoutInflater.from(getActivity());
                View v=inflater.inflate(R.layout.alertnodata , null);

                Button ok = (Button) v.findViewById(R.id.ok);

                TextView ttt = (TextView) v.findViewById(R.id.tt);


                ttt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                ok.setTypeface(ubuntu);
                ttt.setTypeface(ubuntu);

                ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.setContentView(v);
            }


        }


    }

    /**
     * Reformats the label from myCalendar and reruns authentication, which then loads the month
     * held in tYear/tMonth, not the one in myCalendar.
     */
    private void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy", Locale.US);
        edittext.setText(sdf.format(myCalendar.getTime()));
        IsAuthenticated();
    }



    /**
     * Posts the saved credentials. On a JSON object reply it shows EmpName and calls
     * Load_Attend_data for tYear/tMonth, and every path dismisses the progress dialog shown here
     * first.
     */
    private void IsAuthenticated(){
        dialog_alret.show();


        // Installs a fresh default cookie store before each authentication, so the platform HTTP
        // stack can keep cookies from this reply for the attendance request that follows; cookies
        // from earlier runs are dropped.
        CookieHandler.setDefault(new CookieManager());
        // Both values are read through Login under the keys Tpassword and TuserName, and captured
        // as final locals so getParams can use them.
        final String pass = Login.SharedPreferencesContain(getActivity(),"Tpassword") ;
        final String userName = Login.SharedPreferencesContain(getActivity(),"TuserName");
        String uri = "https://webapps.institute.example/attendwcfservice/employeeattendance.svc/AuthenticateUserQ" +
                "?ServicePin=YOUR_SERVICE_PIN";

        final StringRequest request = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
            JSONObject obj = null;
            public void onResponse(String response) {

                try {
                    // obj is assigned before EmpName is read, so a JSON object lacking EmpName
                    // still leads to the month load. Only a reply that is not a JSON object leaves
                    // obj null, which stops the chain after dismissing.
                    obj = new JSONObject(response);


                    String EmpName = obj.getString("EmpName");
                    empname.setText(EmpName);
                } catch (org.json.JSONException e) {
                    dialog_alret.dismiss();
                }
                Log.e("status", "");
                try {
                    dialog_alret.dismiss();

                    // only load the month once the user was authenticated
                    if (obj!=null) {
                        Load_Attend_data(Integer.toString(tYear),Integer.toString(tMonth));
                    }

                } catch (Exception e) {
                    dialog_alret.dismiss();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses first so the blocking dialog never outlives a failed request, even
                // when the fragment has been detached.
                dialog_alret.dismiss();
                // the fragment has left its activity: no toast
                if (getActivity() == null) {
                    return;
                }
                // Two long toasts in turn: the VolleyError text, then a generic message.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserName", userName);
                params.put("password", pass);
                return params;
            }

        };
        // A new request queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
        // Ten-second timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));



    }



    /**
     * Fetches one month by GET and parses each array element into an EmpAttendDate. It always ends
     * by binding whatever AttendList holds to the RecyclerView through setdata.
     */
    private void Load_Attend_data(String tyear , String tmonth ){
        dialog_alret.show();

        Login.SharedPreferencesContain(getActivity(), "tokenid");
        // The path carries the year, the month and a trailing 0. For example, month 7 gives
        // .../GetMonthAttend/<year>/7/0, and the month is not zero-padded because it comes from
        // Integer.toString.
        String uri =  "https://webapps.institute.example/attendwcfservice/employeeattendance.svc/GetMonthAttend/"+tyear+"/"+tmonth+"/0";



        final StringRequest request = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
            JSONArray obj;
            public void onResponse(String response) {

                try {
                    // If the reply is not a JSON array, obj stays null. The loop's first
                    // obj.length() then throws into the catch below, and setdata still runs with
                    // the newly created empty AttendList, which clears the list.
                    obj = new JSONArray(response);

                } catch (org.json.JSONException e) {
                    dialog_alret.dismiss();
                }
                Log.e("status", "");
                try {


                    // A new list for each reply keeps the previous month's rows out. If an element
                    // fails to parse, the catch keeps the rows added before it, and those are
                    // shown.
                    AttendList = new ArrayList<EmpAttendDate>();


                    for (int i = 0; i < obj.length(); i++) // iterate over the JSONArray
                    {

                        JSONObject object =obj.getJSONObject(i);

                        EmpAttendDate empAttendDate = new EmpAttendDate(object);
                        AttendList.add(empAttendDate);


                    }

                    dialog_alret.dismiss();

                    // An empty array shows the no-data dialog; setdata still runs afterwards and
                    // binds the empty list.
                    if (obj.length()==0){


                        Typeface ubuntu = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        final Dialog dialog=new Dialog(getActivity());
                        LayoutInflater inflater=LayoutInflater.from(getActivity());
                        View v=inflater.inflate(R.layout.alertnodata , null);

                        Button ok = (Button) v.findViewById(R.id.ok);

                        TextView ttt = (TextView) v.findViewById(R.id.tt);


                        ttt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        ok.setTypeface(ubuntu);
                        ttt.setTypeface(ubuntu);

                        ok.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });

                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.setContentView(v);
                        dialog.show();
                    }






                } catch (Exception e) {
                    dialog_alret.dismiss();
                }
                setdata();

            }

            // Replaces the adapter with one over the current AttendList. AttendList is not null
            // here, because the try above creates it before the parsing loop.
            public void setdata(){
                try{
                    EmpAttend_adapter attendAdapter = new EmpAttend_adapter(getActivity(), AttendList);
                    Log.e("eroor1" , "tag");
                    recycler_Schedule.setAdapter(attendAdapter);

                }
                catch(Exception e){
                     dialog_alret.dismiss();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same handling as the authentication error path: dismiss, skip the toasts when
                // detached, otherwise show both.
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
                Map<String, String> params = new HashMap<String, String>();
                return params;

            }

        };
        // New queue for each call, with the same ten-second timeout and default retries as
        // authentication.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));



    }

    /**
     * Binds EmpAttendDate rows into attent_item views; it reads the list it was given and never
     * modifies it.
     */
    private class EmpAttend_adapter extends RecyclerView.Adapter<EmpAttend_adapter.ViewHolder> {

        /**
         * Caches every view of one row: DetailsHeader is the collapsible section and AttendHeader
         * the coloured, tappable bar.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            public TextView DayDate;
            public TextView DayDateDetails;
            public TextView InTime;
            public TextView OutTime;

            public TextView DayName;
            public TextView DayLateIn;
            public TextView DayEarlyOut;
            public TextView MonthLateTotal;
            public TextView MonthLateRemains;
            public TextView DayPermissionTime;
            public TextView DayPermissionPeriod;
            public TextView MonthPermissionRemains;

            public LinearLayout AttendHeader;
            public LinearLayout DetailsHeader;


            FloatingActionButton fab;

            public ViewHolder(View itemView) {

                super(itemView);


                DayDate = (TextView) itemView.findViewById(R.id.daydate);
                DayDateDetails = (TextView) itemView.findViewById(R.id.d_daydate);

                InTime = (TextView) itemView.findViewById(R.id.attendfrom);
                OutTime = (TextView) itemView.findViewById(R.id.attendto);

                DayName = (TextView) itemView.findViewById(R.id.dayname);
                DayLateIn = (TextView) itemView.findViewById(R.id.emplate);
                DayEarlyOut = (TextView) itemView.findViewById(R.id.empearly);
                MonthLateTotal = (TextView) itemView.findViewById(R.id.emptotallate);
                MonthLateRemains = (TextView) itemView.findViewById(R.id.empremiderlate);
                DayPermissionTime = (TextView) itemView.findViewById(R.id.empexecut);
                DayPermissionPeriod = (TextView) itemView.findViewById(R.id.emptotalexect);
                MonthPermissionRemains = (TextView) itemView.findViewById(R.id.empreminderexecut);

                AttendHeader = (LinearLayout) itemView.findViewById(R.id.tr_attendheader);
                DetailsHeader = (LinearLayout) itemView.findViewById(R.id.tr_details);


            }
        }
        /**
         * Hold only the most recently created row view and holder; binding works on the holder
         * passed in.
         */
        View itemView;
        ViewHolder viewHolder;

        Context context;
        ArrayList<EmpAttendDate> product_cate_list;
        ArrayList<String> ShortNames;
        ArrayList<String> Rooms;
        ArrayList<String> StartTimes;
        public EmpAttend_adapter(Context context, ArrayList<EmpAttendDate> product_cate_list) {
            this.context = context;
            this.product_cate_list = product_cate_list;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            // Inflated against the parent with attachToRoot false, because RecyclerView attaches
            // rows itself.
            itemView = LayoutInflater.from(context).inflate(R.layout.attent_item, parent, false);
            viewHolder = new ViewHolder(itemView);


            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The font asset is loaded on every bind and applied to all twelve text views.
            Typeface ubuntu = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
            holder.DayDate.setTypeface(ubuntu);
            holder.InTime.setTypeface(ubuntu);

            holder.OutTime.setTypeface(ubuntu);
            holder.DayName.setTypeface(ubuntu);
            holder.DayLateIn.setTypeface(ubuntu);
            holder.DayEarlyOut.setTypeface(ubuntu);
            holder.MonthLateTotal.setTypeface(ubuntu);
            holder.MonthLateRemains.setTypeface(ubuntu);
            holder.DayPermissionTime.setTypeface(ubuntu);
            holder.DayPermissionPeriod.setTypeface(ubuntu);
            holder.MonthPermissionRemains.setTypeface(ubuntu);
            holder.DayDateDetails.setTypeface(ubuntu);



            // The same date goes to both the header and the details section.
            holder.DayDate.setText(product_cate_list.get(position).getDayDate());
            holder.DayDateDetails.setText(product_cate_list.get(position).getDayDate());

            holder.InTime.setText(product_cate_list.get(position).getInTime());

            holder.OutTime.setText(product_cate_list.get(position).getOutTime());
            holder.DayName.setText(product_cate_list.get(position).getDayName());
            holder.DayLateIn.setText(product_cate_list.get(position).getDayLateIn());
            holder.DayEarlyOut.setText(product_cate_list.get(position).getDayEarlyOut());
            holder.MonthLateTotal.setText(product_cate_list.get(position).getMonthLateTotal());
            holder.MonthLateRemains.setText(product_cate_list.get(position).getMonthLateRemains());
            holder.DayPermissionTime.setText(product_cate_list.get(position).getDayPermissionTime());
            holder.DayPermissionPeriod.setText(product_cate_list.get(position).getDayPermissionPeriod());
            holder.MonthPermissionRemains.setText(product_cate_list.get(position).getMonthPermissionRemains());


            // header colour by late arrival: red over 30, yellow 1..30, green otherwise
            long lateTime=Long.parseLong(product_cate_list.get(position).getDayLateIn());
            // getDayLateIn must be whole-number text, since Long.parseLong throws
            // NumberFormatException otherwise. For example, 45 gives red, 30 gives yellow, and 0
            // gives green; negative values also fall through to green.
            if (lateTime>30)
            {
                holder.AttendHeader.setBackgroundResource(R.drawable.redattend);
            }else if (lateTime>0 && lateTime<=30)
            {
                holder.AttendHeader.setBackgroundResource(R.drawable.yellowattend);
            }
            else
            {
                holder.AttendHeader.setBackgroundResource(R.drawable.greenattend);
            }

            // Tapping the header flips the details section between GONE and VISIBLE; the state
            // lives only in the view, not in the data list.
            holder.AttendHeader.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.DetailsHeader.getVisibility() == View.GONE)
                        holder.DetailsHeader.setVisibility(View.VISIBLE);
                    else
                        holder.DetailsHeader.setVisibility(View.GONE);

                }
            });





        }


        @Override
        public int getItemCount() {
            // Row count is the size of the list given at construction; a new month load creates a
            // new adapter rather than changing this one.
            return product_cate_list.size();
        }
    }
}
