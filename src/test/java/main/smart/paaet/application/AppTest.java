package main.smart.paaet.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

/** Shared steps of the tests: start the app from its launcher as a user does, wait for the app's own work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    /** The stand-in server, started once per JVM, with the data file as it is on disk. */
    @Before
    public void startServer() {
        server = StubServer.start();
        server.reset();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The MainActivity that startApp started. */
    protected ActivityController<MainActivity> mainController;

    /** Launches Splashscreen, lets the splash time pass and starts the MainActivity it opens. */
    protected MainActivity startApp() {
        // A device has an ANDROID_ID (Robolectric's has none); the home screen registers it
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return mainController.get();
    }

    /** The device's id (ANDROID_ID) while the app runs. */
    protected static final String DEVICE_ID = "5f2b9c31d04e7a68";

    /** The device knows where it is (location permission granted, a last known GPS location). */
    protected void deviceAt(double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(context().getSystemService(LocationManager.class)).simulateLocation(l);
    }

    /** The screen in MainActivity's container. */
    protected static android.support.v4.app.Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_fragment);
    }

    /** Waits until the home screen has all it asks the server for (news, announcements, banners, ads). */
    protected void homeLoaded(MainActivity main) {
        android.support.v7.widget.RecyclerView news = main.findViewById(R.id.recy_home_news);
        android.support.v7.widget.RecyclerView press = main.findViewById(R.id.recy_home_press);
        waitFor(() -> news.findViewHolderForAdapterPosition(1) != null && press.findViewHolderForAdapterPosition(1) != null
                && slides(main, R.id.slider) > 0 && slides(main, R.id.slider_ads) > 0);
    }

    private static int slides(MainActivity main, int slider) {
        android.support.v4.view.PagerAdapter a = ((com.daimajia.slider.library.Tricks.ViewPagerEx) main.findViewById(slider)
                .findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager)).getAdapter();
        return a == null ? 0 : ((com.daimajia.slider.library.Tricks.InfinitePagerAdapter) a).getRealCount();
    }

    /** Starts the app, taps the home screen's e-services button and signs in through Login's form. */
    protected MainActivity signIn(String userName, String password) {
        MainActivity main = startApp();
        homeLoaded(main);
        main.findViewById(R.id.whether_home).performClick();
        idle();
        ((android.widget.EditText) main.findViewById(R.id.login_username)).setText(userName);
        ((android.widget.EditText) main.findViewById(R.id.login_password)).setText(password);
        main.findViewById(R.id.login_signin).performClick();
        waitFor(() -> !(current(main) instanceof Login));
        idle();
        return main;
    }

    /** Runs a step while the stand-in server holds back its answers: the main thread must not wait for them. */
    protected void withoutWaiting(Runnable step) {
        long start = System.currentTimeMillis();
        synchronized (server) {
            step.run();
        }
        org.junit.Assert.assertTrue("the main thread waited for the server", System.currentTimeMillis() - start < 5000);
    }

    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work and server calls land on it). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** All the texts of the visible TextViews under a view, one per line. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
