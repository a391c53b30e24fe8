package main.smart.paaet.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/** The visitor's screens: directories, locations and maps, icon grid, photos, videos, news and announcements. */
public class VisitorTest extends AppTest {

    private MainActivity main;

    /** Starts the app, opens the drawer and taps the entry with that title. */
    private void openFromDrawer(String title) {
        main = startApp();
        homeLoaded(main);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        idle();
        View entry = find(main.findViewById(R.id.nav_view), title);
        while (!(entry.getParent() instanceof RecyclerView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        idle();
    }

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

    private RecyclerView list(int id, int rows) {
        RecyclerView list = main.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        idle();
        return list;
    }

    @Test
    public void staffDirectoryListsTheStaffAndSearchFilters() {
        openFromDrawer("Staff directory");
        RecyclerView list = list(R.id.recycler_dir, 3);
        assertTrue(texts(list).startsWith("Dr. Yousef Hamad\nAssistant Professor\nComputer Science\n2481 1011\ny.hamad@college.example\n"));
        ((EditText) main.findViewById(R.id.search)).setText("ABDUL");
        list(R.id.recycler_dir, 1);
        assertEquals("Mona Abdullah\nHead of Section\nStudent Affairs\n2481 1022\nm.abdullah@college.example\n", texts(list));
    }
}
