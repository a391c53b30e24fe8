/*
 * Shows the signed-in employee's permission records for one month, picked as month and year, in a
 * list. onActivityCreated finds the views on the host activity and builds a shared progress
 * dialog. If the device is online, it fills the date field with the current month and calls
 * IsAuthenticated. That method posts the stored credentials, writes the returned EmpName, and then
 * calls Load_Exect_data with tYear and tMonth, which fetches a JSON array and hands it to the
 * adapter. Picking another month changes tYear and tMonth and runs the same chain again through
 * updateLabel.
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
import android.support.annotation.Nullable;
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
import main.smart.paaet.application.DataModel.ExectData;
import main.smart.paaet.application.DataModel.MonthYearPickerDialog;
import main.smart.paaet.application.Login;
import main.smart.paaet.application.NoNetwork;
import main.smart.paaet.application.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmpExctList extends Fragment {
    /**
     * Static, so every instance shares the dialog that the latest onActivityCreated built. Each
     * request shows it on entry, and its response or error path dismisses it.
     */
    public static Dialog dialog_alret;
    EditText edittext;
    TextView empname,empnametitle,fin_name;
    DatePickerDialog.OnDateSetListener date;
    Calendar myCalendar;
    /**
     * Starts false and is read once, right after the first request is queued. No code in this
     * class assigns it.
     */
    boolean IsData=false;
    RecyclerView recycler_Schedule;
    ArrayList<ExectData>permissionList;
    private int mYear,mMonth, mDay;
    /**
     * Year and month sent to the permissions endpoint. The month is 1-based, and 0 means not
     * chosen yet. They are set to the current month during setup and later replaced by the
     * picker's output.
     */
    private int tYear=0,tMonth=0;
    /**
     * Timeout in milliseconds for each attempt, about 500 seconds. Both requests pass it to
     * DefaultRetryPolicy with the default retry count and backoff.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 500000;
    String pass;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.exectemptable,container,false);
        overrideFonts(getActivity(), view);
        return view;
    }
    /**
     * Walks the view tree depth-first and gives every TextView leaf the bundled Arabic font,
     * including subclasses such as Button and EditText. It creates a new Typeface for each leaf,
     * and any exception, such as a missing asset, is swallowed, so the affected views keep their
     * default font.
     */
    private void overrideFonts(final Context context, final View v) {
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
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
        // These lookups go through the activity rather than the fragment's view, so they depend on
        // the inflated layout already being attached. onActivityCreated runs after onCreateView,
        // which makes that hold here.
        recycler_Schedule=getActivity().findViewById(R.id.exect_list);
        LinearLayoutManager lay=new LinearLayoutManager(getActivity());
        recycler_Schedule.setLayoutManager(lay);
        empname=(TextView)getActivity().findViewById(R.id.empname);
        empnametitle=(TextView)getActivity().findViewById(R.id.empnametitle);
        empname.setTypeface(font);
        empnametitle.setTypeface(font);
        TextView back=(TextView)getActivity().findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops one entry only when the back stack is not empty, and otherwise does
                // nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        // Built once here and made non-cancelable, so back presses and outside touches cannot
        // close it. Only the network callbacks dismiss it.
        dialog_alret = new Dialog(getActivity());
        dialog_alret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alret.setCancelable(false);
        dialog_alret.setContentView(R.layout.dialog);
        dialog_alret.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ConnectionDetector conn=new ConnectionDetector(getActivity());
        boolean check =conn.isConnectingToInternet();
        // When offline, the NoNetwork screen is started and everything in the else branch is
        // skipped. The date field then gets no click listener and no request is sent.
        if (check==false) {
            Intent ch=new Intent(getActivity(),NoNetwork.class);
            startActivity(ch);
        }else{
            myCalendar = Calendar.getInstance();
            edittext= (EditText) getActivity().findViewById(R.id.deductdate);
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
            (edittext).setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // By the time a click can happen, tYear has already been set during setup, so
                    // the picker always opens on the last chosen year and month.
                    MonthYearPickerDialog pd = new MonthYearPickerDialog();
                    if(tYear>0){
                        pd.setTyear(tYear);
                        pd.setTmonth(tMonth);
                    }
                    pd.setListener(new android.app.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // Stores the picked month in tYear and tMonth before updateLabel runs,
                            // because updateLabel triggers the fetch that reads them.
                            tYear=year;
                            tMonth=monthOfYear;
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, monthOfYear);
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            updateLabel();
                        }
                    });
                    pd.show(getActivity().getFragmentManager(),"MonthYearPickerDialog");
                }
            });
            // Calendar.MONTH is 0-based, so 1 is added. For March, Calendar gives 2 and tMonth
            // becomes 3, which matches the 03 that the MM pattern shows in the field.
            tYear = Calendar.getInstance().get(Calendar.YEAR);
            tMonth = (Calendar.getInstance().get(Calendar.MONTH))+1;
            SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy",Locale.US);
            edittext.setText(sdf.format(Calendar.getInstance().getTime()));
            // The request is asynchronous and this call returns at once, so the IsData check below
            // runs before any reply arrives.
            IsAuthenticated();
            if(IsData==false){
                Dialog dialog=new Dialog(getActivity());
                LayoutInflater inflater =LayoutInflater.from(getActivity());
                View view= inflater.inflate(R.layout.alertnodata,null);
                Button alernok=(Button)view.findViewById(R.id.ok);
                TextView tt=(TextView)view.findViewById(R.id.tt);
                tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                alernok.setTypeface(font);
                tt.setTypeface(font);
                alernok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                dialog.setContentView(view);
            }

        }

    }
    /**
     * Reformats the field from myCalendar as MM/yyyy and then repeats the whole
     * authenticate-then-load sequence for the new month.
     */
    private void updateLabel() {

        SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy",Locale.US);
        edittext.setText(sdf.format(myCalendar.getTime()));
        IsAuthenticated();
    }
    /**
     * Installs a fresh CookieManager as the process-wide CookieHandler on every call, which drops
     * any cookies from earlier calls. HttpURLConnection consults this handler, so cookies set by
     * the authentication reply can be sent with the permissions request that follows.
     */
    private  void IsAuthenticated(){
        dialog_alret.show();
        CookieManager manager = new CookieManager();
        CookieHandler.setDefault(manager);
        final String password= Login.SharedPreferencesContain(getActivity(),"Tpassword");
        final String userName= Login.SharedPreferencesContain(getActivity(),"TuserName");
        final String url="https://webapps.host.example/attendwcfservice/"+"employeeattendance.svc/AuthenticateUserQ?"+"ServicePin=SERVICE_PIN_PLACEHOLDER";
        StringRequest  authRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            // Belongs to this listener instance and stays null until the response parses as a JSON
            // object. Its value decides whether the permissions load starts.
            JSONObject obj=null;
            @Override
            public void onResponse(String response) {
                try {
                    obj = new JSONObject(response);
                    // obj is assigned before getString runs. A valid JSON object without EmpName
                    // therefore throws here but keeps obj non-null, and the permissions still
                    // load.
                    empname.setText(obj.getString("EmpName"));
                }catch (JSONException e){
                    dialog_alret.dismiss();
                }
                Log.e("status","");
                try{
                    dialog_alret.dismiss();
                    // A reply that is not a JSON object leaves obj null, so the sequence stops
                    // after the dialog is dismissed.
                    if(obj!=null) {
                        Load_Exect_data(Integer.toString(tYear), Integer.toString(tMonth));
                    }
                }
                catch (Exception e){
                    dialog_alret.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                params.put("UserName", userName);
                params.put("password", password);
                return params;
            }

        };
        // Each call creates a new request queue instead of reusing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(authRequest);
        authRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    /**
     * Builds a path of the form GetMonthPermissions/{year}/{month}, using the integer strings as
     * given. March is therefore sent as 3, not 03.
     */
    private void Load_Exect_data(final String year, final String month){
        dialog_alret.show();
        Login.SharedPreferencesContain(getActivity(),"tokenid");
        final String url = "https://webapps.host.example/attendwcfservice/"+"employeeattendance.svc/GetMonthPermissions"+"/"+year +"/"+ month;
        StringRequest permissionsRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            // Each request creates a new listener, so this field starts null on every response and
            // is set only by a successful array parse.
            JSONArray obj;
            @Override
            public void onResponse(String response) {
                try {
                    obj = new JSONArray(response);
                }catch (JSONException e){
                    dialog_alret.dismiss();
                }
                // nothing to show when the response was not a JSON array
                if (obj == null) {
                    return;
                }
                Log.e("status","");
                try{
                    // Replaces the previous list. If reading an element throws JSONException, the
                    // loop stops, the list keeps the elements read before it, and setdata below
                    // still displays them.
                    permissionList=new ArrayList<ExectData>();
                    for (int y=0;y<obj.length();y++){
                        JSONObject order=obj.getJSONObject(y);
                        ExectData data=new ExectData(order);
                        permissionList.add(data);
                    }
                    dialog_alret.dismiss();
                   // An empty array still produces an empty list, and a dialog with the fixed
                   // no-data message is shown as well. This happens only while the fragment is
                   // attached, because the dialog needs the activity.
                   if(obj.length()==0 && getActivity() != null){
                        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        Dialog dialog=new Dialog(getActivity());
                        LayoutInflater inflater =LayoutInflater.from(getActivity());
                        View view= inflater.inflate(R.layout.alertnodata,null);
                        Button alernok=(Button)view.findViewById(R.id.ok);
                        TextView tt=(TextView)view.findViewById(R.id.tt);
                        tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        alernok.setTypeface(font);
                        tt.setTypeface(font);
                        alernok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                        dialog.setContentView(view);
                        dialog.show();

                    }
                }catch (JSONException e){
                    dialog_alret.dismiss();
                }
                // Runs after the try/catch whatever the outcome, so an empty array installs an
                // empty adapter and clears the rows of the previous month.
                setdata();
            }

            // Sets a new adapter built from the activity and the current permissionList. Any
            // exception only dismisses the progress dialog.
            public void setdata(){

                    try {
                        EmpExect_adapter adapter=new EmpExect_adapter(getActivity(),permissionList);
                        Log.e("eroor1","tag");
                        recycler_Schedule.setAdapter(adapter);
                    }catch (Exception e){
                        dialog_alret.dismiss();
                    }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(permissionsRequest);
        permissionsRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Binds each ExectData in the given list to one row of six text fields: date, type, name,
     * start time, end time and period.
     */
    private class EmpExect_adapter extends RecyclerView.Adapter<EmpExect_adapter.ViewHolder> {

        Context context;
        ArrayList<ExectData>product_cate_list;
        ViewHolder viewHolder1;
        View view1;
        ArrayList<String>Rooms,StartTimes,ShortNames;

        public EmpExect_adapter(Context context, ArrayList<ExectData> product_cate_list) {
            super();
            this.context = context;
            this.product_cate_list = product_cate_list;
        }

        @Override
        public EmpExect_adapter.ViewHolder onCreateViewHolder (ViewGroup parent,int position) {
            // Inflates the row against the parent for layout parameters, with attachToRoot false
            // because RecyclerView attaches the row itself.
            view1 = LayoutInflater.from(context).inflate(R.layout.exect_emp_item, parent, false);
            viewHolder1 = new EmpExect_adapter.ViewHolder(view1);
            return viewHolder1;
        }
        @Override
        public void onBindViewHolder(final EmpExect_adapter.ViewHolder viewHolder, final int i) {
            // Creates the font again on every bind and then copies the six getters of the element
            // at position i into the cached views.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
            viewHolder.exect_dt.setTypeface(font);
            viewHolder.exect_type.setTypeface(font);
            viewHolder.exect_name.setTypeface(font);
            viewHolder.exect_from.setTypeface(font);
            viewHolder.exect_to.setTypeface(font);
            viewHolder.exect_duration.setTypeface(font);
            viewHolder.exect_dt.setText(product_cate_list.get(i).getPermissionDate());
            viewHolder.exect_type.setText(product_cate_list.get(i).getPermissionType());
            viewHolder.exect_name.setText(product_cate_list.get(i).getPermissionName());
            viewHolder.exect_from.setText(product_cate_list.get(i).getStartTime());
            viewHolder.exect_to.setText(product_cate_list.get(i).getEndTime());
            viewHolder.exect_duration.setText(product_cate_list.get(i).getPeriod());

        }
        @Override
        public int getItemCount() {
            // The row count is the size of the list passed to the constructor, so an empty list
            // shows no rows.
            return product_cate_list.size();
        }
        /**
         * Holds the six TextViews, looked up once per inflated row, so that binding does not
         * search the row again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView exect_dt,exect_type,exect_name,exect_from,exect_to,exect_duration;
            FloatingActionButton fab;
            public ViewHolder(View view) {
                super(view);
                exect_dt=(TextView) view.findViewById(R.id.exect_dt);
                exect_type=(TextView) view.findViewById(R.id.exect_type);
                exect_name=(TextView) view.findViewById(R.id.exect_name);
                exect_from=(TextView) view.findViewById(R.id.exect_from);
                exect_to=(TextView) view.findViewById(R.id.exect_to);
                exect_duration=(TextView) view.findViewById(R.id.exect_duration);
            }
        }
    }
}
