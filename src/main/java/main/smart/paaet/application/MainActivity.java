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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_fragment, new New_THome()).commit();
        }
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {
        drawer.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toggle.setDrawerIndicatorEnabled(enabled);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_fragment, new New_THome()).commit();
        } else if (id == R.id.nav_directory) {
            show(new Paaet_directory());
        } else if (id == R.id.nav_notification) {
            startActivity(new Intent(this, Notification.class));
        } else if (id == R.id.nav_notify_setting) {
            show(new NotificationSetting());
        } else if (id == R.id.nav_my_device) {
            show(new My_device());
        }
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
