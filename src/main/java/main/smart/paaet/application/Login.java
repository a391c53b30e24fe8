package main.smart.paaet.application;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The sign-in screen (completed with the login issue) and the app's helpers for "myPrefs".
 */
public class Login extends Fragment {

    /** The String stored under refKey in "myPrefs", or null when there is none. */
    public static String SharedPreferencesContain(Context context, String refKey) {
        return Splashscreen.SharedPreferencesContain(context, refKey);
    }

    public static void setSharedPreferences(Context context, String refKey, String value) {
        Splashscreen.setSharedPreferences(context, refKey, value);
    }
}
