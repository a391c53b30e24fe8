/*
 * Fetches the signed-in student's weekly timetable from a SOAP web service on a background thread
 * and hands it to Set_shedule, reordered so the current weekday comes first. onPreExecute reads
 * the token from shared preferences and shows a progress dialog. doInBackground runs load_shedule,
 * which parses the reply into the shared list field. onPostExecute dismisses the dialog, stores
 * today's index as tab_pos and rotates list before passing it on. list is filled only on the
 * worker thread and read only after it finishes, and the AsyncTask call order is what keeps those
 * two uses apart.
 */
package main.smart.paaet.application;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LongOperation_shedule_student extends AsyncTask<String, Void, Void> {

    private Context mContext;


    public LongOperation_shedule_student(Context context) {
        mContext = context;
    }

    /**
     * Both are read on the UI thread in onPreExecute, before doInBackground passes them to
     * load_shedule.
     */
    String tokenId , tab_pos;


    private ProgressDialog pdia;


    @Override
    protected void onPreExecute() {
        tokenId = Login.SharedPreferencesContain(mContext, "tokenid");
        tab_pos = Login.SharedPreferencesContain(mContext, "tab_pos");

        // The dialog shows indeterminate progress with no title or message. The custom layout
        // replaces its content, and the transparent window background leaves only that layout
        // visible.
        pdia = ProgressDialog.show(mContext, null, null, true);
        pdia.setContentView(R.layout.dialog);
        pdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        pdia.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        load_shedule(mContext,tokenId,tab_pos);
        return null;
    }


    ArrayList<String> TeacherFullName1 = new ArrayList<>();
    ArrayList<ArrayList> teacher_pos = new ArrayList<>();



    /**
     * Holds one entry per parsed day, each entry being the six parallel lists built in
     * load_shedule. It is filled in doInBackground and rotated in onPostExecute.
     */
    List<ArrayList> list = new ArrayList<ArrayList>();
    /**
     * These are working lists for the day being parsed. They are fields, but each is replaced with
     * a fresh instance at the start of every day, so each entry of list keeps its own lists.
     */
    ArrayList<ArrayList> list_days;
    ArrayList<String> course_name,endTime,startTime,roomName,pos,TeacherFullName;
     ArrayList<ArrayList<String>> tech ;
    List<ArrayList> lists = new ArrayList<ArrayList>();


    /**
     * Sends a GetStudentScheduleInformation request carrying the token and walks the reply as
     * result, week, day, lessons, lesson and teachers, reading each value by position. Any
     * exception, including a cast failure on an unexpected shape, is printed and stops parsing, so
     * list keeps only the days already added; a null body leaves list empty.
     */
    private void load_shedule(Context context, String tokenid,String tab_pos){
        final String NAMESPACE = "http://tempuri.org/";
        String URL ="https://service.college.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        // The production endpoint is used whenever the stored BaseLink value contains "prod";
        // otherwise the other service path is called.
        if (Login.SharedPreferencesContain(context,"BaseLink").contains("prod"))
            URL ="https://service.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        final String METHOD_NAME = "GetStudentScheduleInformation";
        final String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetStudentScheduleInformation";

        // The policy applies to the thread running this call and only logs violations, so the
        // network call here is not blocked.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.
                Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        SoapObject response = null;
        SoapObject requests = new SoapObject(NAMESPACE, METHOD_NAME);
        requests.addProperty("tokenId", tokenid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.setOutputSoapObject(requests);

        // Tells ksoap2 to shape the request the way .NET services expect.
        envelope.dotNet = true;
        try {
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, envelope);
            response = (SoapObject) envelope.bodyIn;

            if(response != null){


                SoapObject result = (SoapObject) response.getProperty(0);

                // Only the first two children of the result are examined. Each one that is a
                // SoapObject adds seven days, so list ends with 0, 7 or 14 entries.
                for (int j=0;j<=1;j++) {
                    Object child = result.getProperty(j);
                    if (child instanceof SoapObject) {
                        SoapObject week = (SoapObject) child;


                        // one entry per day of the week
                        for (int dayIndex=0;dayIndex<=6;dayIndex++) {
                            list_days = new ArrayList<ArrayList>();

                            tech = new ArrayList<ArrayList<String>>();
                            course_name = new ArrayList<>();
                            endTime = new ArrayList<>();
                            startTime = new ArrayList<>();
                            roomName = new ArrayList<>();
                            pos = new ArrayList<>();
                            // Children 0 to 6 of a week are taken as the days; a week with fewer
                            // children throws and ends parsing.
                            SoapObject day = (SoapObject) week.getProperty(dayIndex);
                            String dayName =  day.getProperty(1).toString();

                            SoapObject lessons = (SoapObject) day.getProperty(2);
                            lessons.getPropertyCount();
                            for (int j1=0;j1<lessons.getPropertyCount();j1++) {

                                SoapObject lesson = (SoapObject) lessons.getProperty(j1);

                                lesson.getPropertyCount();
                                // Lesson fields are read by position: 0 course, 1 end time, 3
                                // lesson number, 5 room, 6 start time and 7 the teacher list.
                                String courseName =  lesson.getProperty(0).toString();
                                String endtime =  lesson.getProperty(1).toString();
                                String firstname =  lesson.getProperty(2).toString();
                                String lessionnumber =  lesson.getProperty(3).toString();
                                String room =  lesson.getProperty(5).toString();
                                String starttime =  lesson.getProperty(6).toString();
                                SoapObject teachers = (SoapObject) lesson.getProperty(7);
                                teachers.getPropertyCount();


                                // A new list is made per lesson, so tech holds one list of teacher
                                // names for each lesson, in the same order as course_name.
                                TeacherFullName = new ArrayList<String>();
                                for (int k=0;k<teachers.getPropertyCount();k++) {
                                    SoapObject teacher = (SoapObject) teachers.getProperty(k);
                                    String teacherName =  teacher.getProperty(1).toString();

                                    TeacherFullName.add(teacherName);
                                }
                                tech.add(TeacherFullName);
                                course_name.add(courseName);
                                endTime.add(endtime);
                                roomName.add(room);
                                startTime.add(starttime);
                                pos.add(lessionnumber);
                            }
                               // The order of these six adds is the layout callers index by: 0
                               // course names, 1 rooms, 2 start times, 3 end times, 4 lesson
                               // numbers, 5 teacher lists. Each holds one item per lesson of that
                               // day.
                               list_days.add(course_name);
                               list_days.add(roomName);
                               list_days.add(startTime);
                               list_days.add(endTime);
                               list_days.add(pos);
                               list_days.add(tech);
                               list.add(list_days);
                        }
                    }
                }
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The dialog is dismissed before the try block, so it closes even if the rotation below
        // throws.
        pdia.dismiss();
        try {

            // "EEEE" formats in English whatever the device's locale, so the names below match.
            SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            Date d = new Date();
            String dayOfTheWeek = df.format(d);

            // Maps today to 0 for Sunday through 6 for Saturday and saves it as tab_pos,
            // overwriting the value read in onPreExecute.
            if (dayOfTheWeek.contains("Sunday"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","0");
            }

            if (dayOfTheWeek.contains("Monday"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","1");
            }
            if (dayOfTheWeek.contains("Tuesday"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","2");
            }
            if (dayOfTheWeek.contains("Wednesday"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","3");
            }
            if (dayOfTheWeek.contains("Thursday"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","4");
            }
            if (dayOfTheWeek.contains("Friday"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","5");
            }
            if (dayOfTheWeek.contains("Saturday"))
            {
                Login.setSharedPreferences(mContext,"tab_pos","6");
            }

            // The index is read back from preferences, so if no name matched it is whatever value
            // was stored before.
            String get_tab_pos = Login.SharedPreferencesContain(mContext, "tab_pos");

            // rotate the days so that today comes first
            List<ArrayList> daysBeforeToday = new ArrayList<ArrayList>();
            int pos = Integer.parseInt(get_tab_pos);
            // Moves the first pos entries, in order, to the end: with pos 3, a list d0..d6 becomes
            // d3,d4,d5,d6,d0,d1,d2. If list has fewer than pos entries, remove(0) throws, the
            // empty catch swallows it and setLists is not called.
            for (int i=0;i<pos;i++) {
                daysBeforeToday.add(list.remove(0));

            }
            for (int i=0;i<daysBeforeToday.size();i++) {
                 list.add(daysBeforeToday.get(i));
            }
            // Hands the rotated list to Set_shedule through its static setter.
            Set_shedule.setLists(list);
        }catch (Exception ex){}

    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

}
