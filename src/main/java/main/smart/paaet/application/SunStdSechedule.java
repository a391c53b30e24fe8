/*
 * Shows a student's lectures for one chosen weekday as a scrolling list, with an Arabic font asset
 * applied to its text. onActivityCreated first checks connectivity: offline it opens the NoNetwork
 * screen and sets up nothing else. Online it wires seven tab views, each tied to a weekDayIndex
 * from 1 to 7, loads index 1 at once, and sets up month/year pickers that write into a text field.
 * Each load sends a GET carrying the stored token through one shared Volley queue. The reply's
 * "Lecture" array becomes STDScheduleDayData items, which replace the list and go into a new
 * adapter on the recycler.
 */
package main.smart.paaet.application;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import main.smart.paaet.application.DataModel.MonthYearPickerDialog;
import main.smart.paaet.application.DataModel.STDScheduleDayData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SunStdSechedule extends Fragment {
    RecyclerView recycler_Schedule;
    /**
     * Replaced by a new list on every schedule reply rather than cleared, and then handed to a new
     * adapter. If two tabs are tapped quickly, whichever reply arrives last decides the rows
     * shown.
     */
    ArrayList<STDScheduleDayData> ScheuleList;
    /**
     * Decides which noSchedule value onActivityCreated stores: false writes "1" and builds the
     * no-data dialog, true writes "0".
     */
    boolean IsData=false;
    /**
     * Created on the first call to Load_Schedule_data and reused by every later load from this
     * fragment.
     */
    RequestQueue requestQueue;
    /**
     * Socket timeout in milliseconds (10 seconds) for each schedule request, passed to the retry
     * policy together with Volley's default retry count and backoff.
     */
    private static final int MY_SOCKET_TIMEOUT_MS  = 10000;
    String pass;
    TextView onekd,twokd,threekd,fourkd,other,friday,Satarday;
    TextView fin_name;
    /**
     * Created only on the online path of onActivityCreated. The picker listeners write into it and
     * updateLabel reads it, so both depend on that setup having run.
     */
    Calendar myCalendar ;
    EditText edittext;
    DatePickerDialog.OnDateSetListener date;
    /**
     * Today's year, month (zero-based) and day, read on each tap of btnDatePicker and used as the
     * initial values of the standard date picker.
     */
    private int mYear, mMonth, mDay;
    Button btnDatePicker;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.schedulesttable, container, false);
        overrideFonts(getActivity(),view);
        return view;
    }

    /**
     * Walks the view tree depth first. Each ViewGroup recurses into its children, and each
     * TextView leaf (which includes Buttons and EditTexts, since they extend TextView) gets a
     * Typeface newly loaded from the asset. Any exception, such as a missing font file, is
     * swallowed, and views not yet reached keep their default font.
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
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(),"font/arabic.ttf"));
            }
        } catch (Exception e) {
        }
    }
    /**
     * Called on every tap of edittext, so each tap builds a fresh dialog and nothing from an
     * earlier pick carries over.
     */
    private DatePickerDialog createDialogWithoutDateField() {
        // The initial date is fixed at 24 February 2014.
        // With a null listener the chosen date is not reported back.
        return new DatePickerDialog(getContext(), null, 2014, Calendar.FEBRUARY, 24);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");

        // Ids are looked up in the whole activity hierarchy, not in this fragment's own view, so
        // the first matching view anywhere in the activity is used.
        recycler_Schedule = (RecyclerView) getActivity().findViewById(R.id.recycler_schedulest);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_Schedule.setLayoutManager(linearLayoutManager);

        // These seven views act as tabs. Their click handlers below pass "1" to "7" to
        // Load_Schedule_data, in the order onekd, twokd, threekd, fourkd, other, friday, Satarday.
        onekd=(TextView) getActivity().findViewById(R.id.onekd);
        twokd=(TextView) getActivity().findViewById(R.id.twokd);
        threekd=(TextView) getActivity().findViewById(R.id.threekd);
        fourkd=(TextView) getActivity().findViewById(R.id.fourkd);
        other=(TextView) getActivity().findViewById(R.id.other);
        friday=(TextView) getActivity().findViewById(R.id.friday);
        Satarday=(TextView) getActivity().findViewById(R.id.satarday);



        // Without a connection the else branch is skipped entirely: no listeners are set, no
        // schedule is requested, and myCalendar stays null.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            startActivity(new Intent(getActivity(), NoNetwork.class));
        }

        else {

            // Shared by both picker listeners and by updateLabel.
            myCalendar = Calendar.getInstance();
            btnDatePicker=(Button) getActivity().findViewById(R.id.setpicker);
            btnDatePicker.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A new Calendar is read on each tap, so the initial values follow the current
                    // date rather than the last pick.
                    Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    // Date picker dialog (built but never shown)
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    // One is added to the month because DatePickerDialog reports
                                    // it zero-based. For example, day 5 with monthOfYear 0 gives
                                    // "5-1-" followed by the year.
                                    String selectedDate=dayOfMonth + "-"
                                            + (monthOfYear + 1) + "-" + year;


                                }
                            }, mYear, mMonth, mDay);

                    // custom dialog
                    MonthYearPickerDialog pd = new MonthYearPickerDialog();
                    pd.setListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The picker reports the month as 1..12 and day 0. Copied unchanged
                            // into the zero-based Calendar.MONTH, day 0 rolls the date back to the
                            // last day of the picked month.
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, monthOfYear);
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            // updateLabel reads myCalendar, so the three set calls must come
                            // before it.
                            updateLabel();

                        }
                    });

                    // Shown under the tag "MonthYearPickerDialog" through the activity's fragment
                    // manager, not this fragment's child manager.
                    pd.show(getActivity().getFragmentManager(), "MonthYearPickerDialog");
                }
            });

            edittext= (EditText) getActivity().findViewById(R.id.Birthday);
            // DatePickerDialog reports a zero-based month, which matches Calendar.MONTH, so the
            // values are copied unchanged before the label is refreshed.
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

            // Each tap shows the dialog from createDialogWithoutDateField. Because that dialog has
            // no listener, edittext changes only through the month/year picker.
            edittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    createDialogWithoutDateField().show();
                }
            });

            // Every tab handler follows the same rule: request that tab's day, give the tapped
            // view the corner_red background and white text, and give the other six raduis_corner
            // and black text, so exactly one tab looks selected. This one requests day "1".
            onekd.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("1");
                    v.setBackgroundResource(R.drawable.corner_red);
                    threekd.setBackgroundResource(R.drawable.raduis_corner);
                    twokd.setBackgroundResource(R.drawable.raduis_corner);
                    fourkd.setBackgroundResource(R.drawable.raduis_corner);
                    other.setBackgroundResource(R.drawable.raduis_corner);
                    friday.setBackgroundResource(R.drawable.raduis_corner);
                    Satarday.setBackgroundResource(R.drawable.raduis_corner);
                    onekd.setTextColor(Color.parseColor("#FFFFFF"));
                    twokd.setTextColor(Color.parseColor("#000000"));
                    threekd.setTextColor(Color.parseColor("#000000"));
                    other.setTextColor(Color.parseColor("#000000"));
                    fourkd.setTextColor(Color.parseColor("#000000"));
                    friday.setTextColor(Color.parseColor("#000000"));
                    Satarday.setTextColor(Color.parseColor("#000000"));
                }
            });

            // Same selection rule as the first tab, requesting day "2".
            twokd.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("2");
                    v.setBackgroundResource(R.drawable.corner_red);
                    onekd.setBackgroundResource(R.drawable.raduis_corner);
                    threekd.setBackgroundResource(R.drawable.raduis_corner);

                    fourkd.setBackgroundResource(R.drawable.raduis_corner);
                    other.setBackgroundResource(R.drawable.raduis_corner);
                    friday.setBackgroundResource(R.drawable.raduis_corner);
                    Satarday.setBackgroundResource(R.drawable.raduis_corner);
                    twokd.setTextColor(Color.parseColor("#FFFFFF"));
                    onekd.setTextColor(Color.parseColor("#000000"));
                    threekd.setTextColor(Color.parseColor("#000000"));
                    other.setTextColor(Color.parseColor("#000000"));
                    fourkd.setTextColor(Color.parseColor("#000000"));
                    friday.setTextColor(Color.parseColor("#000000"));
                    Satarday.setTextColor(Color.parseColor("#000000"));


                }
            });
            // Same selection rule, requesting day "3".
            threekd.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("3");
                    v.setBackgroundResource(R.drawable.corner_red);
                    onekd.setBackgroundResource(R.drawable.raduis_corner);
                    twokd.setBackgroundResource(R.drawable.raduis_corner);
                    fourkd.setBackgroundResource(R.drawable.raduis_corner);
                    other.setBackgroundResource(R.drawable.raduis_corner);
                    friday.setBackgroundResource(R.drawable.raduis_corner);
                    Satarday.setBackgroundResource(R.drawable.raduis_corner);
                    threekd.setTextColor(Color.parseColor("#FFFFFF"));
                    onekd.setTextColor(Color.parseColor("#000000"));
                    twokd.setTextColor(Color.parseColor("#000000"));
                    other.setTextColor(Color.parseColor("#000000"));
                    fourkd.setTextColor(Color.parseColor("#000000"));
                    friday.setTextColor(Color.parseColor("#000000"));
                    Satarday.setTextColor(Color.parseColor("#000000"));

                }
            });

            // Requests day "4". The colour and background calls run in a different order from the
            // other tabs, but the end state is the same: only this tab is red with white text.
            fourkd.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("4");
                    v.setBackgroundResource(R.drawable.corner_red);

                    fourkd.setTextColor(Color.parseColor("#FFFFFF"));
                    onekd.setTextColor(Color.parseColor("#000000"));
                    twokd.setTextColor(Color.parseColor("#000000"));
                    threekd.setTextColor(Color.parseColor("#000000"));
                    other.setTextColor(Color.parseColor("#000000"));
                    friday.setTextColor(Color.parseColor("#000000"));
                    Satarday.setTextColor(Color.parseColor("#000000"));

                    onekd.setBackgroundResource(R.drawable.raduis_corner);
                    twokd.setBackgroundResource(R.drawable.raduis_corner);
                    threekd.setBackgroundResource(R.drawable.raduis_corner);
                    other.setBackgroundResource(R.drawable.raduis_corner);
                    friday.setBackgroundResource(R.drawable.raduis_corner);
                    Satarday.setBackgroundResource(R.drawable.raduis_corner);

                }
            });

            // Same selection rule, requesting day "5".
            other.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("5");
                    v.setBackgroundResource(R.drawable.corner_red);
                    onekd.setBackgroundResource(R.drawable.raduis_corner);
                    twokd.setBackgroundResource(R.drawable.raduis_corner);
                    fourkd.setBackgroundResource(R.drawable.raduis_corner);
                    threekd.setBackgroundResource(R.drawable.raduis_corner);
                    friday.setBackgroundResource(R.drawable.raduis_corner);
                    Satarday.setBackgroundResource(R.drawable.raduis_corner);
                    other.setTextColor(Color.parseColor("#FFFFFF"));
                    onekd.setTextColor(Color.parseColor("#000000"));
                    twokd.setTextColor(Color.parseColor("#000000"));
                    threekd.setTextColor(Color.parseColor("#000000"));
                    fourkd.setTextColor(Color.parseColor("#000000"));
                    friday.setTextColor(Color.parseColor("#000000"));
                    Satarday.setTextColor(Color.parseColor("#000000"));

                }
            });

            // Same selection rule, requesting day "6".
            friday.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("6");
                    v.setBackgroundResource(R.drawable.corner_red);
                    onekd.setBackgroundResource(R.drawable.raduis_corner);
                    twokd.setBackgroundResource(R.drawable.raduis_corner);
                    fourkd.setBackgroundResource(R.drawable.raduis_corner);
                    threekd.setBackgroundResource(R.drawable.raduis_corner);
                    other.setBackgroundResource(R.drawable.raduis_corner);
                    Satarday.setBackgroundResource(R.drawable.raduis_corner);
                    friday.setTextColor(Color.parseColor("#FFFFFF"));
                    onekd.setTextColor(Color.parseColor("#000000"));
                    twokd.setTextColor(Color.parseColor("#000000"));
                    threekd.setTextColor(Color.parseColor("#000000"));
                    fourkd.setTextColor(Color.parseColor("#000000"));
                    other.setTextColor(Color.parseColor("#000000"));
                    Satarday.setTextColor(Color.parseColor("#000000"));

                }
            });

            // Same selection rule, requesting day "7".
            Satarday.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("7");
                    v.setBackgroundResource(R.drawable.corner_red);
                    onekd.setBackgroundResource(R.drawable.raduis_corner);
                    twokd.setBackgroundResource(R.drawable.raduis_corner);
                    fourkd.setBackgroundResource(R.drawable.raduis_corner);
                    threekd.setBackgroundResource(R.drawable.raduis_corner);
                    other.setBackgroundResource(R.drawable.raduis_corner);
                    friday.setBackgroundResource(R.drawable.raduis_corner);
                    Satarday.setTextColor(Color.parseColor("#FFFFFF"));
                    onekd.setTextColor(Color.parseColor("#000000"));
                    twokd.setTextColor(Color.parseColor("#000000"));
                    threekd.setTextColor(Color.parseColor("#000000"));
                    fourkd.setTextColor(Color.parseColor("#000000"));
                    other.setTextColor(Color.parseColor("#000000"));
                    friday.setTextColor(Color.parseColor("#000000"));

                }
            });

            // Initial state on entry: day "1" is requested, and the first tab is styled as
            // selected exactly as its click handler would style it.
            Load_Schedule_data("1");
            onekd.setBackgroundResource(R.drawable.corner_red);
            threekd.setBackgroundResource(R.drawable.raduis_corner);
            twokd.setBackgroundResource(R.drawable.raduis_corner);

            fourkd.setBackgroundResource(R.drawable.raduis_corner);
            other.setBackgroundResource(R.drawable.raduis_corner);
            friday.setBackgroundResource(R.drawable.raduis_corner);
            Satarday.setBackgroundResource(R.drawable.raduis_corner);
            onekd.setTextColor(Color.parseColor("#FFFFFF"));
            twokd.setTextColor(Color.parseColor("#000000"));
            threekd.setTextColor(Color.parseColor("#000000"));
            other.setTextColor(Color.parseColor("#000000"));
            fourkd.setTextColor(Color.parseColor("#000000"));
            friday.setTextColor(Color.parseColor("#000000"));
            Satarday.setTextColor(Color.parseColor("#000000"));
            // Load_Schedule_data only queues the request, so this check uses IsData as it stands
            // when it runs, not a value derived from the reply.
            if(IsData==false){
                Login.setSharedPreferences(getActivity(), "noSchedule",Integer.toString(1));



                // Inflated from alertnodata with a null parent, and its OK button dismisses it.
                final Dialog noDataDialog = new Dialog(getActivity());

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View view = inflater.inflate(R.layout.alertnodata, null);

                final Button okay=(Button)view.findViewById(R.id.ok);
                final TextView title = (TextView)view.findViewById(R.id.tt);
                title.setText("عغوا .. لا توجد بيانات في الوقت الحالي ");

                okay.setTypeface(mTypeface);
                title.setTypeface(mTypeface);



                okay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        noDataDialog.dismiss();


                    }
                });

                // The window is set to centre gravity and MATCH_PARENT in both directions, so the
                // dialog fills the screen.
                Window window = noDataDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                noDataDialog.setContentView(view);
            }
            else{
                Login.setSharedPreferences(getActivity(), "noSchedule",Integer.toString(0));
            }

        }
    }


    private void updateLabel() {

        // Two-digit month, a slash, then the last two digits of the year. For example, month index
        // 2 shows as "03". Locale.US keeps the digits Western regardless of the device locale.
        String myFormat = "MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        edittext.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Creates a new request queue on each call and asks for weekday index 1, expecting the reply
     * body to be a top-level JSON array.
     */
    private void Load_talaat(){
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url ="https://webapps.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc/json/GetStudentScheduleInformationByDay?format=1&tokenId="+Login.SharedPreferencesContain(getActivity(),"tokenid")+"&weekDayIndex=1";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        response.getJSONObject(i);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure shows a generic error alert. The OK button has an empty
                // handler, and pressing it simply closes the AlertDialog.
                final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setTitle("رسالة خطأ");
                alertDialog.setMessage("حدث خطأ غير متوقع");
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }

        });
        queue.add(jsonArrayRequest);
    }

    /**
     * day is the weekDayIndex sent to the service, "1" to "7" from the tabs. The reply replaces
     * the recycler's adapter, and failures only show toasts.
     */
    private void Load_Schedule_data(final String day){
        // The token is read from shared preferences on each call. For example, the friday tab
        // gives a URL ending in "&weekDayIndex=6".
        String url ="https://webapps.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc/json/GetStudentScheduleInformationByDay?format=1&tokenId="+Login.SharedPreferencesContain(getActivity(),"tokenid")+"&weekDayIndex="+day;

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    // A field of this listener instance, and each call creates a new listener, so
                    // it starts as null for every request.
                    JSONArray lectures;
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object, or that lacks "Lecture", throws
                            // here. The exception is swallowed and lectures stays null.
                            JSONObject jsonRootObject  = new JSONObject(response);
                            lectures =jsonRootObject.getJSONArray("Lecture");



                        } catch (JSONException e) {
                        }
                        Log.e("status","");
                        try {
                            // For example, a body {"Lecture":[{...},{...}]} yields two
                            // STDScheduleDayData items and therefore two rows.
                            ScheuleList=new ArrayList<>();
                            // lectures stays null when the body is not a JSON object or has no
                            // "Lecture" array, so the guard turns a malformed reply into an empty
                            // list instead of an exception.
                            for (int i = 0; lectures != null && i < lectures.length(); i++) {
                                ScheuleList.add(new STDScheduleDayData(lectures.getJSONObject(i)));
                            }
                        }catch (JSONException e){
                        }
                        // Runs even when parsing failed. An empty list then produces an adapter
                        // with no items, which clears the rows of the previously shown day.
                        setdata();

                    }
                    // Builds a new adapter around the current ScheuleList on each reply instead of
                    // updating the existing one. Any exception here is swallowed.
                    public void setdata(){

                        try {

                            // create an Object for Adapter
                            Schedule_adapter adapter=new Schedule_adapter(getActivity(),ScheuleList);

                            Log.e("eroor1","tag");
                            // set the adapter object to the Recyclerview
                            recycler_Schedule.setAdapter(adapter);
                        }
                        catch (Exception e){}
                    }
                },

                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        // the fragment has left its activity: no toast
                        if (getActivity() == null) {
                            return;
                        }
                        // Two toasts are queued: the Volley error text, then the plain "error".
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns an empty map, so no form parameters are added; everything the service
                // needs travels in the URL query.
                Map<String, String>  params = new HashMap<String, String>();


                return params;
            }
        };

        // One request queue serves every load: each new queue starts worker threads that keep running.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.add(request);
        // Ten-second timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Keeps the same list reference it is given and shows one row per lecture: course name,
     * "start-end" time and room.
     */
    private class Schedule_adapter extends RecyclerView.Adapter<Schedule_adapter.ViewHolder> {
        Context context;
        ArrayList<STDScheduleDayData> lectures;
        ArrayList<String> Rooms;
        ArrayList<String>ShortNames;
        ArrayList<String>StartTimes;
        public Schedule_adapter(Context context, ArrayList<STDScheduleDayData> lectures) {
            this.context = context;
            this.lectures = lectures;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView Coursename,Time,rooms;
            public ImageView category_image;
            public TextView building;
            FloatingActionButton  fab;

            /**
             * Only the course name, time and room views are looked up here, and these are the only
             * views onBindViewHolder fills.
             */
            public ViewHolder(View v) {
                super(v);
                Coursename = (TextView) v.findViewById(R.id.tcoursename);
                Time=(TextView) v.findViewById(R.id.ttime);
                rooms=(TextView) v.findViewById(R.id.troom);


            }
        }
        @Override
        public Schedule_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);

            // The parent is passed with attachToRoot false so the row gets the parent's layout
            // params while RecyclerView attaches it itself.
            return new ViewHolder(inflater.inflate(R.layout.item_schedulestd_table, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The font is loaded from the asset on every bind, once for each row shown or reused.
            Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");

            holder.Coursename.setTypeface(mTypeface);
            holder.Time.setTypeface(mTypeface);
            holder.rooms.setTypeface(mTypeface);


            holder.Coursename.setText(lectures.get(position).getName());
            // Start and end are joined with a hyphen. For example, start "08:00" and end "09:50"
            // show as "08:00-09:50".
            holder.Time.setText(lectures.get(position).getStartTime()+"-"+lectures.get(position).getEndTime());
            holder.rooms.setText(lectures.get(position).getRoom());

        }
        @Override
        public int getItemCount() {

            // Zero for an empty list, which leaves the recycler blank when the reply had no
            // lectures or could not be parsed.
            return lectures.size();
        }

    }



}
