/*
 * Checks the app's first screens under Robolectric: the splash screen's timed hand-off to
 * MainActivity and the preference defaults it writes, the no-network screen's retry button, and
 * opening, closing and locking the main drawer. Time moves only when a test idles the main looper,
 * so the splash delay is pinned between two idle calls instead of being waited out. The settle and
 * navigationButton helpers are static because StudentTest's week-calendar helper calls them to
 * open the drawer.
 */
package main.smart.paaet.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

public class StartTest extends AppTest {

    @Test
    public void splashOpensMainActivityAndSetsDefaults() {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        assertTrue(splash.findViewById(android.R.id.content) != null);
        // After 3900 ms of looper time nothing has started. The next 200 ms bring the total to
        // 4100 ms, so the hand-off must fire inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // With empty preferences the splash writes these four defaults; storedUserTypeIsKept
        // checks which of them survive an existing value.
        assertEquals("general", Splashscreen.SharedPreferencesContain(splash, "user_type"));
        assertEquals("0", Splashscreen.SharedPreferencesContain(splash, "FireBaseBage"));
        assertEquals("prod", Splashscreen.SharedPreferencesContain(splash, "BaseLink"));
        assertEquals("0", Splashscreen.SharedPreferencesContain(splash, "expservice"));
    }

    /** The user leaves the splash before its four seconds are up: nothing opens after that. */
    @Test
    public void leavingTheSplashOpensNothing() {
        // The controller is kept so the test can drive pause, stop and destroy after Back.
        ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Five seconds passes the splash delay by about one second, so a callback that was still
        // pending would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void storedUserTypeIsKept() {
        Splashscreen.setSharedPreferences(context(), "user_type", "Student");
        Splashscreen.setSharedPreferences(context(), "expservice", "1");
        startApp();
        // An existing user type is left alone, but expservice goes back to "0" whatever was
        // stored.
        assertEquals("Student", Splashscreen.SharedPreferencesContain(context(), "user_type"));
        assertEquals("0", Splashscreen.SharedPreferencesContain(context(), "expservice"));
    }

    @Test
    public void noNetworkWaitsUntilOnline() {
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        // A Wi-Fi network in the DISCONNECTED state stands for being offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        NoNetwork screen = Robolectric.buildActivity(NoNetwork.class).setup().get();
        screen.findViewById(R.id.sendnetwork).performClick();
        // A retry tap while offline starts nothing and keeps the screen open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The same button, now online, starts MainActivity and finishes the screen.
        screen.findViewById(R.id.sendnetwork).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void drawerOpensClosesAndLocks() {
        MainActivity main = startApp();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View toggle = navigationButton((Toolbar) main.findViewById(R.id.main_toolbar));
        toggle.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back closes an open drawer instead of leaving the activity.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Once disabled, the toolbar toggle no longer opens the drawer; enabling it again restores
        // that.
        main.setDrawerEnabled(false);
        toggle.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        main.setDrawerEnabled(true);
        toggle.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Lets the drawer's slide finish: time passes, then one frame computes its end position. */
    static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        // The final idle runs any work the scroll step posted, so isDrawerOpen reads the settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the toolbar's first ImageButton child, which the tests use as the drawer toggle.
     * Throwing AssertionError turns a missing button into a clear test failure instead of a null
     * pointer later on.
     */
    static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
