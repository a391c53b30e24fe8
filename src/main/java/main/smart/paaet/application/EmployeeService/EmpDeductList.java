/*
 * Shows the signed-in employee's monthly lateness deductions for a chosen year in a list.
 * onActivityCreated binds the views, a shared non-cancelable progress dialog, the back button and
 * a year picker, or opens NoNetwork when offline. It then shows the current year and calls
 * IsAuthenticated. That method POSTs the stored credentials, shows the employee name from the
 * reply, and then calls Load_Deduction_data. That method GETs the year's rows, turns each into a
 * DeductData and hands the list to the inner adapter. Picking another year runs the same chain
 * again through updateLabel.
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
import main.smart.paaet.application.DataModel.DeductData;
import main.smart.paaet.application.DataModel.YearPickrerDialog;
import main.smart.paaet.application.Login;
import main.smart.paaet.application.NoNetwork;
import main.smart.paaet.application.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment state is shared across callbacks: tYear and tMonth hold the selected period, and
 * the request callbacks read them when the reply arrives. deductList is rebuilt on each successful
 * load.
 */
public class EmpDeductList extends Fragment {
    ArrayList<DeductData> deductList;
    EditText edittext;
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener date;
    /**
     * Static, so every instance of this fragment shares one progress dialog. Each request shows
     * it, and every success and error path is expected to dismiss it.
     */
    public static Dialog dialog_alret;

    TextView empname, empnametitle, fin_name;

    /**
     * Applied as the per-attempt timeout of both requests, i.e. 500 seconds.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 500000;
    String pass;
    boolean IsData = false;
    private int mYear, mMonth, mDay;
    /**
     * Zero means no period has been chosen yet. onActivityCreated sets them to the current year
     * and the one-based current month before any picker can open.
     */
    private int tYear = 0, tMonth = 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The root is re-fonted before it is returned, so every TextView in the layout uses the
        // bundled Arabic font from the start.
        View root = inflater.inflate(R.layout.deductemptable, container, false);
        overrideFonts(getActivity(), root);
        return root;
    }

    /**
     * Walks the view tree depth-first: a ViewGroup recurses into each child, and a TextView leaf
     * gets the asset font. Buttons and EditTexts extend TextView, so they are included. Any
     * exception, such as a missing asset, is swallowed, which leaves the default fonts in place.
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

    RecyclerView recycler_Schedule;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");

        // Views are looked up through the activity because the fragment's layout is already part
        // of the activity's hierarchy by this callback.
        recycler_Schedule = (RecyclerView) getActivity().findViewById(R.id.deduct_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycler_Schedule.setLayoutManager(llm);

        empname = (TextView) getActivity().findViewById(R.id.empname);
        empnametitle = (TextView) getActivity().findViewById(R.id.empnametitle);

        empname.setTypeface(custom_font);
        empnametitle.setTypeface(custom_font);

        // Not cancelable, so the user cannot back out of it while a request is running; only the
        // request callbacks close it.
        dialog_alret = new Dialog(getActivity());
        dialog_alret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alret.setCancelable(false);
        dialog_alret.setContentView(R.layout.dialog);
        dialog_alret.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView back = (TextView) getActivity().findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when there is an entry, so tapping back on the first fragment does
                // nothing instead of acting on an empty stack.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        ConnectionDetector cd = new ConnectionDetector(getActivity());
        boolean isInternetPresent = cd.isConnectingToInternet();

        // Offline: NoNetwork is opened and none of the date widgets or requests are set up, so
        // myCalendar and edittext stay null for this instance.
        if (isInternetPresent == false) {
            Intent i = new Intent(getActivity(), NoNetwork.class);
            startActivity(i);
        } else {
            myCalendar = Calendar.getInstance();
            edittext = (EditText) getActivity().findViewById(R.id.deductdate);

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

                    // tYear is set to the current year just below, before any click can arrive, so
                    // the picker opens at the current period first and at the last picked one
                    // afterwards.
                    YearPickrerDialog yearPickrerDialog = new YearPickrerDialog();
                    if (tYear > 0) {
                        yearPickrerDialog.setTyear(tYear);
                        yearPickrerDialog.setTmonth(tMonth);
                    }
                    yearPickrerDialog.setListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day_of_month) {
                            // The picked values are stored in the fields that the authentication
                            // callback later reads to choose the year to load.
                            tYear = year;
                            tMonth = month;
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, month);
                            myCalendar.set(Calendar.DAY_OF_MONTH, day_of_month);
                            updateLabel();
                        }
                    });
                    yearPickrerDialog.show(getActivity().getFragmentManager(), "MonthYearPickerDialog");

                }
            });


            // Seeds the period with the current year and a one-based month. For example,
            // Calendar.MONTH 0 becomes 1.
            tYear = Calendar.getInstance().get(Calendar.YEAR);
            tMonth = Calendar.getInstance().get(Calendar.MONTH) + 1; // Note: zero based!
            // Locale.US keeps the year in ASCII digits even when the device uses a locale with
            // other numerals, such as Arabic.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
            edittext.setText(sdf.format(Calendar.getInstance().getTime()));

            // Starts the first load. The list fills in asynchronously once both requests have
            // answered.
            IsAuthenticated();
            if (IsData == false) {

                final Dialog dialog = new Dialog(getActivity());
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                View promptView = layoutInflater.inflate(R.layout.alertnodata, null);

                final Button ok = (Button) promptView.findViewById(R.id.ok);
                final TextView tt = (TextView) promptView.findViewById(R.id.tt);
                tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                ok.setTypeface(custom_font);
                tt.setTypeface(custom_font);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.setContentView(promptView);
            }
        }
    }

    /**
     * The field shows only the year, matching the year-only URL of the deduction request. It then
     * refetches, starting again from authentication.
     */
    private void updateLabel() {


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        edittext.setText(sdf.format(myCalendar.getTime()));
        IsAuthenticated();

    }


    /**
     * Each call re-authenticates before loading, so every year change costs two requests: a POST
     * here, then the GET in Load_Deduction_data.
     */
    private void IsAuthenticated() {
        dialog_alret.show();
        // Installs a fresh in-memory cookie store as the JVM default. HttpURLConnection, which
        // Volley uses on current Android, consults it, so cookies set by this reply can accompany
        // the following GET.
        CookieHandler.setDefault(new CookieManager());
        // Credentials are read from Login's shared preferences when the request is built, not when
        // it is sent.
        final String pass = Login.SharedPreferencesContain(getActivity(), "Tpassword");
        final String userName = Login.SharedPreferencesContain(getActivity(), "TuserName");
        String ServiceId = "SERVICE_PIN";
        String url = "https://attendance.example/attendwcfservice/employeeattendance.svc/AuthenticateUserQ?ServicePin=" + ServiceId;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    // Starts null and becomes non-null only if the reply parses as a JSON object;
                    // the load below is gated on it.
                    JSONObject obj = null;

                    @Override
                    public void onResponse(String response) {
                        try {

                            obj = new JSONObject(response);
                            // If the reply parses but has no EmpName, obj is already set. The name
                            // then stays unchanged, yet the deduction load below still runs.
                            empname.setText(obj.getString("EmpName"));
                        } catch (JSONException e) {
                            dialog_alret.dismiss();
                        }
                        Log.e("status", "");
                        try {
                            dialog_alret.dismiss();
                            if (obj != null) {

                                // Uses the fields' values at reply time, so the most recent picker
                                // selection wins.
                                Load_Deduction_data(Integer.toString(tYear), Integer.toString(tMonth));
                            }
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
                        // Two toasts are queued, the Volley error text followed by a generic
                        // "error".
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                    }


                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserName", userName);
                params.put("password", pass);
                return params;
            }
        };
        // A new queue is created for every call rather than reusing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        // 500-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Only the year reaches the URL; each returned array element describes one month of that year.
     */
    private void Load_Deduction_data(String tYear, String tMonth) {

        dialog_alret.show();
        Login.SharedPreferencesContain(getActivity(), "tokenid");
        String url = "https://attendance.example/attendwcfservice/employeeattendance.svc/GetMonthlyLate/" + tYear;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    // A new listener is built for each request, so this starts null on every load.
                    JSONArray obj;

                    @Override
                    public void onResponse(String response) {

                        try {
                            // A reply that is not a JSON array leaves obj null. The progress
                            // dialog is closed and the early return below keeps the previous list
                            // on screen.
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
                            DeductData recyclerData;
                            // Rebuilt from scratch. If element three of five fails to parse, the
                            // catch below fires with two rows in the list, and setdata still shows
                            // those two.
                            deductList = new ArrayList<>();
                            for (int i = 0; i < obj.length(); i++) {
                                JSONObject jsonObject = obj.getJSONObject(i);
                                recyclerData = new DeductData(jsonObject);
                                deductList.add(recyclerData);
                            }
                            dialog_alret.dismiss();
                            // An empty array shows the full-screen no-data dialog. setdata still
                            // runs, so the list is replaced by an empty one. The activity check
                            // avoids touching assets after the fragment has detached.
                            if (obj.length() == 0 && getActivity() != null) {

                                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");

                                final Dialog dialog = new Dialog(getActivity());
                                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                                View promptView = layoutInflater.inflate(R.layout.alertnodata, null);

                                final Button ok = (Button) promptView.findViewById(R.id.ok);
                                final TextView tt = (TextView) promptView.findViewById(R.id.tt);
                                tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                                ok.setTypeface(custom_font);
                                tt.setTypeface(custom_font);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                Window window = dialog.getWindow();
                                window.setGravity(Gravity.CENTER);
                                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                dialog.setContentView(promptView);
                                dialog.show();
                            }

                        } catch (JSONException e) {
                            dialog_alret.dismiss();
                        }
                        // Runs after both the success and the parse-failure paths, attaching
                        // whatever deductList holds.
                        setdata();

                    }

                    public void setdata() {
                        try {

                            // A new adapter is created on every load instead of updating the old
                            // one. Any failure here only closes the progress dialog.
                            EmpDeduct_adapter adapter = new EmpDeduct_adapter(getActivity(), deductList);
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
            // Volley uses getParams only for request bodies such as POST, so this empty map has no
            // effect on the GET.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Adapter Class
     */
    private class EmpDeduct_adapter extends RecyclerView.Adapter<EmpDeduct_adapter.ViewHolder> {

        Context context;
        ArrayList<String> Rooms;
        View view1;
        ViewHolder viewHolder1;
        ArrayList<String> StartTimes, ShortNames;
        ArrayList<DeductData> product_cate_list;

        /**
         * The list is stored by reference; a later load builds a new list and a new adapter rather
         * than changing this one.
         */
        public EmpDeduct_adapter(Context context, ArrayList<DeductData> product_cate_list) {
            this.context = context;
            this.product_cate_list = product_cate_list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            view1 = LayoutInflater.from(context).inflate(R.layout.deduct_item, parent, false);
            viewHolder1 = new ViewHolder(view1);
            return viewHolder1;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The font is loaded from assets again on every bind.
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
            holder.deduct_no.setTypeface(custom_font);
            holder.deduct_month.setTypeface(custom_font);
            holder.deduct_late.setTypeface(custom_font);
            holder.dedct_deduction.setTypeface(custom_font);

            // Row numbers are one-based, so position 2 shows "3". The remaining columns come
            // straight from the DeductData at that position.
            holder.deduct_no.setText(Integer.toString(position + 1));
            holder.deduct_month.setText(product_cate_list.get(position).getMonthID());
            holder.deduct_late.setText(product_cate_list.get(position).getMonthLateTotal());
            holder.dedct_deduction.setText(product_cate_list.get(position).getDeductionDaysDesc());
        }

        @Override
        public int getItemCount() {
            // Sized from the list handed in; an empty list yields no rows.
            return product_cate_list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView deduct_no, deduct_month, deduct_late,dedct_deduction;
            FloatingActionButton fab;

            /**
             * Cell views are looked up once per holder and reused as RecyclerView rebinds it to
             * other positions.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                deduct_no = (TextView) itemView.findViewById(R.id.deduct_no);
                deduct_month = (TextView) itemView.findViewById(R.id.deduct_month);
                deduct_late = (TextView) itemView.findViewById(R.id.deduct_late);
                dedct_deduction = (TextView) itemView.findViewById(R.id.dedct_deduction);
            }
        }
    }
}
