/*
 * Shows a splash layout and, after four seconds, fills missing preferences with defaults, opens
 * MainActivity and closes itself. Every read and write goes through two public static helpers on
 * the private "myPrefs" file. Leaving before the delay cancels the pending task, so none of this
 * runs.
 */
package main.smart.paaet.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class Splashscreen extends AppCompatActivity {
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 4000;
    // Runs the splash's end; onDestroy drops it when the user leaves first.
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                try {
                    // Defaults are written only when a key is absent, so earlier values survive. A
                    // stored non-String value makes getString throw, and the catch below falls
                    // back to "general".
                    if (SharedPreferencesContain(getApplicationContext(), "FireBaseBage") == null) {
                        setSharedPreferences(getApplicationContext(), "FireBaseBage", "0");

                    }
                    String user_type_ = SharedPreferencesContain(getApplicationContext(), "user_type");
                    if (user_type_ == null) {
                        setSharedPreferences(getApplicationContext(), "user_type", "general");
                        Intent intent = new Intent(Splashscreen.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Rewrites the value that is already stored.
                        setSharedPreferences(getApplicationContext(), "user_type", user_type_);
                        Intent intent = new Intent(Splashscreen.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (Exception e) {
                    setSharedPreferences(getApplicationContext(), "user_type", "general");
                    Intent intent = new Intent(Splashscreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // finish() does not stop this method, so these two values are written on every
                // launch, after MainActivity has been started.
                setSharedPreferences(getApplicationContext(), "BaseLink", "prod");
                setSharedPreferences(getApplicationContext(), "expservice", "0");
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, so the delayed task cannot start
        // MainActivity once this activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns null for an absent key; getString throws ClassCastException when the key holds a
     * value that is not a String.
     */
    public static String SharedPreferencesContain(Context context, String refKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        if (sharedPreferences.contains(refKey)) {
            return sharedPreferences.getString(refKey, null);
        } else {
            return null;
        }
    }

    public static void setSharedPreferences(Context context, String refKey, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(refKey, value);
        // commit blocks until the write completes, and its success flag is ignored.
        editor.commit();
    }
}
