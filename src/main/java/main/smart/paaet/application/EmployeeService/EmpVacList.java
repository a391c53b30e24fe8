/*
 * Shows an employee's leave records for a year the user picks, in a list with an Arabic font
 * applied throughout. When the activity is created, the fragment checks connectivity and fills the
 * year field with the current year. It then posts the stored credentials to an authentication
 * endpoint. A successful reply shows the employee name and starts a GET for that year's leaves,
 * which are parsed into VacData items and bound through the inner adapter. Picking another year
 * reruns the same authenticate-then-fetch chain. The static loading dialog, tYear, tMonth and
 * myCalendar are shared between these steps.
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
import main.smart.paaet.application.DataModel.VacData;
import main.smart.paaet.application.DataModel.YearPickrerDialog;
import main.smart.paaet.application.Login;
import main.smart.paaet.application.NoNetwork;
import main.smart.paaet.application.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmpVacList extends Fragment {

    TextView fin_name;
    boolean IsData=false;
    TextView empname, empnametitle;
    EditText edittext;
    String pass;
    /**
     * Loading overlay shared by every instance because it is static; each request shows it before
     * sending and dismisses it in every response path.
     */
    public static Dialog dialog_alret;
    RecyclerView recycler_Schedule;
    ArrayList<VacData> leaveList;
    /**
     * Socket timeout per attempt for both requests, 500,000 ms, which is 500 seconds.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 500000;
    /**
     * Year and month last used for a fetch; a tYear above zero makes the picker open at that year
     * and month.
     */
    private int tYear = 0;
    private int tMonth = 0;
    private int mYear, mMonth, mDay;
    Calendar myCalendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The font pass runs on the freshly inflated tree before it is returned, so every TextView
        // subclass in it (buttons and edit fields included) gets the asset font.
        View v = inflater.inflate(R.layout.vacemptable, container,
                false);
        overrideFonts(getActivity(), v);
        return v;
    }

    /**
     * Walks the view tree depth first, recursing into each ViewGroup child and setting the asset
     * typeface on each TextView leaf; any exception, such as a missing font asset, is swallowed
     * and stops the walk.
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
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);

        final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");

        // The lookups go through the activity, so they find the fragment's own views only once its
        // view is attached to the activity's hierarchy, which holds by this callback.
        recycler_Schedule = (RecyclerView) getActivity().findViewById(R.id.vac_list);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        recycler_Schedule.setLayoutManager(layoutManager);

        empname = (TextView) getActivity().findViewById(R.id.empname);
        empnametitle = (TextView) getActivity().findViewById(R.id.empnametitle);
        empname.setTypeface(typeface);
        empnametitle.setTypeface(typeface);

        TextView back = (TextView) getActivity().findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops only when there is an entry to pop, so the button does nothing on the first
                // screen of the back stack.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getFragmentManager().popBackStack();
            }
        });


        // Built once per activity creation and made non-cancelable, so only the request callbacks
        // can close it; the transparent window background leaves just the dialog layout visible.
        dialog_alret = new Dialog(getActivity());
        dialog_alret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alret.setCancelable(false);
        dialog_alret.setContentView(R.layout.dialog);
        dialog_alret.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        boolean isInternetPresent;
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        // check for Internet status
        if (!isInternetPresent) {
            // Without a connection none of the views below are wired and no request is sent.
            startActivity(new Intent(getActivity(), NoNetwork.class));

        } else {

            myCalendar = Calendar.getInstance();
            edittext = (EditText) getActivity().findViewById(R.id.vacdate);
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
                public void onClick(View view) {
                    // The picker reports only a year and month to the listener; the chosen values
                    // also become the preset for the next time it opens.
                    final YearPickrerDialog pd = new YearPickrerDialog();

                    if (tYear > 0) {
                        pd.setTyear(tYear);
                        pd.setTmonth(tMonth);
                    }

                    pd.setListener(new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The stored month is whatever the picker passes; it is handed to
                            // Load_Vac_data but never reaches the request.
                            tYear = year;
                            tMonth = monthOfYear;
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, monthOfYear);
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            // updateLabel rewrites the field and triggers a fresh authentication
                            // and fetch for the new year.
                            updateLabel();
                        }
                    });

                    pd.show(getActivity().getFragmentManager(), "MonthYearPickerDialog");
                }
            });

            // The initial month is 1-based (March gives 3), while the Calendar months set in the
            // listeners are 0-based.
            tYear = Calendar.getInstance().get(Calendar.YEAR);
            tMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            // The field shows only the four-digit year, formatted with the US locale so the digits
            // stay ASCII whatever the device locale.
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy", Locale.US);
            edittext.setText(dateformat
                    .format(Calendar.getInstance().getTime()));
            // Authentication runs first; the leaves request is only issued from its success
            // callback.
            IsAuthenticated();


            if (!IsData) {
                // Builds a full-screen, centered dialog from the no-data layout, whose OK button
                // dismisses it.
                final Dialog dialog = new Dialog(getActivity());
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View dialogview = inflater.inflate(R.layout.alertnodata, null);
                final Button button = (Button) dialogview.findViewById(R.id.ok);
                final TextView text = (TextView) dialogview.findViewById(R.id.tt);
                text.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");

                button.setTypeface(typeface);
                text.setTypeface(typeface);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.setContentView(dialogview);
            }
        }
    }

    DatePickerDialog.OnDateSetListener date;


    /**
     * Reformats the field from myCalendar as a year only, then repeats the authentication and
     * fetch chain.
     */
    private void updateLabel() {

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy", Locale.US);
        edittext.setText(dateformat
                .format(myCalendar.getTime()));

        IsAuthenticated();
    }

    /**
     * Sends a form POST with the stored user name and password; on a parseable reply it sets the
     * employee name and calls Load_Vac_data with tYear and tMonth.
     */
    private void IsAuthenticated() {
        dialog_alret.show();

        // A new process-wide cookie store is installed on each call, so cookies from earlier
        // sessions are dropped; Volley's HttpURLConnection stack uses this default handler, which
        // lets a cookie set by this reply go with the later leaves request.
        CookieHandler.setDefault(new CookieManager());

        // Credentials come from Login.SharedPreferencesContain under these keys and are captured
        // by getParams below.
        final String pass = Login.SharedPreferencesContain(getActivity(), "Tpassword");
        final String userName = Login.SharedPreferencesContain(getActivity(), "TuserName");
        String uri = "https://webapps.institute.example/attendwcfservice/employeeattendance.svc/AuthenticateUserQ?ServicePin=YOUR_SERVICE_PIN";

        StringRequest postRequest = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    JSONObject JSON_response = null;

                    @Override
                    public void onResponse(String response) {
                        try {
                            // If parsing fails, JSON_response stays null and no fetch follows; if
                            // parsing succeeds but the name key is missing, getString throws after
                            // assignment, so the fetch still runs.
                            JSON_response = new JSONObject(response);
                            empname.setText(JSON_response.getString("EmpName"));

                        } catch (JSONException e) {
                            dialog_alret.dismiss();
                        }
                        Log.e("status", "");

                        try {

                            dialog_alret.dismiss();
                            // Any object that parsed counts as success here; the reply's content
                            // is not checked beyond the name.
                            if (JSON_response != null) {
                                Load_Vac_data(Integer.toString(tYear), Integer.toString(tMonth));
                            }

                        } catch (Exception e) {
                            dialog_alret.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismisses first so the overlay closes even when the fragment is detached
                        // and the toasts are skipped.
                        dialog_alret.dismiss();
                        // the fragment has left its activity: no toast
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("UserName", userName);
                params.put("password", pass);
                return params;
            }

        };
        // A new queue is created for every request rather than reused.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(postRequest);
        // The timeout applies per attempt, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Fetches the leave list for the given year and replaces the adapter with the parsed items.
     */
    private void Load_Vac_data(String year, String month)
    {

        dialog_alret.show();
        Login.SharedPreferencesContain(getActivity(), "tokenid");

        // Only the year goes into the URL, as the last path segment; the month argument is not
        // sent.
        String uri = "https://webapps.institute.example/attendwcfservice/employeeattendance.svc/GetLeaves/" + year;

        StringRequest leavesRequest = new StringRequest(Request.Method.GET, uri,
                new Response.Listener<String>() {
                    // Held on the listener so it stays null when parsing fails, which the check
                    // below relies on.
                    JSONArray JSON_response;

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSON_response = new JSONArray(response);
                        } catch (JSONException e) {
                            dialog_alret.dismiss();
                        }
                        // nothing to show when the response was not a JSON array
                        if (JSON_response == null) {
                            return;
                        }
                        Log.e("status", "");

                        try {

                            // A fresh list is made before any parsing, so setdata always gets a
                            // non-null list; if an element fails to parse, the items added before
                            // it are kept and still shown.
                            leaveList = new ArrayList<VacData>();
                            for (int i = 0; i < JSON_response.length(); i++) {
                                JSONObject jsonObject = JSON_response.getJSONObject(i);
                                VacData attendancedata = new VacData(jsonObject);
                                leaveList.add(attendancedata);
                            }

                            dialog_alret.dismiss();
                            // An empty array opens the no-data dialog, but only while the fragment
                            // still has an activity to inflate and show it with.
                            if (JSON_response.length() == 0 && getActivity() != null) {
                                final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                                final Dialog dialog = new Dialog(getActivity());
                                LayoutInflater inflater = LayoutInflater.from(getActivity());
                                final View dialogview = inflater.inflate(R.layout.alertnodata, null);
                                final Button button = (Button) dialogview.findViewById(R.id.ok);
                                final TextView text = (TextView) dialogview.findViewById(R.id.tt);
                                text.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");

                                button.setTypeface(typeface);
                                text.setTypeface(typeface);

                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                Window window = dialog.getWindow();
                                window.setGravity(Gravity.CENTER);
                                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                dialog.setContentView(dialogview);
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            dialog_alret.dismiss();
                        }


                        // Runs after the empty check as well, so an empty reply replaces any
                        // previous rows with an empty list.
                        setdata();

                    }

                    // Wraps the current leaveList in a new adapter and installs it; an exception
                    // here only closes the loading overlay.
                    public void setdata() {
                        try {
                            EmpVac_adapter adapter = new EmpVac_adapter(getActivity(), leaveList);
                            Log.e("eroor1", "tag");
                            recycler_Schedule.setAdapter(adapter);

                        } catch (Exception e) {
                            dialog_alret.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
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
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                return params;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(leavesRequest);
        leavesRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Binds each VacData to one row showing leave name, start date, end date and period, in list
     * order.
     */
    private class EmpVac_adapter extends RecyclerView.Adapter<EmpVac_adapter.ViewHolder> {
        Context context;
        /**
         * The list passed in is used directly, not copied, and must not be null because
         * getItemCount reads its size.
         */
        ArrayList<VacData> product_cate_list;
        View view1;
        EmpVac_adapter.ViewHolder viewHolder1;
        ArrayList<String> StartTimes;
        ArrayList<String> Rooms;
        ArrayList<String> ShortNames;


        public EmpVac_adapter(Context context, ArrayList<VacData> product_cate_list) {

            this.context = context;
            this.product_cate_list = product_cate_list;

        }


        @Override
        public EmpVac_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // view1 and viewHolder1 keep only the most recently created row and holder.
            view1 = LayoutInflater.from(context).inflate(R.layout.vac_item_list, parent, false);

            viewHolder1 = new EmpVac_adapter.ViewHolder(view1);

            return viewHolder1;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // The typeface is loaded from the asset again on every bind, with the same font as the
            // rest of the screen.
            final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");

            holder.vac_type.setTypeface(typeface);
            holder.vac_from.setTypeface(typeface);
            holder.vac_to.setTypeface(typeface);
            holder.vac_duration.setTypeface(typeface);

            // Each row reads the item at its position through the VacData getters; the values are
            // shown as given, with no formatting.
            holder.vac_type.setText(product_cate_list.get(position).getLeaveName());
            holder.vac_from.setText(product_cate_list.get(position).getStartDate());
            holder.vac_to.setText(product_cate_list.get(position).getEndDate());
            holder.vac_duration.setText(product_cate_list.get(position).getPeriod());

            }

        @Override
        public int getItemCount() {
            return product_cate_list.size();
        }

        /**
         * Caches the four text views of a row so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView vac_type;
            public TextView vac_from;
            public TextView vac_to;
            public TextView vac_duration;
             FloatingActionButton fab;

            public ViewHolder(View view) {
                super(view);

                vac_type = (TextView) view.findViewById(R.id.vac_type);
                vac_from = (TextView) view.findViewById(R.id.vac_from);
                vac_to = (TextView) view.findViewById(R.id.vac_to);
                vac_duration = (TextView) view.findViewById(R.id.vac_duration);

            }

        }


    }
}
