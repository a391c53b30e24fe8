/*
 * Builds a week of timetable events for a student from the day lists held in Set_shedule.
 * onMonthChange walks seven days and reads each lesson's title and its start and end text. It
 * turns the clock part of each time into 24-hour hours and minutes, works out a length in minutes,
 * and hands these to set_calender_event. That method places the event a number of days after today
 * and adds it to the returned list. The fields event, startTime and endTime are overwritten by
 * every event built, so they hold only the last one.
 */
package main.smart.paaet.application;

import com.alamkanak.weekview.WeekViewEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Schedule_test_student extends BaseActivity {
    WeekViewEvent event;
    Calendar startTime;
    Calendar endTime;
    /**
     * Replaced by the shared Set_shedule list on every onMonthChange call.
     */
    List<ArrayList> lists=new ArrayList<>();

    ArrayList<String> ar_li;
    ArrayList<String> change_pos;

    public Schedule_test_student() {
    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();

        try {

            // Each day entry is a list of parallel lists (index 0 titles, 2 start texts, 3 end
            // texts), matched by position k. Any exception in this block skips all remaining
            // events, and the events built so far are returned. Fewer than seven days, text that
            // is too short and a start list shorter than the titles all throw here.
            lists = Set_shedule.getLists();
            for (int i = 0; i < 7; i++) {
                ArrayList<String> sub_array = new ArrayList<>();
                ArrayList day = lists.get(i);
                for (int j = 0; j < 1; j++) {
                    List titles = (ArrayList) day.get(0);
                    List ends = (ArrayList) day.get(3);
                    List starts = (ArrayList) day.get(2);

                    for (int k = 0; k < titles.size(); k++) {

                        String event_title = (String) titles.get(k);
                        String start_text = (String) starts.get(k);
                        String end_text = (String) ends.get(k);




                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy hh:mmaa");


                        // The first 12 characters are skipped and the next seven, such as 10:30AM,
                        // are parsed; text shorter than 19 characters throws.
                        String s_sub = start_text.substring(12,19);
                        String e_sub = end_text.substring(12,19);

                        String time1;
                        String time2;
                        SimpleDateFormat hhmmFormat = new SimpleDateFormat("HHmm");
                        // The service's times are English ("10:30AM"), whatever the device's locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mmaa", Locale.ENGLISH);
                        Date date1 = null;
                        Date date2 = null;
                        try {
                            // If parsing fails the dates stay null, formatting them below throws,
                            // and the outer catch ends the load.
                            date1 = sdf.parse(s_sub);
                            date2 = sdf.parse(e_sub);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        System.out.println( sdf.format(date1) +  " = " + hhmmFormat.format(date1));
                        System.out.println( sdf.format(date2) +  " = " + hhmmFormat.format(date2));

                        // Converting through HHmm gives a zero-padded, four-digit, 24-hour string
                        // (01:15PM becomes 1315), so each substring below is exactly two digits.
                        time1=hhmmFormat.format(date1) ;
                        time2=hhmmFormat.format(date2) ;
                        String time1hour = time1.substring(0,2);
                        String time1min = time1.substring(2,4);
                        String time2hour = time2.substring(0,2);
                        String time2min = time2.substring(2,4);
                        // For example, 10:30AM to 12:00PM gives (12-10)*60+(0-30) = 90 minutes; an
                        // end earlier than the start gives a negative length.
                        int start_hour=Integer.parseInt(time1hour.trim());
                        int start_min=Integer.parseInt(time1min.trim());
                        int end_hour=Integer.parseInt(time2hour.trim());
                        int end_min=Integer.parseInt(time2min.trim());

                        // event length in minutes
                        int duration_min=(end_hour-start_hour)*60+(end_min-start_min);


                        // The day offset equals the day index.
                        set_calender_event(newMonth,newYear,events,time1hour,time1min,event_title,k,i,duration_min,i);
                    }

                }
            }
        } catch (Exception e) {
        }
        return events;
    }

    /**
     * colour_position indexes an eight-entry array, so a day with more than eight events throws.
     * Colours repeat every four. event_id is shared by all events of one day.
     */
    private void set_calender_event(int newMonth,int newYear,List<WeekViewEvent> events_list,String event_hour,String event_min,String event_subject,int colour_position,int day_offset,int duration_min,int event_id){
        // Rebuilt on every call; colour_position is the event's position within its day, so the
        // sixth event (k=5) gets event_color_01.
        int color[]={getResources().getColor(R.color.event_color_03),getResources().getColor(R.color.event_color_01), getResources().getColor(R.color.event_color_02), getResources().getColor(R.color.event_color_04),getResources().getColor(R.color.event_color_03),getResources().getColor(R.color.event_color_01), getResources().getColor(R.color.event_color_02), getResources().getColor(R.color.event_color_04)};
        // Starts from the current moment, so the day of month, seconds and milliseconds come from
        // today. Only hour, minute, month and year are overwritten, and newMonth-1 maps a 1-based
        // month onto Calendar's 0-based one (3 becomes Calendar.MARCH).
        startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(event_hour.trim()));
        startTime.set(Calendar.MINUTE, Integer.parseInt(event_min.trim()));
        startTime.set(Calendar.MONTH, newMonth-1);
        startTime.set(Calendar.YEAR, newYear);
        // Adding to DAY_OF_WEEK moves the date forward by day_offset days and carries into the
        // next month or year when the day count runs past its end.
        startTime.add(Calendar.DAY_OF_WEEK, day_offset);
        // Cloned so that adding the duration moves only the end, leaving the start intact for the
        // event.
        endTime = (Calendar) startTime.clone();
        endTime.add(Calendar.MINUTE, duration_min);
        event = new WeekViewEvent(event_id, event_subject, startTime, endTime);
        event.setColor(color[colour_position]);
        events_list.add(event);
    }
}
