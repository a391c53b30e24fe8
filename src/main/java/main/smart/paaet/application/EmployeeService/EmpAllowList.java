/*
 * Fetches one month's allowance records for the logged-in employee from a remote web service and
 * lists them in a RecyclerView. On start it checks connectivity, fills the date field with the
 * current month, then calls IsAuthenticated. That method posts the stored user name and password,
 * shows the returned employee name and, once the reply parses, calls Load_VacT_data with tYear and
 * tMonth. Load_VacT_data issues a GET, turns each JSON object into an AllowData, keeps them in
 * allowList and hands them to EmpVac_adapter. Picking another month repeats the same chain, and
 * the shared dialog_alret serves as a busy indicator that each request shows and its callbacks
 * dismiss.
 */
package main.smart.paaet.application.EmployeeService;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import main.smart.paaet.application.DataModel.AllowData;
import main.smart.paaet.application.DataModel.MonthYearPickerDialog;
import main.smart.paaet.application.Login;
import main.smart.paaet.application.NoNetwork;
import main.smart.paaet.application.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmpAllowList extends Fragment {
    TextView empname,empnametitle,headerTitle;
    RecyclerView recycler_Schedule;
    Calendar myCalendar;
    String pass;
    ArrayList<AllowData> allowList;
    TextView fin_name;
    /**
     * Timeout in milliseconds (500 seconds) given to both requests' retry policies.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 500000;
    /**
     * Static, so one busy dialog is shared by every instance; each onActivityCreated replaces it
     * with a dialog bound to the current activity.
     */
    public static Dialog dialog_alret;
    boolean IsData=false;
    /**
     * Year and month sent to the allowance service; they also seed the picker dialog when it is
     * reopened.
     */
    private int tYear;
    private int tMonth;
    private int mYear, mMonth, mDay;
    EditText edittext;
    DatePickerDialog.OnDateSetListener date;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree gets the Arabic font before it is returned, so every TextView in the
        // layout starts with that typeface.
        View ret = inflater.inflate(R.layout.vacemptable, container, false);
        Context contextThemeWrapper = getActivity();
        overrideFonts(contextThemeWrapper, ret);
        return ret;
    }

    /**
     * Walks the view tree depth first, recursing into every ViewGroup and setting the font on each
     * leaf TextView; Button and EditText extend TextView, so they change too. Any exception, such
     * as a missing font asset, is swallowed and leaves the default typeface.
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
        final Typeface loadTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
        // Views are found through the activity rather than the fragment's own view, so these ids
        // must be present in the activity's hierarchy by the time onActivityCreated runs.
        recycler_Schedule = (RecyclerView) getActivity().findViewById(R.id.vac_list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_Schedule.setLayoutManager(mLinearLayoutManager);
        empname = (TextView) getActivity().findViewById(R.id.empname);
        empnametitle = (TextView) getActivity().findViewById(R.id.empnametitle);
        headerTitle = (TextView) getActivity().findViewById(R.id.vac_header);
        empname.setTypeface(loadTypeface);
        headerTitle.setTypeface(loadTypeface);
        headerTitle.setText("مهماتي");
        empnametitle.setTypeface(loadTypeface);
        TextView back=(TextView)getActivity().findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when the back stack has entries; with an empty stack the tap does
                // nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        // Non-cancelable with a transparent window, so the user cannot close it while a request is
        // in flight; only the request callbacks dismiss it.
        dialog_alret = new Dialog(getActivity());
        dialog_alret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alret.setCancelable(false);
        dialog_alret.setContentView(R.layout.dialog);
        dialog_alret.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //----------Network Check
        boolean isInternetPresent=false;
        ConnectionDetector cd=new ConnectionDetector(getActivity());
        isInternetPresent=cd.isConnectingToInternet();
        // When offline, this opens NoNetwork and skips all the remaining setup, so no date
        // listener is attached and no request is sent.
        if (!isInternetPresent) {
            Intent i = new Intent(getActivity(), NoNetwork.class);
            startActivity(i);
        }
        else
        {
            myCalendar = Calendar.getInstance();
            edittext= (EditText) getActivity().findViewById(R.id.vacdate);
            edittext.setHint("الشهر/السنة");
            // Copies a picked date into myCalendar and reloads through updateLabel.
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
                    // A new picker is built on every tap; since tYear is set during setup, it
                    // always opens on the last chosen year and month.
                    MonthYearPickerDialog pickerDialog = new MonthYearPickerDialog();
                    if (tYear > 0) {
                        pickerDialog.setTyear(tYear);
                        pickerDialog.setTmonth(tMonth);
                    }
                    pickerDialog.setListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // The picked values are stored before updateLabel runs, because the
                            // requests it starts read tYear and tMonth.
                            tYear = year;
                            tMonth = monthOfYear;
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, monthOfYear);
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            updateLabel();
                        }
                    });
                    pickerDialog
                            .show(getActivity().getFragmentManager(), "MonthYearPickerDialog");
                }
            });
            tYear = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so adding 1 turns 2 (the third month) into 3, the
            // same number the MM/yyyy label shows as "03".
            tMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy", Locale.US);
            edittext.setText(sdf.format(Calendar.getInstance().getTime()));
            // The request is asynchronous, so the IsData check below runs before any reply
            // arrives.
            IsAuthenticated();
            if(!IsData) {
                final Dialog dialog = new Dialog(getActivity());
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View subView = inflater.inflate(R.layout.alertnodata, null);
                Button ok = (Button) subView.findViewById(R.id.ok);
                TextView tt = (TextView) subView.findViewById(R.id.tt);
                tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                ok.setTypeface(loadTypeface);
                tt.setTypeface(loadTypeface);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                final Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                dialog.setContentView(subView);
            }
        }
    }

    /**
     * Rewrites the label as MM/yyyy from myCalendar, then runs the whole authenticate-and-load
     * chain again, so each pick sends the credentials anew.
     */
    private void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy", Locale.US);
        edittext.setText(sdf.format(myCalendar.getTime()));
        IsAuthenticated();
    }

    /**
     * Binds each AllowData to a vac_item_list row, showing its name, start date, end date and
     * period.
     */
    private class EmpVac_adapter extends RecyclerView.Adapter<EmpVac_adapter.ViewHolder> {

        View itemView;
        ViewHolder itemHolder;
        Context context;
        ArrayList<AllowData> product_cate_list;

        ArrayList<String> ShortNames;
        ArrayList<String> StartTimes;
        ArrayList<String> Rooms;


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView vac_type,vac_from,vac_to,vac_duration,vac_title;
            FloatingActionButton fab;

            public ViewHolder(View itemView) {
                super(itemView);

                vac_type = (TextView) itemView.findViewById(R.id.vac_type);
                vac_from = (TextView) itemView.findViewById(R.id.vac_from);
                vac_to = (TextView) itemView.findViewById(R.id.vac_to);
                vac_duration = (TextView) itemView.findViewById(R.id.vac_duration);
                vac_title = (TextView) itemView.findViewById(R.id.vac_title);
            }


        }

        public EmpVac_adapter(Context context, ArrayList<AllowData> product_categoriesList) {
            this.context = context;
            this.product_cate_list = product_categoriesList;

        }

        @Override
        public EmpVac_adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {

            // The itemView and itemHolder fields keep only the last row created; each call still
            // returns its own new holder.
            itemView = LayoutInflater.from(context).inflate(R.layout.vac_item_list, viewGroup, false);
            itemHolder = new ViewHolder(itemView);
            return itemHolder;
        }

        @Override
        public void onBindViewHolder(EmpVac_adapter.ViewHolder itemHolder, final int position) {
            // this is where you can pass the values to the view
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
            itemHolder.vac_type.setTypeface(tf);
            itemHolder.vac_from.setTypeface(tf);
            itemHolder.vac_to.setTypeface(tf);
            itemHolder.vac_duration.setTypeface(tf);
            itemHolder.vac_type.setText(product_cate_list.get(position).getAllowName());
            itemHolder.vac_from.setText(product_cate_list.get(position).getStartDate());
            itemHolder.vac_to.setText(product_cate_list.get(position).getEndDate());
            itemHolder.vac_duration.setText(product_cate_list.get(position).getPeriod());
            // The title is fixed text, the same for every row.
            itemHolder.vac_title.setText("وصف الاعفاء");

        }

        @Override
        public int getItemCount() {

            // Reads the list directly, so the adapter must be given a non-null list.
            return product_cate_list.size();
        }
    }
    /**
     * Shows the busy dialog, then installs a fresh process-wide CookieManager as the default
     * CookieHandler, so cookies kept from earlier calls are dropped and those from this reply are
     * held for the GET that follows.
     */
    private void IsAuthenticated() {
        dialog_alret.show();
        CookieHandler.setDefault(new CookieManager());
        // Credentials come from shared preferences through the Login helper, under the keys
        // "Tpassword" and "TuserName".
        final String pass=Login.SharedPreferencesContain(getActivity(),"Tpassword");
        final String userName=Login.SharedPreferencesContain(getActivity(),"TuserName");
        String url = "https://webapps.paaet.edu.kw/attendwcfservice/employeeattendance.svc/AuthenticateUserQ?ServicePin=SERVICE_PIN";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url, new Response.Listener<String>() {
            JSONObject obj;
            @Override
            public void onResponse(String response) {
                try {
                    // If the reply is not a JSON object, obj stays null and no load follows. If it
                    // parses but lacks "EmpName", obj is already set, so the name stays unchanged
                    // and the load still runs.
                    obj = new JSONObject(response);
                    empname.setText(obj.getString("EmpName"));
                } catch (JSONException e) {
                    dialog_alret.dismiss();
                }
                Log.e("status", "");

                try {
                    dialog_alret.dismiss();
                    // The month load runs only when obj was assigned; obj belongs to this
                    // listener, which each call creates anew, so it starts null.
                    if(obj!= null) {
                        Load_VacT_data(Integer.toString(tYear),Integer.toString(tMonth));
                    }
                } catch (Exception e) {
                    dialog_alret.dismiss();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The busy dialog is dismissed first so it never outlives a failed request.
                dialog_alret.dismiss();
                // the fragment has left its activity: no toast
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),error.toString(), Toast.LENGTH_LONG).show();
                Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();

            }
        }) {
            // Sent as form fields in the POST body.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserName", userName);
                params.put("password", pass);
                return params;
            }


        };
        // Each call creates a new RequestQueue.
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        // One retry with a backoff multiplier of 1, so the second attempt waits the same 500
        // seconds as the first.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                1f));
    }
    /**
     * Year and month go unpadded into the URL path, so month 3 is sent as "3" rather than "03".
     */
    private void Load_VacT_data(String year, String month) {
        dialog_alret.show();
        final String organizationId = Login.SharedPreferencesContain(getActivity(), "tokenid");
        String url="https://webapps.paaet.edu.kw/attendwcfservice/employeeattendance.svc/GetMonthAllowances/"+year+"/"+month;
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url, new Response.Listener<String>() {
            JSONArray obj;
            @Override
            public void onResponse(String response) {
                try {
                    // On a parse failure, obj stays null, and the busy dialog is dismissed before
                    // the early return below.
                    obj = new JSONArray(response);
                } catch (JSONException e) {
                    dialog_alret.dismiss();
                }
                // nothing to show when the response was not a JSON array
                if (obj == null) {
                    return;
                }
                Log.e("status", "");

                try {
                    // Builds a new list on every load, replacing allowList. If an element fails to
                    // parse, the catch dismisses the dialog and setdata still shows the rows read
                    // so far.
                    allowList = new ArrayList<AllowData>();
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject json_data = obj.getJSONObject(i);
                        AllowData st = new AllowData(json_data);
                        allowList.add(st);
                    }
                    dialog_alret.dismiss();
                    // An empty array, while the fragment is still attached, opens a full-screen
                    // notice whose single OK button closes it.
                    if (obj.length() == 0 && getActivity() != null){
                        Typeface loadTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        final Dialog dialog = new Dialog(getActivity());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View subView = inflater.inflate(R.layout.alertnodata, null);
                        Button ok=(Button)subView.findViewById(R.id.ok);
                        TextView tt=(TextView)subView.findViewById(R.id.tt);
                    tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                    ok.setTypeface(loadTypeface);
                    tt.setTypeface(loadTypeface);
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                    final Window window = dialog.getWindow();
                    window.setGravity(Gravity.CENTER);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
                    dialog.setContentView(subView);
                        dialog.show();
                    }
                } catch (JSONException e) {
                    dialog_alret.dismiss();
                }
                // Runs even when the array is empty, so an empty reply clears the rows from the
                // previous month.
                setdata();
            }

            // A new adapter is attached on every load rather than updating the current one; any
            // exception only dismisses the busy dialog.
            public void setdata() {
                try {
                    EmpVac_adapter recycler_adapter = new EmpVac_adapter(getActivity(), allowList);
                    final String error = "tag";
                    Log.e("eroor1", error);
                    recycler_Schedule.setAdapter(recycler_adapter);
                } catch (Exception e) {
                    dialog_alret.dismiss();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same handling as the login failure: dismiss, then skip the toasts once the
                // fragment is detached.
                dialog_alret.dismiss();
                // the fragment has left its activity: no toast
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),error.toString(), Toast.LENGTH_LONG).show();
                Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();

            }
        }) {
            // Returns no parameters; year and month travel in the URL path instead.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }


        };
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                1f));
    }


}
