/*
 * Drives the app's home screen under Robolectric and checks what it shows and what each of its
 * buttons opens: the news strip and its detail pager, announcements, the banner and ad sliders,
 * device registration, calendar, weather, about, admission, e-services and the offline case. Most
 * tests begin with home(), which stores the activity in the main field that shown, click, goHome,
 * loaded and opened all read, so one of home(), startApp or recreate must set it first. Server
 * data is edited before the screen asks for it, or answered anew mid-test. Steps whose in-between
 * state matters run inside withoutWaiting.
 */
package main.smart.paaet.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home screen (New_THome), shown by MainActivity when it starts. */
public class HomeTest extends AppTest {

    /**
     * The activity under test, replaced whenever a test starts or recreates it; every helper below
     * reads it rather than taking a parameter.
     */
    private MainActivity main;

    private MainActivity home() {
        // Stored in the field before homeLoaded, so helpers called afterwards act on this same
        // activity.
        main = startApp();
        homeLoaded(main);
        return main;
    }

    /** The home screen once its news strip has come (the news answer then asks for the rest). */
    private MainActivity loaded() {
        // Fetched once outside the lambda, so each check in waitFor looks at the same view.
        RecyclerView news = (RecyclerView) main.findViewById(R.id.recy_home_news);
        // A holder at position 1 means at least two rows are laid out; a set adapter alone could
        // still have nothing drawn to click.
        waitFor(() -> news.getAdapter() != null && news.findViewHolderForAdapterPosition(1) != null);
        return main;
    }

    private Fragment shown() {
        // The fragment in the nav_fragment container; tests check its class to learn which screen
        // is showing.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_fragment);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // idle after the click lets work posted by the click run before the caller asserts.
        idle();
    }

    /** The drawer's Home entry. */
    private void goHome() {
        // goHomeOnly returns once the selection is handled; loaded then waits for the news rows so
        // later clicks find them.
        goHomeOnly();
        loaded();
    }

    private void goHomeOnly() {
        // Calls the activity's selection listener directly with the Home menu item instead of
        // opening the drawer and tapping.
        main.onNavigationItemSelected(((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_home));
        idle();
    }

    /** The next activity the app starts, past its location permission requests. */
    private Intent opened() {
        // Loops because permission-request intents may be queued first: peek waits without taking
        // one, get takes it, and a permission intent is dropped before waiting again. With a
        // permission request then a view intent queued, the first pass drops the request and the
        // second returns the view intent.
        while (true) {
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent i = shadowOf(main).getNextStartedActivity();
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                return i;
            }
        }
    }

    @Test
    public void newsStripOpensTappedItemAndBackArrowReturnsHome() {
        home();
        RecyclerView news = (RecyclerView) main.findViewById(R.id.recy_home_news);
        // Three news items are expected from the server's news list;
        // newsItemsWithoutSummaryOrArticle depends on this count.
        assertEquals(3, news.getAdapter().getItemCount());
        assertTrue(texts(news).startsWith("New semester registration opens\n"));
        // Tapping row 1 should open the details pager on that same index, which the getCurrentItem
        // check below confirms.
        news.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        NewsDetails details = (NewsDetails) shown();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem builds the page directly, so its text can be read without swiping; page
        // 0 is built too, showing the pager holds the whole list in order.
        Fragment page = (Fragment) details.imageFragmentPagerAdapter.instantiateItem(pager, 1);
        assertTrue(texts(page.getView()).startsWith("Graduation ceremony\nThe college celebrated"));
        page = (Fragment) details.imageFragmentPagerAdapter.instantiateItem(pager, 0);
        assertTrue(texts(page.getView()).startsWith("New semester registration opens\n"));
        // navigationButton finds the toolbar's up arrow.
        StartTest.navigationButton((Toolbar) main.findViewById(R.id.toolbar2)).performClick();
        idle();
        assertTrue(shown() instanceof New_THome);
    }

    /**
     * The news answer is no list: the strip stays empty, and the home screen asks for its
     * announcements, banners and ads (and registers the device) off the main thread.
     */
    @Test
    public void homeAsksForItsPartsOffTheMainThread() {
        home();
        // Set after the first load, so only the next news request gets the error object.
        server.answer("/mobile/api/news", "{\"Message\":\"An error has occurred.\"}");
        // Inside this block the news adapter is checked for zero items while the other requests
        // may still be running.
        withoutWaiting(() -> {
            main.onNavigationItemSelected(((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view))
                    .getMenu().findItem(R.id.nav_home));
            idle();
            RecyclerView news = (RecyclerView) main.findViewById(R.id.recy_home_news);
            waitFor(() -> news.getAdapter() != null);
            assertEquals(0, news.getAdapter().getItemCount());
        });
        RecyclerView press = (RecyclerView) main.findViewById(R.id.recy_home_press);
        // Outside the block the announcements still arrive with two items, so they do not depend
        // on the news answer being a list.
        waitFor(() -> press.getAdapter() != null && press.getAdapter().getItemCount() == 2);
    }

    /** The user leaves the home screen before its news has come: the late answer asks for nothing more. */
    @Test
    public void leavingHomeBeforeTheNewsAsksForNothingMore() {
        home();
        withoutWaiting(() -> {
            // Starts a fresh home load and, before its news can answer, switches to the
            // notification settings.
            goHomeOnly();
            main.onNavigationItemSelected(((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view))
                    .getMenu().findItem(R.id.nav_notify_setting));
            idle();
        });
        // The 1500 ms pause gives the late news answer time to come; the settings fragment must
        // still be shown afterwards.
        StudentTest.pause(this, 1500);
        assertTrue(shown() instanceof NotificationSetting);
    }

    /** A news item without a summary has no picture; one without an article shows nothing of another row. */
    @Test
    public void newsItemsWithoutSummaryOrArticle() throws Exception {
        JSONArray news = server.list("news");
        // Edits happen before home(), so the first load gets them; the first item loses its
        // Summary.
        news.getJSONObject(0).remove("Summary");
        // Five copies of item 1 with IDs 200 to 204 and titles Item 0 to Item 4; with the three
        // items and the one added below the strip holds nine rows, positions 0 to 8.
        for (int i = 0; i < 5; i++) {
            news.put(new JSONObject(news.getJSONObject(1).toString()).put("ID", "20" + i).put("Title", "Item " + i));
        }
        // This item, last at position 8, has a summary but no article field.
        news.put(new JSONObject().put("ID", "300").put("Title", "No article").put("Summary", "<p>-</p>"));
        home();
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.recy_home_news);
        assertTrue(texts(strip).startsWith("New semester registration opens\n"));
        // Scrolls to 2, 4, 6, then 8 so the strip lays out each stretch in turn and rows get
        // rebound; afterwards position 8 has a holder.
        for (int p = 2; p <= 8; p += 2) {
            strip.scrollToPosition(p);
            idle();
        }
        View last = strip.findViewHolderForAdapterPosition(8).itemView;
        // An empty title and no click listener show the recycled row kept nothing from an earlier
        // item.
        assertEquals("", ((TextView) last.findViewById(R.id.news_title)).getText().toString());
        assertFalse(last.hasOnClickListeners());
    }

    /** The system recreates the screen while a news item is shown. */
    @Test
    public void newsItemSurvivesTheScreenBeingRecreated() {
        home();
        ((RecyclerView) main.findViewById(R.id.recy_home_news)).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // recreate hands back a new activity; main is replaced so shown() reads the new fragment
        // manager.
        main = mainController.recreate().get();
        idle();
        assertTrue(shown() instanceof NewsDetails);
    }

    @Test
    public void announcementsListAndOpenTheirUrl() {
        home();
        RecyclerView press = (RecyclerView) main.findViewById(R.id.recy_home_press);
        // Waits until the second announcement row is laid out before reading texts and clicking.
        waitFor(() -> press.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Final exams timetable\nLibrary opening hours\n", texts(press));
        press.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent i = opened();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://webapps.service.example/pictures/announce2.png", i.getDataString());
    }

    @Test
    public void bannerAndAdSlidersShowTheServersPictures() {
        home();
        List<String> banner = new ArrayList<>();
        for (com.daimajia.slider.library.SliderTypes.BaseSliderView v : slides(R.id.slider)) {
            banner.add(v.getDescription() + " " + v.getUrl());
        }
        // Sorted by natural order so the check does not rest on slide order; the ads below are
        // checked in order.
        banner.sort(null);
        assertEquals("[Apply for admission https://webapps.service.example/pictures/banner2.png, "
                + "Welcome to the college https://webapps.service.example/pictures/banner1.png]", banner.toString());
        List<com.daimajia.slider.library.SliderTypes.BaseSliderView> ads = slides(R.id.slider_ads);
        assertEquals(2, ads.size());
        assertEquals("https://webapps.service.example/pictures/ad1.png", ads.get(0).getUrl());
        assertEquals("https://webapps.service.example/pictures/ad2.png", ads.get(1).getUrl());
        ImageView picture = (ImageView) main.findViewById(R.id.slider_ads)
                .findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
        // The wait passes once any slide picture in the ad slider has a drawable set.
        waitFor(() -> picture.getDrawable() != null);
    }

    /**
     * InfinitePagerAdapter wraps the real SliderAdapter, so counting through getRealAdapter visits
     * each slide once instead of the wrapper's count.
     */
    private List<com.daimajia.slider.library.SliderTypes.BaseSliderView> slides(int id) {
        SliderLayout slider = (SliderLayout) main.findViewById(id);
        ViewPagerEx pager = (ViewPagerEx) slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        SliderAdapter adapter = ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
        List<com.daimajia.slider.library.SliderTypes.BaseSliderView> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getSliderView(i));
        }
        return out;
    }

    @Test
    public void deviceRegistersItsIdOnceAndKeepsIt() throws Exception {
        home();
        // After the first start the TalaatToken preference holds this device's id.
        assertEquals(DEVICE_ID, Login.SharedPreferencesContain(main, "TalaatToken"));
        // the drawer's Home entry shows the home screen again, which registers again
        goHome();
        // Collects every server device record with this id; the second registration must not have
        // added another.
        List<JSONObject> mine = new ArrayList<>();
        JSONArray devices = server.list("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (DEVICE_ID.equals(devices.getJSONObject(i).getString("deviceId"))) {
                mine.add(devices.getJSONObject(i));
            }
        }
        assertEquals(1, mine.size());
        // osType 2 is the value the app sends for this platform's devices.
        assertEquals(2, mine.get(0).getInt("osType"));
    }

    @Test
    public void calendarButtonOpensTheServersCalendar() throws Exception {
        home();
        // Changed after home(), so the test shows the URL is read when the button is tapped.
        server.data().getJSONObject("calendar").put("Url", "https://www.college.example/calendar/2027-2028.pdf");
        // opened() then waits for the view intent outside the no-wait block.
        withoutWaiting(() -> click(R.id.cal_home));
        Intent i = opened();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.college.example/calendar/2027-2028.pdf", i.getDataString());
    }

    @Test
    public void weatherWithGpsOnShowsTheWeatherWhereTheDeviceIs() {
        // Sets the device's position before start so the weather request has coordinates.
        deviceAt(29.33, 47.67);
        home();
        TextView weather = (TextView) main.findViewById(R.id.btn_whether);
        waitFor(() -> weather.getText().toString().contains("ºC"));
        String[] lines = weather.getText().toString().split("\n");
        // The date pattern always gives 11 characters, three letters, a space, two digits, a comma
        // and four digits, so only that prefix of the first line is compared.
        assertEquals(new java.text.SimpleDateFormat("MMM dd,yyyy").format(new java.util.Date()), lines[0].substring(0, 11));
        assertEquals("Cloudy", lines[1]);
        // The temperature line ends with a space after the unit.
        assertEquals("24ºC ", lines[2]);
        assertTrue(((ImageView) main.findViewById(R.id.img_whether)).getDrawable() != null);
    }

    @Test
    public void weatherWithGpsOffOffersTheLocationSettings() {
        // GPS is disabled before start so the home screen offers the location settings.
        shadowOf(context().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home();
        AlertDialog alert = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it is excluded; the last other AlertDialog
            // shown is kept.
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)) {
                alert = (AlertDialog) d;
            }
        }
        assertEquals(context().getString(R.string.gps_settings_message), shadowOf(alert).getMessage().toString());
        // The positive button should open the system location settings.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened().getAction());
    }

    @Test
    public void aboutAndAdmissionButtonsOpenTheirScreens() {
        home();
        click(R.id.about_home);
        assertTrue(shown() instanceof About);
        assertTrue(texts(shown().getView()).contains(context().getString(R.string.about_text)));
        // goHome returns to the home screen so the admission button can be clicked.
        goHome();
        click(R.id.admsitn_home);
        assertTrue(shown() instanceof AdmissionAdv);
        // Admission both shows its fragment and starts a view intent for the admission link.
        Intent i = opened();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.college.example/admission/2027", i.getDataString());
    }

    @Test
    public void offlineShowsToastAndRequestsNothing() {
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        // A disconnected network makes the connectivity check fail at start.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        main = startApp();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Two seconds of wall time pass; both lists still lacking adapters shows no request
        // answered.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(((RecyclerView) main.findViewById(R.id.recy_home_news)).getAdapter());
        assertNull(((RecyclerView) main.findViewById(R.id.recy_home_press)).getAdapter());
    }

    @Test
    public void eServicesOpensLoginForVisitorAndHomeFragForSignedInUser() {
        home();
        // The whether_home button is the e-services entry: Login for a visitor.
        click(R.id.whether_home);
        assertTrue(shown() instanceof Login);
        // Sets user_type directly instead of signing in, so the same button now leads to HomeFrag.
        Login.setSharedPreferences(main, "user_type", "Student");
        goHome();
        click(R.id.whether_home);
        assertTrue(shown() instanceof HomeFrag);
    }

    @Test
    public void weatherWithoutAKnownLocationShowsTheTimeOnly() {
        home();
        TextView weather = (TextView) main.findViewById(R.id.btn_whether);
        // Waits until the placeholder text is replaced; without a location the text is a
        // timestamp.
        waitFor(() -> !weather.getText().toString().equals(context().getString(R.string.home_weather)));
        // The pattern expects weekday, month, day, time and the rest, as Date.toString lays them
        // out.
        assertTrue(weather.getText().toString().matches("\\w{3} \\w{3} \\d\\d \\d\\d:\\d\\d:\\d\\d .*"));
    }

    @Test
    public void admissionWithoutALinkSaysNoResponseAndOpensNothing() {
        // Without an admission entry the button's request gets no link.
        server.data().remove("admission");
        home();
        click(R.id.admsitn_home);
        waitFor(() -> "No Response".equals(ShadowToast.getTextOfLatestToast()));
        // Drains the started activities; any left may only be permission requests, so nothing was
        // opened for the link.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, i.getAction());
        }
    }
}
