/*
 * Fetches the signed-in teacher's weekly schedule from a SOAP web service on a background thread
 * and hands it to Set_shedule with the current weekday moved to the front. onPreExecute shows a
 * progress dialog and reads the token. doInBackground runs load_shedule, which parses each day's
 * groups into the shared list field. onPostExecute dismisses the dialog, saves today's index as
 * tab_pos and rotates list before the static Set_shedule.setLists call. A failed request or parse
 * sets the expservice preference to "1".
 */
package main.smart.paaet.application;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LongOperation_shedule_teacher extends AsyncTask<String, Void, Void> {

    private Context mContext;


    /**
     * The constructor takes a FragmentActivity but stores it as a plain Context for preferences
     * and the dialog.
     */
    public LongOperation_shedule_teacher( FragmentActivity context) {
        mContext = context;
    }

    String tokenId  , tab_pos;

    private ProgressDialog pdia;
    Set_shedule set_shedule;


    @Override
    protected void onPreExecute() {
        // The dialog shows indeterminate progress with no title or message. Its content is
        // replaced by the custom layout on a transparent window background.
        pdia = ProgressDialog.show(mContext, null, null, true);
        pdia.setContentView(R.layout.dialog);
        pdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        pdia.show();
        // The token is read on the UI thread before doInBackground runs.
        tokenId = Login.SharedPreferencesContain(mContext, "tokenid");
        set_shedule = new Set_shedule();

    }

    @Override
    protected Void doInBackground(String... params) {
        load_shedule(mContext,tokenId,tab_pos);
        return null;
    }

    /**
     * Holds one entry per parsed day, each entry being eight parallel lists built in load_shedule.
     * It is filled on the worker thread and rotated in onPostExecute.
     */
    List<ArrayList> list = new ArrayList<ArrayList>();
    ArrayList<ArrayList> list_days;
    ArrayList<String> arr_build,arr_shortname, arr_name,arr_room,arr_end_time,arr_days,arr_starttime, arr_grp_id,arr_grp_name;

    /**
     * Makes the same request as the student task but calls GetTeacherSchedulerInformation. It
     * walks the reply as result, week, day, groups, group and Lectures, reading values by
     * position. Any exception is printed and sets expservice to "1", and days added before the
     * failure stay in list.
     */
    private void load_shedule(Context context, String tokenid,String tab_pos){
        Integer.parseInt("1");
        final String NAMESPACE = "http://tempuri.org/";
        String URL ="https://service.college.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        if (Login.SharedPreferencesContain(context,"BaseLink").contains("prod"))
            URL ="https://service.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        final String METHOD_NAME = "GetTeacherSchedulerInformation";
        final String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetTeacherSchedulerInformation";

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.
                Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        SoapObject response = null;
        SoapObject requests = new SoapObject(NAMESPACE, METHOD_NAME);
        requests.addProperty("tokenId", tokenid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.setOutputSoapObject(requests);

        envelope.dotNet = true;
        try {
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, envelope);
            response = (SoapObject) envelope.bodyIn;

            if(response != null){


                SoapObject result = (SoapObject) response.getProperty(0);
                result.getPropertyCount();
                // Visits every child except the last. Only SoapObject children with at least one
                // property are treated as weeks, and each adds seven days, so list grows by seven
                // per such week.
                for (int j=0;j<result.getPropertyCount()-1;j++) {
                    Object child = result.getProperty(j);
                    if (child instanceof SoapObject) {
                        SoapObject week = (SoapObject) child;
                         if (week.getPropertyCount()>0){
                             // one entry per day of the week
                             for (int dayIndex=0;dayIndex<=6;dayIndex++) {
                                 // All nine lists are created fresh for each day, so no two
                                 // entries of list share a list.
                                 list_days = new ArrayList<ArrayList>();
                                 arr_room = new ArrayList<>();
                                 arr_shortname = new ArrayList<>();
                                 arr_name = new ArrayList<>();
                                 arr_build = new ArrayList<>();
                                 arr_grp_id = new ArrayList<>();
                                 arr_days = new ArrayList<>();
                                 arr_starttime = new ArrayList<>();
                                 arr_end_time = new ArrayList<>();
                                 arr_grp_name = new ArrayList<>();

                                 // Children 0 to 6 of the week are the days; a week with fewer
                                 // than seven throws and ends parsing.
                                 SoapObject day = (SoapObject) week.getProperty(dayIndex);
                                 String dayName = day.getProperty(1).toString();
                                 arr_days.add(dayName);
                                 SoapObject groups = (SoapObject) day.getProperty(2);
                                 groups.getPropertyCount();
                                 for (int j1 = 0; j1 < groups.getPropertyCount(); j1++) {

                                     SoapObject group = (SoapObject) groups.getProperty(j1);
                                     group.getPropertyCount();

                                     // Group fields are read by position: 1 is the group id and 2
                                     // the group name.
                                     String grp_id = group.getProperty(1).toString();
                                     String grp_name = group.getProperty(2).toString();
                                     // Only the first lecture of each group is read, so each group
                                     // adds exactly one item to every list for that day.
                                     SoapObject students = (SoapObject) group.getProperty("Lectures");
                                     SoapObject testing = (SoapObject) students.getProperty(0);
                                     // Lecture fields are read by position: 1 building, 2 end
                                     // time, 3 name, 4 room, 5 short name, 6 start time.
                                     String build = testing.getProperty(1).toString();
                                     String end_time = testing.getProperty(2).toString();
                                     String name = testing.getProperty(3).toString();
                                     String room = testing.getProperty(4).toString();
                                     String shortname = testing.getProperty(5).toString();
                                     String starttime = testing.getProperty(6).toString();
                                     arr_build.add(build);
                                     arr_end_time.add(end_time);
                                     arr_name.add(name);
                                     arr_room.add(room);
                                     arr_shortname.add(shortname);
                                     arr_starttime.add(starttime);
                                     arr_grp_id.add(grp_id);
                                     arr_grp_name.add(grp_name);

                                 }


                                 // The order of these adds fixes the index layout: 0 building, 1
                                 // end time, 2 name, 3 room, 4 short name, 5 start time, 6 group
                                 // id, 7 group name.
                                 list_days.add(arr_build);
                                 list_days.add(arr_end_time);
                                 list_days.add(arr_name);
                                 list_days.add(arr_room);
                                 list_days.add(arr_shortname);
                                 list_days.add(arr_starttime);
                                 list_days.add(arr_grp_id);
                                 list_days.add(arr_grp_name);
                                 list.add(list_days);
                             }
                         }
                    }
                }
            }

        } catch(Exception e) {
            // Records the failure in preferences from the worker thread before the stack trace is
            // printed.
            Login.setSharedPreferences(context,"expservice","1");
            e.printStackTrace();
        }

    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The dialog is dismissed first, so it closes even if the rotation below throws.
        pdia.dismiss();
        try {

            // The day name is formatted in English whatever the device's locale, so the English
            // names below match.
            SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            Date d = new Date();
            String dayOfTheWeek = df.format(d);

            // Sunday maps to 0 through Saturday to 6. Only one test can match a given day, and the
            // matching index is stored as tab_pos.
            if (dayOfTheWeek.contains("Sunday") || dayOfTheWeek.contains("الأحد") )
            {
                Login.setSharedPreferences(mContext,"tab_pos","0");
            }

            if (dayOfTheWeek.contains("Monday") || dayOfTheWeek.contains("الأثنين"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","1");
            }
            if (dayOfTheWeek.contains("Tuesday") || dayOfTheWeek.contains("الثلاثاء"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","2");
            }
            if (dayOfTheWeek.contains("Wednesday") || dayOfTheWeek.contains("الأربعاء"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","3");
            }
            if (dayOfTheWeek.contains("Thursday") || dayOfTheWeek.contains("الخميس"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","4");
            }
            if (dayOfTheWeek.contains("Friday") || dayOfTheWeek.contains("الجمعة"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","5");
            }
            if (dayOfTheWeek.contains("Saturday") || dayOfTheWeek.contains("السبت"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","6");
            }


            // The index is read back from preferences, so if no test matched it is whatever value
            // was stored earlier.
            String get_tab_pos = Login.SharedPreferencesContain(mContext, "tab_pos");

            // rotate the days so that today comes first
            List<ArrayList> daysBeforeToday = new ArrayList<ArrayList>();
            int pos = Integer.parseInt(get_tab_pos);
            // Moves the first pos entries, in order, to the end: on Wednesday pos is 3, and d0..d6
            // becomes d3,d4,d5,d6,d0,d1,d2. If list holds fewer than pos entries, remove(0)
            // throws, the catch swallows it and setLists is skipped.
            for (int i=0;i<pos;i++) {
                daysBeforeToday.add(list.remove(0));

            }
            for (int i=0;i<daysBeforeToday.size();i++) {
                list.add(daysBeforeToday.get(i));
            }

            // Hands the rotated list to Set_shedule through its static setter.
            Set_shedule.setLists(list);
        }catch (Exception e){}
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

}
