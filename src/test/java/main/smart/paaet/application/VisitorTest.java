/*
 * Robolectric tests that start the app, reach each visitor screen through the navigation drawer or
 * the home screen's buttons, and check the lists, fragments, started intents, dialogs and toasts
 * that result. Every test first calls home() or openFromDrawer, which set the main field that
 * drawer, click, shown, list and started all read, so those helpers work only after one of them.
 * Screen data arrives after the click, so checks go through list and waitFor before reading rows.
 * Some tests change what the server field answers, or the stored user type, before reaching a
 * screen, to reach the error, empty and per-role paths.
 */
package main.smart.paaet.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.util.List;

import main.smart.paaet.application.Complaint.ComplaintAdd;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The visitor's screens: directories, locations and maps, icon grid, photos, videos, news and announcements. */
public class VisitorTest extends AppTest {

    /**
     * Replaced on every home() call, so each helper acts on the activity most recently started in
     * the test.
     */
    private MainActivity main;

    /** Starts the app, opens the drawer and taps the entry with that title. */
    private void openFromDrawer(String title) {
        main = home();
        drawer(title);
    }

    /** The app started, its home screen loaded. */
    private MainActivity home() {
        main = startApp();
        homeLoaded(main);
        return main;
    }

    /** Opens the drawer and taps the entry with that title. */
    private void drawer(String title) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // Lets the drawer open and its menu lay out before its views are searched.
        idle();
        // A title that no TextView in the drawer shows gives null here, and a NullPointerException
        // on the next line.
        View entry = find(main.findViewById(R.id.nav_view), title);
        // Climbs from the matched TextView to the row that is a direct child of the menu's
        // RecyclerView, and clicks that row rather than the text.
        while (!(entry.getParent() instanceof RecyclerView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        idle();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals text, or
     * null; contentEquals compares characters, so styled or spanned text still matches its plain
     * string.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the view with that id in main's current layout, then calls idle so the fragment
     * change or started intent is there when the caller checks.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * The fragment now in R.id.nav_fragment; the icon-grid tests compare its class after each
     * click and each back press.
     */
    private android.support.v4.app.Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_fragment);
    }

    /** The list once the screen's data has come, laid out. */
    private RecyclerView list(int id, int rows) {
        RecyclerView list = main.findViewById(id);
        // The count must be exact: list(id, 0) waits for an adapter that is set but empty, and a
        // search that narrows 3 rows to 1 is waited for by passing 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // Running idle once the count matches lets the RecyclerView lay out its rows, so
        // findViewHolderForAdapterPosition and texts see them.
        idle();
        return list;
    }

    /** The next activity the app starts, past the home screen's location permission requests. */
    private Intent started() {
        while (true) {
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent i = shadowOf(main).getNextStartedActivity();
            // Permission-request intents are dropped and the loop waits for the next one, so the
            // caller gets the first other activity started from main.
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                return i;
            }
        }
    }

    /** The callbacks a MapFragment holds until Google Play services gives it a map. */
    @SuppressWarnings("unchecked")
    private static List<OnMapReadyCallback> pendingMapCallbacks(Fragment mapFragment) throws Exception {
        // Looks for the fragment field whose type is a DeferredLifecycleHelper, then returns the
        // first List-typed field inside that helper as the callback list.
        for (Field helperField : mapFragment.getClass().getDeclaredFields()) {
            if (DeferredLifecycleHelper.class.isAssignableFrom(helperField.getType())) {
                helperField.setAccessible(true);
                Object helper = helperField.get(mapFragment);
                for (Field f : helper.getClass().getDeclaredFields()) {
                    if (List.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        return (List<OnMapReadyCallback>) f.get(helper);
                    }
                }
            }
        }
        // Reached when no helper field, or no List field in one, is found, so the test fails
        // instead of getting null.
        throw new AssertionError("no pending map callbacks");
    }

    @Test
    public void directoryListsTheOfficesAndSearchFilters() {
        home();
        // a search typed before the directory has come finds nothing yet
        withoutWaiting(() -> {
            click(R.id.dir_home);
            ((EditText) main.findViewById(R.id.search)).setText("Library");
        });
        // The full directory has 3 entries; the search typed before it arrived has filtered
        // nothing.
        RecyclerView list = list(R.id.recycler_news, 3);
        assertTrue(texts(list).startsWith("Admission and Registration\nShuwaikh, building A\n2481 2000\n2481 2001\nadmission@college.example\n"));
        ((EditText) main.findViewById(R.id.search)).setText("Library");
        // The same search, set again now that the data is there, narrows the 3 rows to 1 in the
        // same RecyclerView.
        list(R.id.recycler_news, 1);
        assertEquals("Central Library\nShuwaikh, building C\n2481 3000\n2481 3001\n", texts(list));
    }

    @Test
    public void staffDirectoryListsTheStaffAndSearchFilters() {
        home();
        // the directory comes off the main thread; a search typed before it finds nothing yet
        withoutWaiting(() -> {
            drawer("Staff directory");
            ((EditText) main.findViewById(R.id.search)).setText("ABDUL");
        });
        // All 3 staff rows show; the search typed earlier has not filtered them.
        RecyclerView list = list(R.id.recycler_dir, 3);
        assertTrue(texts(list).startsWith("Dr. Yousef Hamad\nAssistant Professor\nComputer Science\n2481 1011\ny.hamad@college.example\n"));
        ((EditText) main.findViewById(R.id.search)).setText("ABDUL");
        // The upper-case ABDUL is expected to match Mona Abdullah, so the filter ignores case.
        list(R.id.recycler_dir, 1);
        assertEquals("Mona Abdullah\nHead of Section\nStudent Affairs\n2481 1022\nm.abdullah@college.example\n", texts(list));
    }

    /**
     * Google Play services is not there under Robolectric: Map_location shows the place's title
     * and address, builds its marker and waits for the map (getMapAsync's callback stays pending).
     */
    @Test
    public void locationsListThePlacesAndATapOpensThatPlacesMap() throws Exception {
        home();
        click(R.id.loc_home);
        RecyclerView list = list(R.id.recycler_location, 3);
        assertTrue(texts(list), texts(list).startsWith("College of Basic Education\nAdailiya, block 3\nCollege of Business Studies\nShuwaikh, street 12\n"));
        // Taps the second row (position 1), College of Business Studies, whose map is checked
        // below.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent i = started();
        assertEquals(Map_location.class.getName(), i.getComponent().getClassName());
        // Robolectric records the started intent without running it, so the test builds
        // Map_location from that intent and takes it through setup.
        Map_location map = Robolectric.buildActivity(Map_location.class, i).setup().get();
        assertTrue(texts(map.getWindow().getDecorView()), texts(map.getWindow().getDecorView()).startsWith("College of Business Studies\nShuwaikh, street 12\n"));
        assertEquals(new LatLng(29.3461, 47.9417), map.marker.getPosition());
        assertEquals("College of Business Studies", map.marker.getTitle());
        assertEquals("Shuwaikh, street 12", map.marker.getSnippet());
        // Exactly one pending callback: getMapAsync was called once and, with no Play services,
        // never answered.
        assertEquals(1, pendingMapCallbacks(map.getFragmentManager().findFragmentById(R.id.map)).size());
    }

    /**
     * Without Google Play services the map fragment shows its notice and keeps the callback
     * getMapAsync was given; it is run here with the map it has (none), as Play services runs it
     * once a map exists: the places are fetched and handed to addMarkers (which draws on no map).
     */
    @Test
    public void allLocationsMapGetsEveryPlace() throws Exception {
        openFromDrawer("Map of locations");
        Intent i = started();
        assertEquals(Map_full_list.class.getName(), i.getComponent().getClassName());
        Map_full_list map = Robolectric.buildActivity(Map_full_list.class, i).setup().get();
        Fragment mapFragment = map.getFragmentManager().findFragmentById(R.id.map);
        // The fragment's own view shows the Play services notice instead of a map.
        assertTrue(texts(mapFragment.getView()).contains("Google Play services"));
        List<OnMapReadyCallback> pending = pendingMapCallbacks(mapFragment);
        assertEquals(1, pending.size());
        // Passing null as the map, the callback must still fetch the places without throwing.
        pending.get(0).onMapReady(null);
        // The places arrive after the callback returns, so the test waits until all 3 are stored.
        waitFor(() -> map.location.size() == 3);
        assertEquals("College of Technological Studies", map.location.get(2).getTitle());
        // getLatitude and getLongitude return strings, compared here with eight decimal places.
        assertEquals("29.33250000", map.location.get(2).getLatitude());
        assertEquals("47.91600000", map.location.get(2).getLongitude());
    }

    @Test
    public void iconGridButtonsOpenTheirScreens() {
        openFromDrawer("Shortcuts");
        // With no user type set by this test, the complaint button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.comp_home).getVisibility());
        // buttons and screens are parallel arrays: the button at index k must show the fragment
        // class at index k.
        int[] buttons = {R.id.loc_home, R.id.dir_home, R.id.about_home, R.id.admsitn_home, R.id.photostabicon, R.id.videostabicon};
        Class<?>[] screens = {Paaet_location.class, ContactList_nav.class, About.class, AdmissionAdv.class, Paaet_photos.class, Paaet_videos.class};
        for (int k = 0; k < buttons.length; k++) {
            click(buttons[k]);
            assertEquals(screens[k], shown().getClass());
            // Going back must return to MainIconButtonFrag each time, so the next button in the
            // array is on screen.
            main.onBackPressed();
            idle();
            assertTrue(shown() instanceof MainIconButtonFrag);
        }
        // Drops intents queued so far, so started() returns the calendar's intent rather than an
        // earlier one.
        shadowOf(main).clearNextStartedActivities();
        click(R.id.cal_home);
        assertEquals(Uri.parse("http://www.institute.example/calendar/calendar.html"), started().getData());
        // With no user type stored, this button opens Login; the next test shows the other types.
        click(R.id.whether_home);
        assertTrue(shown() instanceof Login);
    }

    @Test
    public void iconGridFollowsTheUserType() {
        // Stored before the app starts, so the grid is first built for an Employee.
        Login.setSharedPreferences(context(), "user_type", "Employee");
        openFromDrawer("Shortcuts");
        assertEquals(View.VISIBLE, main.findViewById(R.id.comp_home).getVisibility());
        click(R.id.comp_home);
        assertTrue(shown() instanceof ComplaintAdd);
        main.onBackPressed();
        idle();
        // For an Employee the same button opens EmpService instead of Login.
        click(R.id.whether_home);
        assertTrue(shown() instanceof EmpService);
        // Changed while the app runs; opening Shortcuts again rebuilds the grid for a Student,
        // which hides comp_home and sends the button to HomeFrag.
        Login.setSharedPreferences(context(), "user_type", "Student");
        drawer("Shortcuts");
        assertEquals(View.GONE, main.findViewById(R.id.comp_home).getVisibility());
        click(R.id.whether_home);
        assertTrue(shown() instanceof HomeFrag);
    }

    @Test
    public void photosListTheServersPictures() {
        openFromDrawer("Shortcuts");
        click(R.id.photostabicon);
        RecyclerView list = list(R.id.recycler_photos, 3);
        // Only the first two of the 3 titles are checked, by prefix.
        assertTrue(texts(list).startsWith("The campus\nThe central library\n"));
        ImageView picture = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_img);
        // The picture arrives after the row is bound, so the test waits until the first row's
        // image has a drawable.
        waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void videosListTheServersPictures() {
        openFromDrawer("Shortcuts");
        click(R.id.videostabicon);
        RecyclerView list = list(R.id.recycler_videos, 2);
        assertEquals("Open day\nA tour of the labs\n", texts(list));
        // The second row's picture (position 1) is the one waited for.
        ImageView picture = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.news_grid_img1);
        waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void newsPageListsTheActiveNewsAndATapOpensTheArticle() {
        openFromDrawer("News");
        RecyclerView list = list(R.id.recy_home_news, 2);
        assertEquals("Admission opens for the autumn term\nLibrary hours extended\n", texts(list));
        // Clears earlier intents, so started() returns the one from the tap below.
        shadowOf(main).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getDataString is percent-encoded, so it is decoded before its tail after the comma is
        // compared with the article's HTML.
        String page = started().getDataString();
        assertTrue(page, Uri.decode(page).endsWith(",<p>The central library stays open until 10 pm during exams.</p>"));
    }

    @Test
    public void newsPageWithoutAnswerSaysSoAndStopsWaiting() throws Exception {
        // Adds an item that is a plain string, not an object, to the newsPage list, so the page
        // gets an answer it cannot show.
        server.list("newsPage").put("not a news item");
        openFromDrawer("News");
        waitFor(() -> "No response".equals(ShadowToast.getTextOfLatestToast()));
        // Taken after the toast, the latest dialog is treated as the page's spinner, which must
        // also close.
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitFor(() -> !spinner.isShowing());
    }

    /** Answers that are no list leave the news page, the locations and the directory empty, their spinners gone. */
    @Test
    public void answersThatAreNoListShowEmptyScreens() {
        home();
        // An object where a JSON array is expected; all three endpoints get it.
        String error = "{\"Message\":\"An error has occurred.\"}";
        server.answer("/WcfEClassService.svc/getnews", error);
        server.answer("/mobile/api/locations", error);
        server.answer("/json/GetDirectory", error);
        drawer("News");
        list(R.id.recy_home_news, 0);
        // Once the news list is empty, no progress dialog may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
        drawer("Shortcuts");
        for (int button : new int[] {R.id.loc_home, R.id.dir_home}) {
            click(button);
            // Each button has its own list id, and both lists must end with 0 rows.
            list(button == R.id.loc_home ? R.id.recycler_location : R.id.recycler_news, 0);
            Dialog last = ShadowDialog.getLatestDialog();
            // Either the latest dialog is one holding R.id.tt, a message dialog, or it has closed.
            assertTrue(last.findViewById(R.id.tt) != null || !last.isShowing());
            main.onBackPressed();
            idle();
        }
    }

    @Test
    public void announcementsPageListsThemOrSaysThereAreNone() throws Exception {
        home();
        withoutWaiting(() -> drawer("Announcements"));
        // The test waits here for both announcements after the drawer tap.
        RecyclerView list = list(R.id.recy_home_press, 2);
        assertEquals("Final exams timetable\nLibrary opening hours\n", texts(list));
        // While there are announcements, the latest dialog, if any, is not the no-data one holding
        // R.id.tt.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.tt) == null);
        // Replacing the announcements with an empty array makes the next visit show the no-data
        // dialog.
        server.data().put("announcements", new JSONArray());
        drawer("Announcements");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tt) != null);
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none.isShowing());
        assertEquals(context().getString(R.string.no_data_now), ((TextView) none.findViewById(R.id.tt)).getText().toString());
        // Tapping its ok button must close the dialog.
        none.findViewById(R.id.ok).performClick();
        assertTrue(!none.isShowing());
    }
}
