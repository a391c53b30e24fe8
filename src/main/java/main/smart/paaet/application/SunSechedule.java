/*
 * Shows a teacher's lectures for one weekday and lets the user switch days with seven tab labels.
 * onCreateView inflates the layout and applies the Arabic font to every text view in it.
 * onActivityCreated then looks up the recycler and the tabs, checks connectivity, wires each tab
 * to Load_Schedule_data with its weekday index, and loads index "1" first. Load_Schedule_data
 * sends a GET request carrying the stored tokenid and, in its callback, flattens the reply's
 * Groups and Lectures into the shared ScheuleList field, then hands it to a new Schedule_adapter
 * on recycler_Schedule. The request callbacks write to recycler_Schedule, so onActivityCreated
 * must have assigned it before any reply arrives.
 */
package main.smart.paaet.application;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import main.smart.paaet.application.DataModel.ScheduleDayData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields hold the views found in onActivityCreated and the lecture list that the
 * most recent reply produced.
 */
public class SunSechedule extends Fragment {
    /**
     * Assigned in onActivityCreated; every reply swaps in a new adapter on it.
     */
    RecyclerView recycler_Schedule;
    String pass;
    /**
     * The seven day tabs; exactly one has the red background and white text at a time, and the
     * rest use raduis_corner and black text.
     */
    TextView twokd,
            fourkd, other, friday, Satarday, onekd, threekd;
    TextView fin_name;
    /**
     * Read once in onActivityCreated to choose the value stored under "noSchedule".
     */
    boolean IsData=false;
    /**
     * Replaced with a new list on every reply, so an adapter built for an earlier day keeps its
     * own list and is not changed.
     */
    ArrayList<ScheduleDayData> ScheuleList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fonts are applied to the freshly inflated tree before it is returned, so the views are
        // styled before they are shown.
        View root = inflater.inflate(R.layout.scheduletable, container, false);
        overrideFonts(getActivity(), root);

        return root;
    }

    /**
     * Walks the view tree depth first: a ViewGroup recurses into each child, and a TextView, which
     * includes Button subclasses, gets font/arabic.ttf. Views of any other type are left as they
     * are. An exception, such as a missing asset, is swallowed, and views not yet reached keep
     * their default font.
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
        // This typeface is used only for the no-data dialog's button and text below.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
        // Views are looked up through the activity, not the fragment root, which works because the
        // fragment's view is attached by the time this callback runs.
        recycler_Schedule = (RecyclerView) getActivity().findViewById(R.id.recycler_schedule);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_Schedule.setLayoutManager(mLayoutManager);
        onekd = (TextView) getActivity().findViewById(R.id.onekd);
        twokd = (TextView) getActivity().findViewById(R.id.twokd);
        threekd = (TextView) getActivity().findViewById(R.id.threekd);
        fourkd = (TextView) getActivity().findViewById(R.id.fourkd);
        other = (TextView) getActivity().findViewById(R.id.other);
        friday = (TextView) getActivity().findViewById(R.id.friday);
        Satarday = (TextView) getActivity().findViewById(R.id.satarday);
        // With no connection the NoNetwork screen is started and the else branch is skipped, so
        // the tabs get no listeners and no request is sent.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            startActivity(new Intent(getActivity(), NoNetwork.class));
        } else {

            // Each tab listener loads its own weekday index and then restyles all seven tabs. The
            // mapping is onekd to "1", twokd to "2", threekd to "3", fourkd to "4", other to "5",
            // friday to "6" and Satarday to "7". The request is asynchronous, so the restyling
            // happens at once and the list changes only when the reply arrives.
            onekd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

                }
            });
            twokd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("2");
                    twokd.setBackgroundResource(R.drawable.corner_red);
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
            threekd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("3");
                    threekd.setBackgroundResource(R.drawable.corner_red);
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
            // Same restyling as the other tabs, only with the text colours set before the
            // backgrounds; the order makes no visible difference.
            fourkd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("4");
                    fourkd.setBackgroundResource(R.drawable.corner_red);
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
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("5");
                    other.setBackgroundResource(R.drawable.corner_red);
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
            friday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("6");
                    friday.setBackgroundResource(R.drawable.corner_red);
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
            Satarday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Load_Schedule_data("7");
                    Satarday.setBackgroundResource(R.drawable.corner_red);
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
            // The initial state matches a tap on onekd: day "1" is requested and that tab is
            // highlighted.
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

            // Runs right after the request is queued, not in its callback. When the flag is false,
            // "1" is stored under "noSchedule" and a no-data dialog is built; otherwise "0" is
            // stored.
            if(IsData==false)
            {
                Login.setSharedPreferences(getActivity(), "noSchedule", Integer.toString(1));
                // Builds a full-screen, centred dialog from the alertnodata layout, styled with
                // the Arabic font, whose OK button dismisses it.
                final Dialog noDataDialog = new Dialog(getActivity());
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View dialogview = inflater.inflate(R.layout.alertnodata, null);
                Button dialogButton = (Button) dialogview.findViewById(R.id.ok);
                TextView tt = (TextView) dialogview.findViewById(R.id.tt);
                tt.setText("عغوا .. لا توجد بيانات في الوقت الحالي ");
                dialogButton.setTypeface(font);
                tt.setTypeface(font);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noDataDialog.dismiss();
                    }
                });
                Window window = noDataDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                noDataDialog.setContentView(dialogview);
            }
            else {
                Login.setSharedPreferences(getActivity(), "noSchedule", Integer.toString(0));
            }

        }
    }

    /**
     * Requests the same endpoint with weekDayIndex fixed at "1" and expects a top-level JSON
     * array. The success loop only fetches each element, so an element that is not an object
     * throws and the exception is printed. A network or server error shows an AlertDialog whose OK
     * button does nothing beyond closing it.
     */
    private void Load_talaat() {
        // A new request queue is created for each call to this method.
        RequestQueue request = Volley.newRequestQueue(getActivity()); //Creating request queue

        String url = "https://webapps.institute.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc/json/GetTeacherSchedulerInformationByDay?format=1&tokenId=" + Login.SharedPreferencesContain(getActivity(), "tokenid") + "&weekDayIndex=" + "1";
        JsonArrayRequest jsObjRequest = new JsonArrayRequest //Creating a JSON array request for the schedule of the first weekday
                (url, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray obj) {

                        try {
                            for (int i = 0; i < obj.length(); i++) {
                                obj.getJSONObject(i);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getContext() is used here, unlike the getActivity() calls elsewhere;
                        // either is null once the fragment is detached.
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("رسالة خطأ");
                        alertDialog.setMessage("حدث خطأ غير متوقع");
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });
                        alertDialog.show();

                    }
                });
        request.add(jsObjRequest);
    }

    /**
     * day is the weekday index, and it is concatenated into the query string unencoded together
     * with the stored tokenid. The reply is parsed on Volley's main-thread callback.
     */
    private void Load_Schedule_data(final String day) {
        // The reply is expected to be a JSON object holding a "Groups" array, each element of
        // which holds a "Lectures" array.
        String url = "https://webapps.institute.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc/json/GetTeacherSchedulerInformationByDay?format=1&tokenId=" + Login.SharedPreferencesContain(getActivity(), "tokenid") + "&weekDayIndex=" + day;
        StringRequest request = new StringRequest
                (Request.Method.GET, url, new Response.Listener<String>() {
                    // Each call creates its own listener, so this field starts as null for every
                    // request and is never shared between days.
                    JSONArray data;

                    @Override
                    public void onResponse(String response) {

                        try {
                            // If the body is not JSON or has no "Groups" key, the exception is
                            // ignored and data stays null. The loop below then adds nothing.
                            data = new JSONObject(response).getJSONArray("Groups");
                        } catch (JSONException e) {
                        }
                        Log.e("status", "");
                        try {
                            // Flattening example: {"Groups":[{"Lectures":[a,b]},{"Lectures":[c]}]}
                            // gives a list of a, b, c in that order. If a group lacks "Lectures",
                            // the exception stops both loops, and the lectures added before it
                            // stay in the list.
                            ScheuleList = new ArrayList<>();
                            for (int i = 0; data != null && i < data.length(); i++) {
                                JSONObject group = data.getJSONObject(i);
                                JSONArray lectures = group.getJSONArray("Lectures");
                                for (int j = 0; j < lectures.length(); j++) {
                                    ScheuleList.add(new ScheduleDayData(lectures.getJSONObject(j)));
                                }
                            }

                        } catch (JSONException e) {
                        }
                        // Runs even when parsing failed, so a bad reply installs an adapter over
                        // an empty list and clears the previous day's rows.
                        setdata();

                    }

                    // Every call sets a new adapter instead of updating the old one, which resets
                    // the recycler's scroll position. Any exception, such as a null recycler, is
                    // swallowed.
                    public void setdata() {
                        try {

                            Schedule_adapter schedule_adapter = new Schedule_adapter(getActivity(), ScheuleList);
                            Log.e("eroor1", "tag");
                            recycler_Schedule.setAdapter(schedule_adapter);
                        } catch (Exception e) {
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // the fragment has left its activity: no toast
                        if (getActivity() == null) {
                            return;
                        }
                        // Shows the Volley error text, then a generic "error" toast.
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                    }

                }) {
            // Volley places getParams into a body only for POST and PUT requests, so for this GET
            // the empty map has no effect and all inputs travel in the URL.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // A new request queue is created on each tab tap, and each queue starts its own dispatcher
        // threads.
        Volley.newRequestQueue(getActivity()).add(
                request
        );
        //Declare time out
        request.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Binds one row per ScheduleDayData in the list passed to its constructor; it reads from that
     * list and never modifies it.
     */
    private class Schedule_adapter extends RecyclerView.Adapter<Schedule_adapter.ViewHolder> {


        Context context;
        /**
         * These lists are declared but not used by any of the adapter's methods.
         */
        ArrayList<String> ShortNames, Rooms, Builds, StartTimes;

        /**
         * Holds the same list object that ScheuleList referred to when this adapter was built; a
         * later reply assigns a new list to the field and does not touch this one.
         */
        ArrayList<ScheduleDayData> lectures;

        public Schedule_adapter(Context context, ArrayList<ScheduleDayData> lectures) {
            this.context = context;
            this.lectures = lectures;
        }



        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView attaches the row itself; passing
            // parent still lets the row's layout params resolve against it.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule_table, parent, false));


        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The typeface is loaded from assets on every bind, for each row that scrolls into
            // view.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");

            holder.Coursename.setTypeface(font);
            holder.Time.setTypeface(font);
            holder.building.setTypeface(font);
            holder.rooms.setTypeface(font);
            // Each text is set on every bind, because a recycled holder still shows the values of
            // its previous row.
            holder.Coursename.setText(lectures.get(position).getName());

            // Start and end times are joined with a hyphen, for example "08:00" and "09:30" give
            // "08:00-09:30".
            holder.Time.setText(lectures.get(position).getStartTime()+"-"+lectures.get(position).getEndTime());
            holder.building.setText(lectures.get(position).getBuilding());
            holder.rooms.setText(lectures.get(position).getRoom());

        }

        @Override
        public int getItemCount() {
            // The row count is the list size; the reply callback always passes a list, possibly
            // empty, never null.
            return lectures.size();
        }

        /**
         * Caches the four text views of one item_schedule_table row so that binding does not
         * search the row again. category_image and fab are never assigned here, so they stay null.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView category_image;
            public TextView Coursename;
            public TextView Time;
            public TextView building, rooms;
            FloatingActionButton fab;


            public ViewHolder(View itemView) {
                super(itemView);
                Coursename = (TextView) itemView
                        .findViewById(R.id.tcoursename);
                Time = (TextView) itemView
                        .findViewById(R.id.ttime);
                building = (TextView) itemView
                        .findViewById(R.id.tbuilding);
                rooms = (TextView) itemView
                        .findViewById(R.id.troom);
            }

        }
    }

    /**
     * Initial socket timeout for the schedule request. With one retry and Volley's default backoff
     * multiplier of 1, the retry waits 10000 + 10000 × 1 = 20000 ms.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 10000; //Time out declaration
}
