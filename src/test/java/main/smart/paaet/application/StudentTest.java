/*
 * Student-side tests. Each one signs a student in against the test server, opens the services
 * home, taps a tile to reach a Tabpage of seven tabs, and waits for a tab's text to show what the
 * server returned. The static helpers carry that path: home finds the grid, tile taps it, page
 * waits for a tab, and week opens the calendar. TeacherTest calls the same helpers, passing itself
 * as the AppTest. Outcomes are read from screen texts, dialogs and the flags the app keeps in
 * shared preferences, such as "nopersonal" becoming "1" when a record counts as empty.
 */
package main.smart.paaet.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class StudentTest extends AppTest {

    /** Opens the services home and taps tile n; its tabs ask the server without the main thread waiting for the answers. */
    static Tabpage tile(AppTest t, MainActivity main, int n) {
        RecyclerView grid = home(t, main);
        // Scrolling first lays out row n, because findViewHolderForAdapterPosition returns null
        // for a row that is not laid out.
        grid.scrollToPosition(n);
        t.idle();
        // The tap runs inside withoutWaiting so the caller decides when the tabs' answers are let
        // in; leaveBeforeTheAnswers depends on this.
        t.withoutWaiting(() -> {
            grid.findViewHolderForAdapterPosition(n).itemView.performClick();
            t.idle();
        });
        // Returns null when the tap led anywhere other than a Tabpage;
        // servicesUnavailableAfterAFailedScheduleLoad relies on that when the services are
        // switched off.
        return current(main) instanceof Tabpage ? (Tabpage) current(main) : null;
    }

    /** The services home's grid (drawer's home, then the e-services button). */
    static RecyclerView home(AppTest t, MainActivity main) {
        // Navigation happens only when another screen is current, so repeated calls from the home
        // screen reuse the grid already shown.
        if (!(current(main) instanceof HomeFrag)) {
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
            t.idle();
            t.homeLoaded(main);
            main.findViewById(R.id.whether_home).performClick();
            t.idle();
        }
        return (RecyclerView) main.findViewById(R.id.home_grid);
    }

    /** The view of tab n, once its texts contain the given one. */
    static View page(AppTest t, Tabpage tabs, int n, String text) {
        // The view is taken before the wait. waitFor then polls its texts until the server's
        // answer is on screen.
        View v = ((FragmentStatePagerAdapter) tabs.viewPager.getAdapter()).getItem(n).getView();
        t.waitFor(() -> texts(v).contains(text));
        return v;
    }

    /** While the server holds its answers, a step and a move to a far tab, which lets the tabs left behind go; then the answers arrive. */
    static void leaveBeforeTheAnswers(AppTest t, java.util.function.Supplier<Tabpage> step, int far) {
        t.withoutWaiting(() -> {
            Tabpage tabs = step.get();
            pause(t, 300); // their calls reach the server first
            // Passing false jumps without the smooth-scroll animation, so the move is complete
            // after the next idle.
            tabs.viewPager.setCurrentItem(far, false);
            t.idle();
        });
        // All answers have been handled once no progress dialog is still showing.
        t.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
        // One more second lets late callbacks of the released tabs run. No check follows, so the
        // test fails only if one of them throws.
        pause(t, 1000);
    }

    static void pause(AppTest t, long millis) {
        // Uses wall-clock time, not looper time: pause(t, 300) returns once more than 300 ms have
        // really passed, with waitFor doing the polling.
        long end = System.currentTimeMillis() + millis;
        t.waitFor(() -> System.currentTimeMillis() > end);
    }

    static boolean noDataShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing, and its window must contain the no-data
        // message.
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("لا توجد بيانات");
    }

    @Test
    public void eachTileOpensItsTabWithTheStudentsData() {
        MainActivity main = signIn("s1001", "pass1001");
        // One expected text per tile, so index n names both tile n and the tab it selects.
        String[] expected = {"Ahmad Salem Al-Ali", "Fall 2024", "Regular", "B5-214", "2026-11-15", "Choose a semester", "100.000"};
        for (int n = 0; n < 7; n++) {
            Tabpage tabs = tile(this, main, n);
            assertEquals(n, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
            assertEquals(7, tabs.viewPager.getAdapter().getCount());
            page(this, tabs, n, expected[n]);
            // The app records the selected tab under "pos".
            assertEquals(String.valueOf(n), Login.SharedPreferencesContain(main, "pos"));
        }
        Tabpage tabs = tile(this, main, 6);
        // Financial: number, month, year, amount of each payment; the token is the student's
        assertTrue(texts(page(this, tabs, 6, "100.000")).contains("2\n10\n2026\n100.000\n"));
        // "0" means the financial record held data.
        assertEquals("0", Login.SharedPreferencesContain(main, "nofinancial"));
    }

    @Test
    public void scheduleByDayAndMonthPicker() {
        MainActivity main = signIn("s1001", "pass1001");
        View schedule = page(this, tile(this, main, 3), 3, "Financial Accounting 2");
        // A lecture reads course, time and room; the default day includes Business English.
        assertTrue(texts(schedule).contains("Business English\n10:00-11:00\nA2-105\n"));
        // Another day's button replaces the list: Cost Accounting comes in and Business English
        // leaves.
        schedule.findViewById(R.id.twokd).performClick();
        waitFor(() -> texts(schedule).contains("Cost Accounting\n09:00-10:30\nB5-210\n"));
        assertTrue(!texts(schedule).contains("Business English"));
        schedule.findViewById(R.id.friday).performClick();
        // Friday has no lectures, so the previous day's entries disappear.
        waitFor(() -> !texts(schedule).contains("Cost Accounting"));
        schedule.findViewById(R.id.setpicker).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_month)).setValue(3);
        ((NumberPicker) picker.findViewById(R.id.picker_year)).setValue(2031);
        picker.findViewById(R.id.ok).performClick();
        idle();
        // Month 3 and year 2031 become "03/31": a two-digit month, a slash, then the last two
        // digits of the year.
        assertEquals("03/31", ((EditText) schedule.findViewById(R.id.Birthday)).getText().toString());
    }

    @Test
    public void gradesBySemester() {
        MainActivity main = signIn("s1001", "pass1001");
        Tabpage tabs = tile(this, main, 5);
        View grades = page(this, tabs, 5, "Choose a semester");
        NoDefaultSpinner semesters = (NoDefaultSpinner) grades.findViewById(R.id.spinner11);
        // This student has two semesters: index 1 shows Spring 2026 with Cost Accounting, and
        // index 0 shows Financial Accounting 1.
        assertEquals(2, semesters.getAdapter().getCount());
        semesters.setSelection(1);
        waitFor(() -> texts(grades).contains("Cost Accounting\nGrade\nB\nRating\nGood\n"));
        assertTrue(texts(grades).contains("Spring 2026\n") && texts(grades).contains("299010112345\n"));
        assertTrue(!texts(grades).contains("Financial Accounting 1"));
        semesters.setSelection(0);
        waitFor(() -> texts(grades).contains("Financial Accounting 1\nGrade\nA\n"));
        // Finally the semester changes again, and the test jumps to tab 0 before that answer
        // arrives.
        leaveBeforeTheAnswers(this, () -> {
            semesters.setSelection(1);
            return tabs;
        }, 0);
    }

    /** The spinner lists the regular semesters, then the summer ones; each shows only its own courses. */
    @Test
    public void gradesOfASummerSemester() {
        MainActivity main = signIn("s1003", "pass1003");
        View grades = page(this, tile(this, main, 5), 5, "Choose a semester");
        NoDefaultSpinner semesters = (NoDefaultSpinner) grades.findViewById(R.id.spinner11);
        // The spinner is filled only after the server answers, so the test waits for both entries
        // before selecting one.
        waitFor(() -> semesters.getAdapter() != null && semesters.getAdapter().getCount() == 2);
        semesters.setSelection(1);
        waitFor(() -> texts(grades).contains("Office Software\nGrade\nC\n"));
        assertTrue(texts(grades).contains("Summer 2026\n") && !texts(grades).contains("Principles of Accounting"));
        semesters.setSelection(0);
        waitFor(() -> texts(grades).contains("Principles of Accounting\nGrade\nA\n"));
        assertTrue(texts(grades).contains("Spring 2026\n") && !texts(grades).contains("Office Software"));
    }

    /**
     * A second student signs in on the same phone. Their personal, admission and academic records
     * each lack a field: each counts as no data, and nothing of the first student is left on screen.
     */
    @Test
    public void recordsMissingAFieldCountAsNoData() throws Exception {
        MainActivity main = signIn("s1001", "pass1001");
        page(this, tile(this, main, 1), 1, "Fall 2024");
        // The second student's records are edited on the server before they sign in. The personal
        // record loses Phone3, and the admission and academic records are replaced by ones with
        // fewer fields.
        org.json.JSONObject second = server.data().getJSONObject("students").getJSONObject("TOKEN-S1003");
        second.getJSONObject("personal").remove("Phone3");
        second.put("admission", new org.json.JSONObject().put("AdmissionTerm", "Spring 2026").put("FULLNAME", "Hamad Nasser")
                .put("INST_NAME_AR", "College of Nursing").put("MajorProgaramAr", "Nursing"));
        second.put("academic", new org.json.JSONObject().put("AdmissionTerm", "Spring 2026").put("FULLNAME", "Hamad Nasser"));
        // Clearing the preferences stands for the first student's session ending on this phone.
        context().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity phone = signIn("s1003", "pass1003");
        tile(this, phone, 1);
        // Each of the three records must be flagged as empty by its own flag.
        for (String flag : new String[] {"nopersonal", "noadmission", "noacademic"}) {
            waitFor(() -> "1".equals(Login.SharedPreferencesContain(phone, flag)));
        }
        assertTrue(noDataShown());
        // The first student's civil ID must not remain in the navigation fragment.
        assertTrue(!texts(phone.findViewById(R.id.nav_fragment)).contains("299010112345"));
    }

    /** The student leaves each tile's tabs before their answers arrive (this student has hardly any data). */
    @Test
    public void leavingTabsBeforeTheirAnswers() {
        MainActivity main = signIn("s1002", "pass1002");
        // Each pair gives the tile to open and the tab to jump to before the tile's answers
        // arrive.
        for (int[] move : new int[][] {{0, 6}, {3, 6}, {6, 0}}) {
            home(this, main);
            leaveBeforeTheAnswers(this, () -> tile(this, main, move[0]), move[1]);
        }
    }

    @Test
    public void studentWithoutDataGetsTheNoDataDialog() {
        MainActivity main = signIn("s1002", "pass1002");
        Tabpage tabs = tile(this, main, 0);
        // This student has no personal data, so tab 0 sets the flag to "1" and shows the no-data
        // dialog.
        waitFor(() -> "1".equals(Login.SharedPreferencesContain(main, "nopersonal")));
        assertTrue(noDataShown());
        // OK dismisses that dialog, so the later noDataShown checks pass only on a new one.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // the absences tab: the record is there, the list is empty
        tabs.viewPager.setCurrentItem(4);
        waitFor(() -> "1".equals(Login.SharedPreferencesContain(main, "noabsent")) && noDataShown());
        tile(this, main, 6);
        waitFor(() -> "1".equals(Login.SharedPreferencesContain(main, "nofinancial")));
        assertTrue(noDataShown());
    }

    /** On a phone in Arabic: today's lectures come first and every lecture has its time. */
    @Test
    @Config(qualifiers = "ar")
    public void weekCalendarHoldsTheLectures() {
        MainActivity main = signIn("s1001", "pass1001");
        List<WeekViewEvent> events = week(this, main, Schedule_test_student.class);
        // Calendar counts Sunday as 1, so tab_pos is "0" on Sunday through "6" on Saturday, which
        // opens the calendar on today's tab.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1), Login.SharedPreferencesContain(main, "tab_pos"));
        List<String> titles = new ArrayList<>();
        for (WeekViewEvent e : events) {
            titles.add(e.getName());
            if (e.getName().equals("Statistics")) {
                assertEquals(11, e.getStartTime().get(Calendar.HOUR_OF_DAY));
                // Statistics starts at 11:00 and lasts 90 minutes, which is 5,400,000 ms.
                assertEquals(90 * 60000L, e.getEndTime().getTimeInMillis() - e.getStartTime().getTimeInMillis());
            }
        }
        assertEquals(6, events.size());
        assertTrue(titles.contains("Statistics") && titles.contains("Cost Accounting") && titles.contains("Business English"));
    }

    /** Opens the week calendar from the drawer; returns the events its week view gets for this month. */
    static List<WeekViewEvent> week(AppTest t, MainActivity main, Class<?> screen) {
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // The drawer is opened through the toolbar button first, so the test can check that the
        // week item is visible.
        StartTest.navigationButton((android.support.v7.widget.Toolbar) main.findViewById(R.id.main_toolbar)).performClick();
        StartTest.settle((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout));
        assertTrue(nav.getMenu().findItem(R.id.nav_week).isVisible());
        // Emptying the shared lists means the wait below sees only what this load adds.
        Set_shedule.setLists(new ArrayList<>());
        nav.getMenu().performIdentifierAction(R.id.nav_week, 0);
        t.idle();
        assertTrue(screen.isInstance(current(main)));
        // The wait ends when all seven day lists are in, or when no loading dialog is showing any
        // more, as after a failed load.
        t.waitFor(() -> Set_shedule.getLists().size() == 7 || ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        WeekView weekView = (WeekView) main.findViewById(R.id.weekView);
        Calendar now = Calendar.getInstance();
        List<WeekViewEvent> events = new ArrayList<>();
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-to-12 month the week view's
        // listener takes; for March, 2 + 1 = 3.
        for (WeekViewEvent e : weekView.getMonthChangeListener().onMonthChange(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)) {
            events.add(e);
        }
        return events;
    }

    @Test
    public void servicesUnavailableAfterAFailedScheduleLoad() {
        MainActivity main = signIn("t2002", "pass2002");
        week(this, main, Schedule_test_teacher.class);
        // This teacher's failed schedule load sets expservice to "1".
        waitFor(() -> "1".equals(Login.SharedPreferencesContain(main, "expservice")));
        // With the services off, tile 0 opens no Tabpage but a dialog saying the services are
        // unavailable.
        assertEquals(null, tile(this, main, 0));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && texts(d.getWindow().getDecorView()).contains("الخدمات الالكترونية غير متاحة"));
    }
}
