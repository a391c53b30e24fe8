/*
 * Checks three screens reached from the drawer for a signed-in user: the Notification inbox
 * activity, the notification settings and the my-device screen. Helpers trigger drawer items
 * through the menu, find server records to confirm what each call changed, and wait on dialog or
 * view text. Saved flags are checked on the server record and in the TwitterSett, AppSett and
 * PdfSett preferences, which the settings screen reads back each time it is shown.
 */
package main.smart.paaet.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The notifications inbox, the notification settings and "my device", opened from the drawer. */
public class NotificationTest extends AppTest {

    private void drawer(MainActivity main, int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item as if it were tapped.
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Opens the inbox from the drawer (it does not wait for the server) and waits for its list. */
    private Notification inbox(MainActivity main) {
        // A one-element array lets the lambda hand the activity out.
        Notification[] inbox = new Notification[1];
        withoutWaiting(() -> {
            drawer(main, R.id.nav_notification);
            inbox[0] = follow(main, Notification.class);
        });
        // Waits outside the no-wait block until the inbox list has an adapter, then idles so rows
        // are laid out.
        waitFor(() -> ((RecyclerView) inbox[0].findViewById(R.id.recy_notify)).getAdapter() != null);
        idle();
        return inbox[0];
    }

    /**
     * Returns the first record whose field matches by string form, so the int 501 matches a
     * numeric or text id; null when none match.
     */
    private JSONObject record(String key, String field, Object value) throws Exception {
        for (int i = 0; i < server.list(key).length(); i++) {
            JSONObject o = server.list(key).getJSONObject(i);
            if (o.get(field).toString().equals(value.toString())) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void inboxListsTheDevicesMessagesAndATapMarksOneRead() throws Exception {
        Notification inbox = inbox(signIn("s1001", "pass1001"));
        RecyclerView list = inbox.findViewById(R.id.recy_notify);
        // This student has two messages on the server.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        // The first row shows the message, its date and the sent time lines.
        assertEquals("The Tuesday lecture moves to room B12.\n2026-02-10\nمرسل : 09:30\n", texts(row));

        row.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The Tuesday lecture moves to room B12.", text.getText().toString());
        // Opening the message marks record 501 read on the server.
        assertTrue(record("messages", "id", 501).getBoolean("read"));
    }

    @Test
    public void aLongPressShowsTheMessageInABottomSheet() {
        Notification inbox = inbox(signIn("s1001", "pass1001"));
        RecyclerView list = inbox.findViewById(R.id.recy_notify);
        // A long press on the second row shows a BottomSheetDialog instead of the alert.
        list.getChildAt(1).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("Grades of the midterm are out.\n2026-02-12\nSender : 14:05"));
    }

    @Test
    public void anEmptyInboxShowsTheNoDataDialogAndTheBackArrowReturnsHome() {
        // s1002 has no messages, so the no-data dialog is showing as soon as the list is set.
        Notification inbox = inbox(signIn("s1002", "pass1002"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("لا توجد بيانات"));

        Toolbar toolbar = inbox.findViewById(R.id.toolbar1);
        // Clicks every ImageButton in the toolbar, which here is the up arrow.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(inbox).getNextStartedActivity();
        // The arrow starts MainActivity and finishes the inbox.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(inbox.isFinishing());
    }

    /**
     * Returns the nav_fragment container view, not the fragment, so tests find the switches inside
     * it.
     */
    private View screen(MainActivity main, int item) {
        drawer(main, item);
        return main.findViewById(R.id.nav_fragment);
    }

    @Test
    public void settingsSaveBothFlagsAndShowTheSavedStateNextTime() throws Exception {
        MainActivity main = signIn("s1001", "pass1001");
        View settings = screen(main, R.id.nav_notify_setting);
        Switch twitter = settings.findViewById(R.id.TwitterSetting);
        Switch app = settings.findViewById(R.id.ApplicationSetting);
        // Both switches start off and the PDFL row is invisible for this user.
        assertFalse(twitter.isChecked() || app.isChecked());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.PDFL).getVisibility());
        twitter.setChecked(true);
        // The sendsetting button is found through the root view.
        withoutWaiting(() -> twitter.getRootView().findViewById(R.id.sendsetting).performClick());

        saved();
        // The server record gets twitter true and app false, and preferences store 1, 0 and 0.
        JSONObject device = record("devices", "deviceId", DEVICE_ID);
        assertTrue(device.getBoolean("twitter"));
        assertFalse(device.getBoolean("app"));
        assertEquals("1", Login.SharedPreferencesContain(main, "TwitterSett"));
        assertEquals("0", Login.SharedPreferencesContain(main, "AppSett"));
        assertEquals("0", Login.SharedPreferencesContain(main, "PdfSett"));

        // Leaving for another screen and coming back rebuilds settings from the stored flags.
        screen(main, R.id.nav_my_device);
        settings = screen(main, R.id.nav_notify_setting);
        assertTrue(((Switch) settings.findViewById(R.id.TwitterSetting)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.ApplicationSetting)).isChecked());
    }

    /** Waits for the settings' confirmation. */
    private void saved() {
        // Waits for the latest dialog to contain the saved-settings confirmation text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("تم حفظ الاعدادات"));
    }

    private void shows(TextView view, String text) {
        waitFor(() -> text.equals(view.getText().toString()));
    }

    @Test
    public void myDeviceShowsTheRegisteredDeviceAndDeleteForgetsIt() throws Exception {
        MainActivity main = signIn("s1001", "pass1001");
        View[] device = new View[1];
        withoutWaiting(() -> device[0] = screen(main, R.id.nav_my_device));
        TextView id = device[0].findViewById(R.id.device_id);
        shows(id, DEVICE_ID);

        // Delete runs without waiting; its view text is then waited for.
        withoutWaiting(() -> device[0].findViewById(R.id.delete).performClick());
        shows(id, "No device found");
        // No server record keeps this user's token after delete.
        assertEquals(null, record("devices", "token", "TOKEN-S1001"));
        screen(main, R.id.nav_notify_setting);
        // Coming back after another screen still shows no device.
        shows((TextView) screen(main, R.id.nav_my_device).findViewById(R.id.device_id), "No device found");
    }

    /** A save where only the Twitter call answered leaves TwitterSett without AppSett. */
    @Test
    public void settingsOpenWithTwitterSettButNoAppSett() {
        MainActivity main = signIn("s1001", "pass1001");
        // Only TwitterSett is set, so the Application switch opens off with no AppSett stored.
        Login.setSharedPreferences(main, "TwitterSett", "1");
        View settings = screen(main, R.id.nav_notify_setting);
        assertTrue(((Switch) settings.findViewById(R.id.TwitterSetting)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.ApplicationSetting)).isChecked());
    }

    /** When the server refuses both calls (the device was deleted) only the PDF choice is stored. */
    @Test
    public void aRefusedSaveKeepsTheStoredFlags() {
        MainActivity main = signIn("s1001", "pass1001");
        TextView id = screen(main, R.id.nav_my_device).findViewById(R.id.device_id);
        shows(id, DEVICE_ID);
        // Deleting the device first makes the server refuse both save calls.
        main.findViewById(R.id.delete).performClick();
        shows(id, "No device found");
        View settings = screen(main, R.id.nav_notify_setting);
        ((Switch) settings.findViewById(R.id.TwitterSetting)).setChecked(true);
        settings.findViewById(R.id.sendsetting).performClick();
        saved();
        // Neither flag is stored after the refused save, yet PdfSett is still written as 0.
        assertNull(Login.SharedPreferencesContain(main, "TwitterSett"));
        assertNull(Login.SharedPreferencesContain(main, "AppSett"));
        assertEquals("0", Login.SharedPreferencesContain(main, "PdfSett"));
    }
}
