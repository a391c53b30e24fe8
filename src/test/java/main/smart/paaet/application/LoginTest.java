/*
 * Checks the sign-in form reached through the home screen's e-services button: a student signing
 * in and the values that stores, then an empty field and a wrong password that leave the stored
 * values unchanged. openLogin and submit drive the form; signIn and current come from AppTest.
 */
package main.smart.paaet.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /** Taps the home screen's e-services button: Login for a general user. */
    void openLogin(MainActivity main) {
        // Waits for the home screen first so the e-services button exists; the assert confirms a
        // visitor is sent to Login.
        homeLoaded(main);
        main.findViewById(R.id.whether_home).performClick();
        idle();
        assertTrue(current(main) instanceof Login);
    }

    /** Fills the sign-in form and taps the button. */
    void submit(MainActivity main, String userName, String password) {
        ((EditText) main.findViewById(R.id.login_username)).setText(userName);
        ((EditText) main.findViewById(R.id.login_password)).setText(password);
        // idle lets the click's work run before the caller checks toasts or screens.
        main.findViewById(R.id.login_signin).performClick();
        idle();
    }

    @Test
    public void studentSignsIn() {
        // signIn runs the whole flow; a student lands on HomeFrag.
        MainActivity main = signIn("s1001", "pass1001");
        assertTrue(current(main) instanceof HomeFrag);
        // A student's grid holds seven tiles.
        assertEquals(7, ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.home_grid)).getAdapter().getItemCount());
        // Token, user type, username and password are all stored in preferences after sign-in.
        assertEquals("TOKEN-S1001", Login.SharedPreferencesContain(main, "tokenid"));
        assertEquals("Student", Login.SharedPreferencesContain(main, "user_type"));
        assertEquals("s1001", Login.SharedPreferencesContain(main, "TuserName"));
        assertEquals("pass1001", Login.SharedPreferencesContain(main, "Tpassword"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldStoresNothing() {
        MainActivity main = startApp();
        openLogin(main);
        submit(main, "s1001", "");
        // An empty password is rejected at once with login_empty, so no waiting is needed.
        assertEquals(main.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        submit(main, "s1001", "wrong");
        // A wrong password is answered by the server later, so its toast is waited for.
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals(main.getString(R.string.login_failed)));
        assertTrue(current(main) instanceof Login);
        // user_type stays general and no token or username is written.
        assertEquals("general", Login.SharedPreferencesContain(main, "user_type"));
        assertNull(Login.SharedPreferencesContain(main, "tokenid"));
        assertNull(Login.SharedPreferencesContain(main, "TuserName"));
        // the drawer offers the week calendar only to a signed-in student or teacher
        StartTest.navigationButton((android.support.v7.widget.Toolbar) main.findViewById(R.id.main_toolbar)).performClick();
        StartTest.settle((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout));
        assertFalse(((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_week).isVisible());
    }
}
