/*
 * Shows the signed-in employee's sick leaves for a chosen year as a list. Once the activity is
 * ready, it sets fonts, builds a loading dialog, checks the network and fills the year field with
 * the current year. Each load is two chained requests. IsAuthenticated posts the stored user name
 * and password and writes the returned employee name. On a parsed reply it calls Load_Sick_data,
 * which fetches the leaves for tYear and hands them to an EmpVac_adapter. Picking a year in the
 * picker reruns the chain; the loading dialog is shown before each request and dismissed on each
 * reply and error path.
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

/**
 * Fragment whose views are looked up through the host activity, so it depends on the layout
 * inflated in onCreateView being attached before onActivityCreated runs.
 */
public class EmpSickList extends Fragment {

    RecyclerView recycler_Schedule;
    /**
     * Per-attempt socket timeout in milliseconds, here 500 seconds, used by both requests' retry
     * policies.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 500000;
    /**
     * Replaced with a new list on every successful array parse, so earlier results never mix with
     * a new year's rows.
     */
    ArrayList<VacData> sickLeaveList;
    TextView empname, empnametitle, headerTitle;
    /**
     * Static, so all instances share one loading dialog; each onActivityCreated replaces it with a
     * dialog bound to the current activity.
     */
    public static Dialog dialog_alret;
    EditText edittext;
    Calendar myCalendar;
    boolean IsData = false;
    DatePickerDialog.OnDateSetListener date;
    private int mYear;
    private int mDay;
    private int mMonth;
    String pass;
    TextView fin_name;
    // one queue for the screen's requests: each new queue starts worker threads that keep running
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vacemptable,container,false);
        overrideFonts(getActivity(), rootView);
        return rootView;
    }
    /**
     * Walks the view tree depth first: groups recurse into children, and leaves that are TextView,
     * which includes Button and EditText, get the asset font. Each call has its own try, so a
     * failure on one leaf is swallowed there and its siblings are still processed.
     */
    private void overrideFonts(Context context, View v) {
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
        recycler_Schedule = (RecyclerView) getActivity().findViewById(R.id.vac_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_Schedule.setLayoutManager(mLayoutManager);
        empname = (TextView) getActivity().findViewById(R.id.empname);
        empnametitle = (TextView) getActivity().findViewById(R.id.empnametitle);
        headerTitle = (TextView) getActivity().findViewById(R.id.vac_header);
        empname.setTypeface(custom_font);
        headerTitle.setTypeface(custom_font);
        headerTitle.setText("مرضياتي");
        empnametitle.setTypeface(custom_font);
        TextView back = (TextView) getActivity().findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when there is an entry, so with an empty back stack the back label
                // does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }

            }
        });

        dialog_alret = new Dialog(getActivity());
        dialog_alret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the request callbacks can close it, never a back press or an
        // outside tap.
        dialog_alret.setCancelable(false);
        dialog_alret.setContentView(R.layout.dialog);
        dialog_alret.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ConnectionDetector conn = new ConnectionDetector(getActivity());
        // Without a connection it opens NoNetwork and skips the year field setup and both
        // requests.
        if (!conn.isConnectingToInternet()) {
            Intent i = new Intent(getActivity(), NoNetwork.class);
            startActivity(i);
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
                public void onClick(View v) {
                    // Opens the month-year picker preset to the last chosen year and month, which
                    // onActivityCreated has already set to today's values.
                    final YearPickrerDialog rpd = new YearPickrerDialog();
                    if (tYear > 0) {
                        rpd.setTyear(tYear);
                        rpd.setTmonth(tMonth);
                    }
                    rpd.setListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // Storing the picked values makes the next picker open on them, and
                            // makes the load that updateLabel triggers use the new year.
                            tYear = year;
                            tMonth = monthOfYear;
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, monthOfYear);
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            updateLabel();
                        }
                    });
                    // Shown through the activity's framework fragment manager, not the support one
                    // this fragment belongs to.
                    rpd.show(getActivity().getFragmentManager(), "MonthYearPickerDialog");
                }
            });

            Calendar now = Calendar.getInstance();
            // Calendar.MONTH is zero based, so a March date gives 2 and tMonth becomes 3.
            tYear = now.get(Calendar.YEAR);
            tMonth = now.get(Calendar.MONTH) + 1;
            String myFormat = "yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            // The field shows only the four-digit year, in US locale digits, matching what
            // updateLabel writes later.
            edittext.setText(sdf.format(Calendar.getInstance().getTime()));

            // Starts the authenticate-then-load chain for the current year.
            IsAuthenticated();
            if (IsData == false) {
                final Dialog dialog1 = new Dialog(getActivity());
                LayoutInflater inflater1 = LayoutInflater.from(getActivity());
                View view1 = inflater1.inflate(R.layout.alertnodata, null);
                Button okBtn = (Button) view1.findViewById(R.id.ok);
                TextView textView = (TextView) view1.findViewById(R.id.tt);
                textView.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                okBtn.setTypeface(custom_font);
                textView.setTypeface(custom_font);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                Window window = dialog1.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog1.setContentView(view1);
            }
        }
    }

    /**
     * Year and month sent to the load; they stay zero until onActivityCreated fills them.
     */
    private int tYear = 0;
    private int tMonth = 0;

    /**
     * Writes only the year of myCalendar into the field, then reruns the whole chain, so every
     * picker choice triggers a fresh login and a fresh load.
     */
    private void updateLabel() {

        String myFormat = "yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        edittext.setText(sdf.format(myCalendar.getTime()));
        IsAuthenticated();
    }

    /**
     * Shows the loading dialog, posts the stored credentials as form fields, and on a reply that
     * parses as a JSON object sets the employee name and calls Load_Sick_data.
     */
    private void IsAuthenticated() {
        dialog_alret.show();
        // Installs a fresh in-memory cookie store as the process-wide default. Volley's
        // HttpURLConnection stack consults it, so cookies from the login reply go with the later
        // GET; each call drops the earlier cookies.
        CookieManager manager = new CookieManager();
        CookieHandler.setDefault(manager);
        final String password = Login.SharedPreferencesContain(getActivity(), "Tpassword");
        final String userName = Login.SharedPreferencesContain(getActivity(), "TuserName");
        String uri = "https://webapps.example/attendwcfservice/employeeattendance.svc/AuthenticateUserQ?ServicePin=" + "YOUR_SERVICE_PIN";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                uri, new Response.Listener<String>() {

            // Held by this listener instance, and each call builds a new listener, so it starts
            // null for every login.
            JSONObject obj = null;

            @Override
            public void onResponse(String response) {
                try {
                    obj = new JSONObject(response);
                    // If the reply parses but has no EmpName, getString throws after obj is
                    // already set, so the name stays unchanged but the load below still runs.
                    empname.setText(obj.getString("EmpName"));


                } catch (JSONException e) {

                    dialog_alret.dismiss();

                }
                String tag_json_obj = "";
                Log.e("status", tag_json_obj);
                try {
                    dialog_alret.dismiss();
                    // A reply that is not a JSON object leaves obj null, so no load is started.
                    if (obj != null) {


                        Load_Sick_data(Integer.toString(tYear), Integer.toString(tMonth));
                    }
                } catch (Exception e) {
                    dialog_alret.dismiss();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses before the attachment check so the dialog closes even when the
                // fragment has left its activity.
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
        // Created lazily on the first request and reused by both the login and the load.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.add(strReq);
        // One retry, and the backoff multiplier of 1.0 adds the current timeout to itself, so the
        // retry waits 1,000,000 ms after a first attempt of 500,000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                1.0f));
    }

    /**
     * Fetches the sick leaves for the given year, turns each array element into a VacData, and
     * shows the result, or a no-data dialog for an empty array.
     */
    private void Load_Sick_data(String year, String Month) {
        dialog_alret.show();
        String tokenid = Login.SharedPreferencesContain(getActivity(), "tokenid");
        // Only the year goes into the path; the Month argument is not part of the request.
        String uri = "https://webapps.example/attendwcfservice/employeeattendance.svc/GetSickLeaves/"+year ;
        StringRequest strReq = new StringRequest(Request.Method.GET,
                uri, new Response.Listener<String>() {

            // Stays null when the body is not a JSON array, which the check below uses to stop
            // early.
            JSONArray obj;

            @Override
            public void onResponse(String response) {
                try {
                    obj = new JSONArray(response);


                } catch (JSONException e) {
                    dialog_alret.dismiss();
                }
                // nothing to show when the response was not a JSON array
                if (obj == null) {
                    return;
                }
                String tag_json_obj = "";
                Log.e("status", tag_json_obj);
                try {
                    // A new list per reply, so the adapter built in setdata never sees rows from
                    // an earlier year.
                    sickLeaveList = new ArrayList<VacData>();
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject json_obj = obj.getJSONObject(i);
                        VacData sort_product_data = new VacData(json_obj);
                        sickLeaveList.add(sort_product_data);
                    }
                    dialog_alret.dismiss();
                    // An empty array shows the no-data dialog, but only while attached, since the
                    // font and inflater need the activity; setdata still installs an empty adapter
                    // afterwards.
                    if (obj.length() == 0 && getActivity() != null) {
                        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        final Dialog dialog1 = new Dialog(getActivity());
                        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
                        View view1 = inflater1.inflate(R.layout.alertnodata, null);
                        Button okBtn = (Button) view1.findViewById(R.id.ok);
                        TextView textView = (TextView) view1.findViewById(R.id.tt);
                        textView.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        okBtn.setTypeface(custom_font);
                        textView.setTypeface(custom_font);
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                        Window window = dialog1.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog1.setContentView(view1);
                        dialog1.show();
                    }

                } catch (JSONException e) {
                    dialog_alret.dismiss();
                }
                // Runs after both a full parse and a partial one, so the list always reflects what
                // was parsed.
                setdata();


            }

            // Builds a new adapter over sickLeaveList and swaps it onto the list; any exception
            // here only closes the loading dialog.
            public void setdata() {
                try {
                    EmpVac_adapter Adapter = new EmpVac_adapter(getActivity(), sickLeaveList);
                    Log.e("eroor1", "tag");
                    recycler_Schedule.setAdapter(Adapter);

                } catch (Exception e) {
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
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.add(strReq);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                1.0f));
    }

    /**
     * Binds each VacData to a row of the list: type, start, end and period, plus a fixed title
     * label.
     */
    private class EmpVac_adapter extends RecyclerView.Adapter<EmpVac_adapter.ViewHolder> {
        Context c;
        android.view.View v;
        ArrayList<VacData> product_cate_list;
        ViewHolder holder;
        ArrayList<String> StartTimes;
        ArrayList<String> Rooms;
        ArrayList<String> ShortNames;

        /**
         * Keeps the same list object the fragment built, so the rows shown are exactly that list's
         * contents.
         */
        public EmpVac_adapter(Context context, ArrayList<VacData> product_cate_list) {
            this.c = context;
            this.product_cate_list = product_cate_list;
        }

        /**
         * Caches the row's text views once so binding does not search the row on every reuse.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            // Define the View variables and initialise them using the super.itemView
            public TextView vac_type;
            public TextView vac_from;
            public TextView vac_to;
            public TextView vac_duration;
            public TextView vac_title;
            FloatingActionButton fab;

            public ViewHolder(android.view.View itemView) {
                super(itemView);

                vac_type = (TextView) itemView.findViewById(R.id.vac_type);
                vac_from = (TextView) itemView.findViewById(R.id.vac_from);
                vac_to = (TextView) itemView.findViewById(R.id.vac_to);
                vac_duration = (TextView) itemView.findViewById(R.id.vac_duration);
                vac_title = (TextView) itemView.findViewById(R.id.vac_title);
            }
        }

        /**
         * Besides returning the holder, it stores the last inflated view and holder in the
         * adapter's fields.
         */
        public EmpVac_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate a layout from the xml file and return the holder
            v = LayoutInflater.from(c).inflate(R.layout.vac_item_list, parent, false);
            holder = new ViewHolder(v);
            return holder;

        }

        /**
         * Loads the font from assets on each bind and applies it to four fields; vac_title is not
         * given the font here and keeps the font from its layout.
         */
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Bind the XML resource to each item

            Typeface custom_font = Typeface.createFromAsset(c.getAssets(),  "font/arabic.ttf");
            holder.vac_type.setTypeface(custom_font);
            holder.vac_from.setTypeface(custom_font);
            holder.vac_to.setTypeface(custom_font);
            holder.vac_duration.setTypeface(custom_font);

            holder.vac_type.setText(product_cate_list.get(position).getLeaveName());
            holder.vac_from.setText(product_cate_list.get(position).getStartDate());
            holder.vac_to.setText(product_cate_list.get(position).getEndDate());
            holder.vac_duration.setText(product_cate_list.get(position).getPeriod());
            holder.vac_title.setText("نوع المرضية");

        }


        /**
         * The row count is the list size, so an empty reply shows no rows.
         */
        public int getItemCount() {
            // Return the total number of items.
            return product_cate_list.size();
        }
    }
}
