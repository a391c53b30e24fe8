/*
 * Teacher-side tests built on StudentTest's helpers: sign in as a teacher, tap one of the five
 * service tiles and wait for the tab's text. They also cover the PDF switch in the notification
 * settings, which removes the files tile and its tab. Messages sent to one student, a group or all
 * students are counted in the server's "messages" list and then read from a student's inbox after
 * a second sign-in. Further tests cover sends refused once the server changes the teacher's token,
 * archive files by type with the PDF preview, complaints, and the week calendar. Where a test
 * needs an unusual case, it edits the server's data directly before signing in.
 */
package main.smart.paaet.application;

import static main.smart.paaet.application.StudentTest.page;
import static main.smart.paaet.application.StudentTest.tile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;

import com.alamkanak.weekview.WeekViewEvent;

import java.util.ArrayList;
import java.util.List;

import main.smart.paaet.application.Complaint.ComplaintAdd;
import main.smart.paaet.application.Complaint.ComplaintResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TeacherTest extends AppTest {

    /**
     * The text each tab n shows once loaded, indexed like the tiles; the complaints tab shows
     * Facilities.
     */
    static final String[] TABS = {"Dr. Yousef Hamad", "ACC 202", "Ahmad Salem Al-Ali", "2025-09-14", "Facilities"};

    @Test
    public void teacherTilesOpenTheirTabsAndTheFilesTabFollowsPdfSett() {
        MainActivity main = signIn("t2001", "pass2001");
        // A teacher's home grid has five tiles, one per tab.
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.home_grid)).getAdapter().getItemCount());
        // The fragment class the pager must hold at each position, in tile order.
        Class<?>[] screens = {Teacher_personalinfo.class, SunSechedule.class, Student_list.class, ProfilePDF.class, ComplaintResult.class};
        for (int n = 0; n < 5; n++) {
            Tabpage tabs = tile(this, main, n);
            assertEquals(n, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
            assertTrue(screens[n].isInstance(((android.support.v4.app.FragmentStatePagerAdapter) tabs.viewPager.getAdapter()).getItem(n)));
            page(this, tabs, n, TABS[n]);
        }
        // the notification settings' PDF switch off: no files tile, no files tab
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notify_setting, 0);
        idle();
        // The PDF row shows while the files setting is on.
        assertEquals(View.VISIBLE, main.findViewById(R.id.PDFL).getVisibility());
        ((Switch) main.findViewById(R.id.PDFSetting)).setChecked(false);
        main.findViewById(R.id.sendsetting).performClick();
        // PdfSett turns "0" only after the send completes, hence the wait.
        waitFor(() -> "0".equals(Login.SharedPreferencesContain(main, "PdfSett")));
        // Without files, the grid has four tiles, and complaints move from position 4 to position
        // 3.
        assertEquals(4, StudentTest.home(this, main).getAdapter().getItemCount());
        Tabpage tabs = tile(this, main, 3);
        // The pager likewise drops to four tabs, and tab 3 is now the complaints list.
        assertEquals(4, tabs.viewPager.getAdapter().getCount());
        page(this, tabs, 3, "Facilities");
    }

    @Test
    public void personalInfoAndScheduleByDay() {
        MainActivity main = signIn("t2001", "pass2001");
        Tabpage tabs = tile(this, main, 0);
        // Personal info puts each label and its value on separate lines, such as Civil ID followed
        // by the number.
        assertTrue(texts(page(this, tabs, 0, "Dr. Yousef Hamad")).contains("Civil ID\n278030398765\n"));
        // "notpersonal" stays "0" because the record has data.
        assertEquals("0", Login.SharedPreferencesContain(main, "notpersonal"));
        View day = page(this, tile(this, main, 1), 1, "ACC 202");
        // Each lecture reads course, time, building and room.
        assertTrue(texts(day).contains("ACC 202\n08:00-09:30\nB5\n214\n"));
        day.findViewById(R.id.threekd).performClick();
        waitFor(() -> texts(day).contains("ACC 210\n11:00-12:30\nB5\n210\n"));
        day.findViewById(R.id.fourkd).performClick();
        // The fourkd day has no ACC lectures, so every line starting with "ACC 2" goes.
        waitFor(() -> !texts(day).contains("ACC 2"));
    }

    @Test
    public void groupsListTheirStudents() {
        MainActivity main = signIn("t2001", "pass2001");
        View list = page(this, tile(this, main, 2), 2, "Fatima Khaled");
        Spinner groups = (Spinner) list.findViewById(R.id.spinner_students);
        // The first group is selected when the list opens.
        assertEquals("ACC 202 - Group 1", groups.getSelectedItem());
        assertTrue(texts(list).contains("2\n") && texts(list).contains("Ahmad Salem Al-Ali\nCivil ID\n299010112345\n"));
        // Index 1 is the second group, which lists Hamad Nasser and not Fatima Khaled.
        groups.setSelection(1);
        waitFor(() -> texts(list).contains("Hamad Nasser"));
        assertFalse(texts(list).contains("Fatima Khaled"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.st_list);
        // the message sign shows for a student with a device
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_img).getVisibility());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.msg_img).getVisibility());
    }

    /** Types the message into the open message sheet and taps Send. */
    void send(String message) {
        // The sheet is whichever dialog opened last, so callers open it right before calling; the
        // idle lets the send start.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.msg)).setText(message);
        sheet.findViewById(R.id.send).performClick();
        idle();
    }

    /**
     * Counts the server's stored messages with exactly this device id and text. Tests expect 1 to
     * show a single delivery with no duplicate.
     */
    int messagesTo(String device, String text) throws Exception {
        int n = 0;
        JSONArray all = server.list("messages");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            n += m.getString("deviceId").equals(device) && m.getString("message").equals(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void messagesToAStudentTheGroupAndAllStudents() throws Exception {
        MainActivity main = signIn("t2001", "pass2001");
        View list = page(this, tile(this, main, 2), 2, "Fatima Khaled");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.st_list);
        // Tapping a student's row opens the message sheet for that student.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        int before = server.list("messages").length();
        send("");
        // An empty text is refused with a toast, and the server's count stays unchanged.
        assertEquals("حقل النص لا يمكن أن يكون فارغا", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.list("messages").length());
        send("See me after the lecture");
        waitFor(() -> "تم إرسال الرسالة بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        // The single message reaches the tapped student's device, DEVICE_ID, exactly once.
        assertEquals(1, messagesTo(DEVICE_ID, "See me after the lecture"));

        list.findViewById(R.id.group_msg).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.group_students).performClick();
        idle();
        send("");
        // The empty group message adds nothing either, so the count is still before + 1.
        assertEquals(before + 1, server.list("messages").length());
        // Resetting toasts keeps the wait below from matching the success toast of the previous
        // send.
        ShadowToast.reset();
        send("The quiz moves to Monday");
        waitFor(() -> "تم إرسال الرسالة بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, messagesTo(DEVICE_ID, "The quiz moves to Monday"));
        // The group message reaches both devices once each.
        assertEquals(1, messagesTo("DEV-S1002-PHONE", "The quiz moves to Monday"));

        list.findViewById(R.id.group_msg).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_students).performClick();
        idle();
        ShadowToast.reset();
        send("No lectures on Thursday");
        waitFor(() -> "تم إرسال الرسالة بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, messagesTo(DEVICE_ID, "No lectures on Thursday"));
        assertEquals(1, messagesTo("DEV-S1002-PHONE", "No lectures on Thursday"));
        // One single message, two group messages and two all-students messages give before + 5.
        assertEquals(before + 5, server.list("messages").length());

        // the student's phone: its notifications inbox shows them
        context().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity phone = signIn("s1001", "pass1001");
        ((NavigationView) phone.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notification, 0);
        idle();
        Notification inbox = follow(phone, Notification.class);
        RecyclerView received = inbox.findViewById(R.id.recy_notify);
        // The inbox fills from the server, so the test waits for all five entries.
        waitFor(() -> received.getAdapter() != null && received.getAdapter().getItemCount() == 5);
        // Scrolling to the end lays out row 4 so that its holder exists.
        received.scrollToPosition(4);
        idle();
        assertTrue(texts(received.findViewHolderForAdapterPosition(2).itemView).startsWith("See me after the lecture\n"));
        assertTrue(texts(received.findViewHolderForAdapterPosition(4).itemView).startsWith("No lectures on Thursday\n"));
    }

    /** The teacher's session has ended on the server: a message it refuses is not reported as sent. */
    @Test
    public void refusedMessagesAreNotReportedAsSent() throws Exception {
        MainActivity main = signIn("t2001", "pass2001");
        View list = page(this, tile(this, main, 2), 2, "Fatima Khaled");
        // Giving the teacher a new token on the server leaves the app holding the old one.
        server.person("userName", "t2001").put("token", "TOKEN-T2001-ENDED");
        int before = server.list("messages").length();
        ((RecyclerView) list.findViewById(R.id.st_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        send("See me after the lecture");
        // A refused send shows "No Response" instead of the success toast.
        waitFor(() -> "No Response".equals(ShadowToast.getTextOfLatestToast()));
        // The group choice and the all-students choice must each be refused the same way.
        for (int choice : new int[] {R.id.group_students, R.id.all_students}) {
            ShadowToast.reset();
            list.findViewById(R.id.group_msg).performClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(choice).performClick();
            idle();
            send("The quiz moves to Monday");
            waitFor(() -> "No Response".equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the three refused sends was stored.
        assertEquals(before, server.list("messages").length());
    }

    /** A teacher with hardly any data leaves the tabs before their answers arrive. */
    @Test
    public void leavingTabsBeforeTheirAnswers() {
        MainActivity main = signIn("t2002", "pass2002");
        // Tile 1 then tab 4, and tile 4 then tab 0.
        for (int[] move : new int[][] {{1, 4}, {4, 0}}) {
            StudentTest.home(this, main);
            StudentTest.leaveBeforeTheAnswers(this, () -> tile(this, main, move[0]), move[1]);
        }
    }

    @Test
    public void groupMessageGoesToTheGroupChosenOnTheStudentsTab() throws Exception {
        MainActivity main = signIn("t2001", "pass2001");
        Tabpage tabs = tile(this, main, 2);
        View list = page(this, tabs, 2, "Fatima Khaled");
        ((Spinner) list.findViewById(R.id.spinner_students)).setSelection(1);
        // The second group is now selected on the students tab.
        waitFor(() -> texts(list).contains("Hamad Nasser"));
        // the files tab's type choice is its own
        tabs.viewPager.setCurrentItem(3);
        idle();
        View files = page(this, tabs, 3, "2024-09-10");
        ((Spinner) files.findViewById(R.id.spinner_types)).setSelection(2);
        // Type index 2 on the files tab drops the 2026-03-01 file; this choice must not change the
        // students tab's group.
        waitFor(() -> !texts(files).contains("2026-03-01"));
        tabs.viewPager.setCurrentItem(2);
        idle();
        list.findViewById(R.id.group_msg).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.group_students).performClick();
        idle();
        send("Bring your calculators");
        waitFor(() -> "تم إرسال الرسالة بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, messagesTo(DEVICE_ID, "Bring your calculators"));
        // The group message follows the students tab's group: it reaches DEVICE_ID but not the
        // s1002 phone.
        assertEquals(0, messagesTo("DEV-S1002-PHONE", "Bring your calculators"));
    }

    /** One file of the archive has no name (and so no device id): the rows after it still open their own files. */
    @Test
    public void archiveFilesByTypeOpenInThePreview() throws Exception {
        JSONArray archive = server.data().getJSONObject("teachers").getJSONObject("TOKEN-T2001").getJSONArray("archive");
        // Before sign-in, the archive file dated 2025-09-14 gets an empty name on the server.
        for (int i = 0; i < archive.length(); i++) {
            if (archive.getJSONObject(i).getString("date").equals("2025-09-14")) {
                archive.getJSONObject(i).put("name", "");
            }
        }
        MainActivity main = signIn("t2001", "pass2001");
        View files = page(this, tile(this, main, 3), 3, "2024-09-10");
        Spinner types = (Spinner) files.findViewById(R.id.spinner_types);
        // There are three type choices, and the count button shows three files for the default
        // one.
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("3", ((android.widget.Button) files.findViewById(R.id.pdfcount)).getText().toString());
        types.setSelection(2);
        // Type 2 leaves two files and drops the 2026-03-01 one.
        waitFor(() -> "2".equals(((android.widget.Button) files.findViewById(R.id.pdfcount)).getText().toString()));
        assertFalse(texts(files).contains("2026-03-01"));
        RecyclerView rows = (RecyclerView) files.findViewById(R.id.pdf_list);
        // Row 1 is the nameless file, so tapping it shows the no-file toast instead of opening
        // anything.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("لا يوجد ملف للعرض", ShadowToast.getTextOfLatestToast());
        // Row 0 opens its file, whose local path travels in the intent extra "picture".
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        byte[] pdf = org.apache.commons.io.FileUtils.readFileToByteArray(new java.io.File(open.getStringExtra("picture")));
        // A PDF file begins with the bytes "%PDF".
        assertTrue(new String(pdf, java.nio.charset.StandardCharsets.US_ASCII).startsWith("%PDF"));
        // Starting PDFPreview with that same intent must load exactly those bytes.
        PDFPreview preview = Robolectric.buildActivity(PDFPreview.class, open).setup().get();
        assertArrayEquals(pdf, ((com.github.barteksc.pdfviewer.PDFView) preview.findViewById(R.id.pdfView)).getDocument());
    }

    @Test
    public void complaintsListAndANewComplaint() {
        MainActivity main = signIn("t2001", "pass2001");
        View list = page(this, tile(this, main, 4), 4, "Facilities");
        // A complaint row reads type, text, time and status.
        assertTrue(texts(list).contains("Facilities\nThe projector of room B5-214 does not work.\n2026-10-12 09:15\nAccepted\n"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.comp_list);
        // Each row's status icon follows its status: accepted for row 0, rejected for row 1.
        assertEquals(R.drawable.compaccept, shadowOf(((ImageView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgstatus)).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.compreject, shadowOf(((ImageView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgstatus)).getBackground()).getCreatedFromResId());

        // the icon grid's complaint button opens the new-complaint form
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_icons, 0);
        idle();
        main.findViewById(R.id.comp_home).performClick();
        idle();
        assertTrue(current(main) instanceof ComplaintAdd);
        EditText details = (EditText) main.findViewById(R.id.comp_add_details);
        main.findViewById(R.id.comp_add_send).performClick();
        // Sending without details puts the empty-details error on the field.
        assertEquals(main.getString(R.string.comp_add_empty), details.getError().toString());
        ((Spinner) main.findViewById(R.id.comp_add_type)).setSelection(2);
        details.setText("The lab air conditioning is broken.");
        // With type index 2 and details filled in, the send succeeds; index 2 appears as
        // Facilities in the list.
        main.findViewById(R.id.comp_add_send).performClick();
        waitFor(() -> main.getString(R.string.comp_add_sent).equals(ShadowToast.getTextOfLatestToast()));
        // Reopening tile 4 reloads the list, where the new complaint shows as Pending.
        View again = page(this, tile(this, main, 4), 4, "The lab air conditioning is broken.");
        assertTrue(texts(again).contains("Facilities\nThe lab air conditioning is broken.\n"));
        assertTrue(texts(again).contains("Pending\n"));
    }

    /** On a phone in French: today's lectures come first. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "fr")
    public void weekCalendarHoldsTheTeachersLectures() {
        MainActivity main = signIn("t2001", "pass2001");
        List<String> titles = new ArrayList<>();
        for (WeekViewEvent e : StudentTest.week(this, main, Schedule_test_teacher.class)) {
            titles.add(e.getName());
        }
        // The same tab_pos rule applies as for students: DAY_OF_WEEK minus 1.
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1), Login.SharedPreferencesContain(main, "tab_pos"));
        // This teacher has four lectures in the current month.
        assertEquals(4, titles.size());
        assertTrue(titles.contains("Financial Accounting 2") && titles.contains("Cost Accounting"));
        // This teacher's schedule loads, so expservice stays "0", unlike after t2002's failed
        // load.
        assertEquals("0", Login.SharedPreferencesContain(main, "expservice"));
    }
}
