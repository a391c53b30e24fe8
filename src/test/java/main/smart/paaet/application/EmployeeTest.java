/*
 * Robolectric tests of the employee e-services. Each test signs in as the data file's employee
 * e3001, opens entries of EmpService and checks the employee name, the period shown in the picker
 * and the rows in the list. The helpers drive the UI as a user would: open taps an entry and waits
 * for that screen's loading dialog to close, pick fills the month/year dialog and waits again, and
 * rows lays the RecyclerView out before reading its texts. Some tests change the test server's
 * data before or after sign-in to get current-period records, error replies or a changed password.
 */
package main.smart.paaet.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import main.smart.paaet.application.EmployeeService.EmpAllowList;
import main.smart.paaet.application.EmployeeService.EmpAttendList;
import main.smart.paaet.application.EmployeeService.EmpDeductList;
import main.smart.paaet.application.EmployeeService.EmpExctList;
import main.smart.paaet.application.EmployeeService.EmpSickList;
import main.smart.paaet.application.EmployeeService.EmpVacList;

public class EmployeeTest extends AppTest {

    /**
     * BUTTONS, PICKERS and MONTHLY are parallel arrays. Entry i is opened with BUTTONS[i] and its
     * period is set with PICKERS[i]. MONTHLY[i] tells whether that picker shows month/year (true)
     * or the year alone. Several entries share a picker id; leaves, sick leaves and allowances all
     * use vacdate.
     */
    static final int[] BUTTONS = {R.id.emp_attend, R.id.emp_leaves, R.id.emp_sick, R.id.emp_permissions, R.id.emp_allowances, R.id.emp_deductions};
    static final int[] PICKERS = {R.id.attenddate, R.id.vacdate, R.id.vacdate, R.id.deductdate, R.id.vacdate, R.id.deductdate};
    static final boolean[] MONTHLY = {true, false, false, true, true, false};

    MainActivity main;

    /** Starts the app, taps the home screen's e-services button, signs in as the data file's employee: EmpService shows. */
    void signIn() {
        // The AppTest sign-in goes through the home screen and Login's form. Afterwards the
        // container must hold EmpService.
        main = signIn("e3001", "pass3001");
        assertTrue(screen() instanceof EmpService);
    }

    @Test
    public void homeEServicesReopensTheEmployeeMenu() {
        // Once signed in, returning home through the drawer and tapping the e-services button
        // again must lead straight to EmpService, not to Login.
        signIn();
        ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        idle();
        homeLoaded(main);
        main.findViewById(R.id.whether_home).performClick();
        idle();
        assertTrue(screen() instanceof EmpService);
    }

    Fragment screen() {
        return current(main);
    }

    /** The loading dialog of the screen now shown (each screen keeps its own). */
    Dialog loading() {
        Fragment f = screen();
        // Each list screen keeps its loading dialog in a static field, so the type of the current
        // screen decides which one to poll. Any other fragment falls through to EmpDeductList's
        // dialog.
        return f instanceof EmpAttendList ? EmpAttendList.dialog_alret : f instanceof EmpVacList ? EmpVacList.dialog_alret
                : f instanceof EmpSickList ? EmpSickList.dialog_alret : f instanceof EmpExctList ? EmpExctList.dialog_alret
                : f instanceof EmpAllowList ? EmpAllowList.dialog_alret : EmpDeductList.dialog_alret;
    }

    /** Taps an entry of EmpService and waits until its screen has its answers. */
    void open(int button) {
        main.findViewById(button).performClick();
        idle();
        // The main looper is run until the dialog closes, which means the screen's request has
        // finished and been handled.
        waitFor(() -> !loading().isShowing());
    }

    /** Picks a period in the screen's month/year picker (or, month 0, its year picker) and waits for its answers. */
    void pick(int picker, int month, int year) {
        main.findViewById(picker).performClick();
        idle();
        // The picker is a framework DialogFragment, so it is found by its tag on
        // getFragmentManager, not on the support fragment manager.
        Dialog d = ((DialogFragment) main.getFragmentManager().findFragmentByTag("MonthYearPickerDialog")).getDialog();
        // Month 0 marks a year-only picker, whose month field is left untouched.
        if (month > 0) {
            ((NumberPicker) d.findViewById(R.id.picker_month)).setValue(month);
        }
        ((NumberPicker) d.findViewById(R.id.picker_year)).setValue(year);
        d.findViewById(R.id.ok).performClick();
        idle();
        waitFor(() -> !loading().isShowing());
    }

    RecyclerView list() {
        Fragment f = screen();
        // Attendance, permissions and deductions have their own list ids; every other screen is
        // read from vac_list.
        return (RecyclerView) main.findViewById(f instanceof EmpAttendList ? R.id.attend_list
                : f instanceof EmpExctList ? R.id.exect_list : f instanceof EmpDeductList ? R.id.deduct_list : R.id.vac_list);
    }

    /** The texts of the list's rows (laid out first). */
    String rows() {
        RecyclerView list = list();
        // The list is measured 1080 wide and at most 20000 high, then laid out. Only after that
        // layout does the RecyclerView create the row views that texts collects.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return texts(list);
    }

    int count() {
        // A screen that never set an adapter counts as having no rows.
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    void back() {
        main.findViewById(R.id.back).performClick();
        idle();
        assertTrue(screen() instanceof EmpService);
    }

    @Test
    public void eachServiceShowsTheEmployeeAndTheCurrentPeriod() throws Exception {
        Date now = new Date();
        // day is today as dd/MM/yyyy, and day.substring(3) drops the day part. For example,
        // 05/03/2026 gives 03/2026, which is what a monthly picker shows; yearly pickers show the
        // year alone.
        String day = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(now);
        String year = new SimpleDateFormat("yyyy", Locale.US).format(now);
        // Before sign-in, one record dated today is added to each of the employee's six lists,
        // each with its own mark. Every screen's default period must therefore include that mark.
        JSONObject mine = server.data().getJSONObject("attendance").getJSONObject("e3001");
        mine.getJSONArray("days").put(new JSONObject().put("DayDate", day).put("DayName", "اليوم-الحالي").put("DayLateIn", "0"));
        mine.getJSONArray("leaves").put(new JSONObject().put("StartDate", day).put("LeaveName", "إجازة-الحالية"));
        mine.getJSONArray("sickLeaves").put(new JSONObject().put("StartDate", day).put("LeaveName", "مرضية-الحالية"));
        mine.getJSONArray("permissions").put(new JSONObject().put("PermissionDate", day).put("PermissionName", "استئذان-الحالي"));
        mine.getJSONArray("allowances").put(new JSONObject().put("StartDate", day).put("AllowName", "مهمة-الحالية"));
        mine.getJSONArray("late").put(new JSONObject().put("Year", year).put("MonthID", "99").put("DeductionDaysDesc", "خصم-الحالي"));
        String[] marks = {"اليوم-الحالي", "إجازة-الحالية", "مرضية-الحالية", "استئذان-الحالي", "مهمة-الحالية", "خصم-الحالي"};
        signIn();
        for (int i = 0; i < BUTTONS.length; i++) {
            open(BUTTONS[i]);
            assertEquals("Mona Abdullah", text(R.id.empname));
            assertEquals(MONTHLY[i] ? day.substring(3) : year, text(PICKERS[i]));
            assertTrue(marks[i], rows().contains(marks[i]));
            back();
        }
    }

    @Test
    public void attendanceMonthPickerShowsThatMonthsDaysWithMarkers() {
        signIn();
        open(R.id.emp_attend);
        // The data file has three attendance days in December 2026. The rows must include the 1st
        // and the 3rd and nothing from November.
        pick(R.id.attenddate, 12, 2026);
        assertEquals("12/2026", text(R.id.attenddate));
        String rows = rows();
        assertEquals(3, count());
        assertTrue(rows, rows.contains("01/12/2026") && rows.contains("03/12/2026") && !rows.contains("/11/2026"));
        // The rows are expected in green, yellow, red order. The resource id the header background
        // was created from tells which marker drawable a row used.
        int[] markers = {R.drawable.greenattend, R.drawable.yellowattend, R.drawable.redattend};
        for (int i = 0; i < 3; i++) {
            View row = list().getChildAt(i);
            assertEquals(markers[i], shadowOf(row.findViewById(R.id.tr_attendheader).getBackground()).getCreatedFromResId());
        }
        View third = list().getChildAt(2);
        // A row's details start hidden and a tap on its header shows them. For the third day they
        // hold 50 late and 30 early.
        assertEquals(View.GONE, third.findViewById(R.id.tr_details).getVisibility());
        third.findViewById(R.id.tr_attendheader).performClick();
        assertEquals(View.VISIBLE, third.findViewById(R.id.tr_details).getVisibility());
        assertEquals("50", ((TextView) third.findViewById(R.id.emplate)).getText().toString());
        assertEquals("30", ((TextView) third.findViewById(R.id.empearly)).getText().toString());

        // Picking again on the same screen replaces the rows: November 2026 has two days.
        pick(R.id.attenddate, 11, 2026);
        assertEquals("11/2026", text(R.id.attenddate));
        rows = rows();
        assertEquals(2, count());
        assertTrue(rows, rows.contains("15/11/2026") && rows.contains("16/11/2026"));
    }

    @Test
    public void leavesSickLeavesAndDeductionsYearPickerChangesTheYear() {
        signIn();
        int[] buttons = {R.id.emp_leaves, R.id.emp_sick, R.id.emp_deductions};
        int[] pickers = {R.id.vacdate, R.id.vacdate, R.id.deductdate};
        // shown[i] holds one text expected in 2026 and one expected in 2025, and counts[i] holds
        // the row counts for those two years. The 2025 rows must not contain the 2026 text, which
        // proves the list was replaced rather than appended.
        String[][] shown = {{"06/12/2026", "03/08/2025"}, {"22/11/2026", "14/02/2025"}, {"خصم نصف يوم", "خصم يوم"}};
        int[][] counts = {{2, 1}, {1, 1}, {2, 1}};
        for (int i = 0; i < 3; i++) {
            open(buttons[i]);
            // Month 0 leaves the month alone, because these three pickers are year-only.
            pick(pickers[i], 0, 2026);
            assertEquals("2026", text(pickers[i]));
            assertEquals(counts[i][0], count());
            assertTrue(rows().contains(shown[i][0]));
            pick(pickers[i], 0, 2025);
            assertEquals("2025", text(pickers[i]));
            assertEquals(counts[i][1], count());
            String rows = rows();
            assertTrue(rows, rows.contains(shown[i][1]) && !rows.contains(shown[i][0]));
            back();
        }
    }

    @Test
    public void permissionsAndAllowancesMonthPickerChangesTheMonth() {
        signIn();
        int[] buttons = {R.id.emp_permissions, R.id.emp_allowances};
        int[] pickers = {R.id.deductdate, R.id.vacdate};
        // As in the year test, the November rows must not contain the December text.
        String[][] shown = {{"استئذان خروج", "مراجعة جهة حكومية"}, {"مهمة تدريب خارجي", "مهمة عمل رسمية"}};
        for (int i = 0; i < 2; i++) {
            open(buttons[i]);
            pick(pickers[i], 12, 2026);
            assertEquals("12/2026", text(pickers[i]));
            assertEquals(1, count());
            assertTrue(rows().contains(shown[i][0]));
            pick(pickers[i], 11, 2026);
            assertEquals("11/2026", text(pickers[i]));
            assertEquals(1, count());
            String rows = rows();
            assertTrue(rows, rows.contains(shown[i][1]) && !rows.contains(shown[i][0]));
            back();
        }
    }

    @Test
    public void periodWithNoRecordsShowsAnEmptyList() {
        signIn();
        for (int i = 0; i < BUTTONS.length; i++) {
            open(BUTTONS[i]);
            // The chosen periods are ones the data file leaves empty: October 2026 for monthly
            // screens and 2024 for yearly ones.
            pick(PICKERS[i], MONTHLY[i] ? 10 : 0, MONTHLY[i] ? 2026 : 2024);
            assertEquals(0, count());
            // The latest dialog must be the no-data alert. After OK it closes and the employee
            // name stays on screen.
            Dialog noData = ShadowDialog.getLatestDialog();
            assertEquals("عفوا .. لا توجد بيانات في الوقت الحالي ", ((TextView) noData.findViewById(R.id.tt)).getText().toString());
            noData.findViewById(R.id.ok).performClick();
            assertFalse(noData.isShowing());
            assertEquals("Mona Abdullah", text(R.id.empname));
            back();
        }
    }

    @Test
    public void anAnswerThatIsNoListShowsNoRows() {
        signIn();
        // From here on, every employeeattendance.svc/Get call answers with an error object instead
        // of a list. Each screen is then expected to keep the name but show no rows.
        server.answer("employeeattendance.svc/Get", "{\"Message\":\"An error has occurred.\"}");
        for (int button : BUTTONS) {
            open(button);
            assertEquals("Mona Abdullah", text(R.id.empname));
            assertEquals(0, count());
            back();
        }
    }

    @Test
    public void refusedSignInShowsNoRecords() throws Exception {
        signIn();
        // The employee's password is changed on the server after sign-in. From then on each screen
        // is expected to show an empty name and no rows.
        server.person("userName", "e3001").put("password", "changed");
        for (int button : BUTTONS) {
            open(button);
            assertEquals("", text(R.id.empname));
            assertEquals(0, count());
            back();
        }
    }
}
