/*
 * Builds a week of timetable events for a teacher from the day lists in Set_shedule. Unlike the
 * student screen, start and end arrive as four-digit 24-hour strings that are split directly.
 * There is no catch here, so a malformed entry makes onMonthChange throw instead of returning
 * partial events. Each lesson goes through set_calender_event, which offsets it from today's date
 * by its day index and colours it by its position in the day.
 */
package main.smart.paaet.application;

import com.alamkanak.weekview.WeekViewEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Schedule_test_teacher extends BaseActivity {
    WeekViewEvent event;
    Calendar startTime;
    Calendar endTime;
    List<ArrayList> lists=new ArrayList<>();
    ViewPager1 viewPager1;
    ArrayList<String> ar_li;
    ArrayList<String> change_pos;

    public Schedule_test_teacher() {
    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        viewPager1 = new ViewPager1(getActivity());
        viewPager1.setPagingEnabled(false);
        List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
        // An empty shared list gives no events; a non-empty one must hold at least seven days or
        // lists.get throws.
        lists = Set_shedule.getLists();
        if (lists.size() > 0) {
            for (int i = 0; i < 7; i++) {
                ArrayList<String> sub_array = new ArrayList<>();
                ArrayList day = lists.get(i);
                for (int j = 0; j < 1; j++) {

                    // These indexes differ from the student layout: 0 class names, 1 end times, 2
                    // titles, 3 subject codes, 5 start times. All are matched by position k and
                    // must be at least as long as the titles list.
                    List titles = (ArrayList) day.get(2);
                    List ends = (ArrayList) day.get(1);
                    List starts = (ArrayList) day.get(5);
                    List subject_codes = (ArrayList) day.get(3);
                    List classes = (ArrayList) day.get(0);


                    for (int k = 0; k < titles.size(); k++) {


                        String event_title = (String) titles.get(k);
                        String end_hhmm = (String) ends.get(k);
                        String start_hhmm = (String) starts.get(k);
                        String class_name = (String) classes.get(k);

                        // Times are fixed HHmm text, so 0830 splits into "08" and "30", which
                        // parseInt reads as 8 and 30. There is no trim, so padding spaces throw
                        // NumberFormatException.
                        String time1hour_ = start_hhmm.substring(0, 2);
                        String time1min_ = start_hhmm.substring(2, 4);

                        String time2hour_ = end_hhmm.substring(0, 2);
                        String time2min_ = end_hhmm.substring(2, 4);

                        int start_hour = Integer.parseInt(time1hour_);
                        int start_min = Integer.parseInt(time1min_);

                        // For example, 0830 to 1000 gives (10-8)*60+(0-30) = 90 minutes.
                        int end_hour = Integer.parseInt(time2hour_);
                        int end_min = Integer.parseInt(time2min_);

                        // event length in minutes
                        int duration_min = (end_hour - start_hour) * 60 + (end_min - start_min);


                        // cal repeats the start's hour, minute, month and year only for the check
                        // below; it does not place the event.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time1hour_));
                        cal.set(Calendar.MINUTE, Integer.parseInt(time1min_));
                        cal.set(Calendar.MONTH,newMonth-1);
                        cal.set(Calendar.YEAR,newYear);
                        // formatHourMinute's result must parse as an integer, or
                        // NumberFormatException aborts the whole load.
                        String no_data_check = formatHourMinute(cal);
                        int len_chec = (Integer.parseInt(no_data_check));

                        set_calender_event(newMonth,newYear,events, time1hour_, time1min_, event_title, k, i, duration_min, i);

                    }

                }
            }
        }

        return events;
    }
    /**
     * Places an event as the student version does, but parses the hour and minute text without
     * trimming. The event starts from today's date shifted by day_offset days, lasts duration_min
     * minutes and takes its colour from an eight-entry array by colour_position.
     */
    private void set_calender_event(int newMonth,int newYear,List<WeekViewEvent> events_list,String event_hour,String event_min,String event_subject,int colour_position,int day_offset,int duration_min,int event_id){
        int color[]={getResources().getColor(R.color.event_color_03),getResources().getColor(R.color.event_color_01), getResources().getColor(R.color.event_color_02), getResources().getColor(R.color.event_color_04),getResources().getColor(R.color.event_color_03), getResources().getColor(R.color.event_color_01), getResources().getColor(R.color.event_color_02), getResources().getColor(R.color.event_color_04)};
        startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(event_hour));
        startTime.set(Calendar.MINUTE, Integer.parseInt(event_min));
        startTime.set(Calendar.MONTH, newMonth-1);
        startTime.set(Calendar.YEAR, newYear);
        startTime.add(Calendar.DAY_OF_WEEK, day_offset);
        endTime = (Calendar) startTime.clone();
        endTime.add(Calendar.MINUTE, duration_min);
        event = new WeekViewEvent(event_id, event_subject, startTime, endTime);
        event.setColor(color[colour_position]);
        events_list.add(event);
    }
}
