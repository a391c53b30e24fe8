/*
 * Builds the toolbar and the drawer, then listens for drawer item picks. Each chosen screen is
 * placed in R.id.nav_fragment, while the notification and map entries start their own activities.
 * Screens lock or unlock the drawer through setDrawerEnabled, and a drawer listener shows the week
 * entry only when a student or teacher is signed in. Back first closes an open drawer.
 */
package main.smart.paaet.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * The app's single host: a toolbar, the navigation drawer and the container R.id.nav_fragment into
 * which every screen is placed.
 */
public class MainActivity extends AppCompatActivity implements DrawerLocker, NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the toolbar's drawer icon and opens and closes the drawer from it; it
        // is also registered as a listener so the icon follows swipes.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Sets the icon to the drawer's current state.
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The week calendar is offered to a signed-in student or teacher; the user may sign in
        // after this screen was built, so the entry is updated whenever the drawer moves.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                String type = Login.SharedPreferencesContain(MainActivity.this, "user_type");
                // A missing user_type makes both tests false, which hides the entry.
                navigationView.getMenu().findItem(R.id.nav_week).setVisible("Student".equalsIgnoreCase(type) || "Teacher".equalsIgnoreCase(type));
            }
        });
        // After a recreation the fragment manager restores the screen it held, so the home screen
        // is added only on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_fragment, new New_THome()).commit();
        }
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {
        // When locked closed, the drawer cannot be swiped open, and the toggle's drawer icon is
        // turned off along with it.
        drawer.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toggle.setDrawerIndicatorEnabled(enabled);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            // Home replaces the screen without a back-stack entry, unlike the entries opened
            // through show.
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_fragment, new New_THome()).commit();
        } else if (id == R.id.nav_directory) {
            show(new Paaet_directory());
        } else if (id == R.id.nav_notification) {
            startActivity(new Intent(this, Notification.class));
        } else if (id == R.id.nav_notify_setting) {
            show(new NotificationSetting());
        } else if (id == R.id.nav_my_device) {
            show(new My_device());
        } else if (id == R.id.nav_week) {
            // Any user type other than Teacher, including none, gets the student schedule.
            show("Teacher".equalsIgnoreCase(Login.SharedPreferencesContain(this, "user_type")) ? new Schedule_test_teacher() : new Schedule_test_student());
        } else if (id == R.id.nav_map) {
            startActivity(new Intent(this, Map_full_list.class));
        } else if (id == R.id.nav_icons) {
            show(new MainIconButtonFrag());
        } else if (id == R.id.nav_news) {
            show(new NewsSliderFragment());
        } else if (id == R.id.nav_adds) {
            show(new AddsSliderFragment());
        }
        // The drawer closes for every item, including items that match no branch, and returning
        // true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /** Puts a screen into the container, Back returning to the one before. */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_fragment, fragment)
                .addToBackStack(fragment.getClass().getName()).commit();
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
