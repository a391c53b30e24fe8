/*
 * Stand-in for yweathergetter4a (not served here): what the app reads of one weather answer.
 */
package zh.wang.android.yweathergetter4a;

import android.graphics.Bitmap;

public class WeatherInfo {
    String address;
    String currentText;
    int currentTemp;
    Bitmap currentConditionIcon;

    /** The place the answer is for. */
    public String getAddress() {
        return address;
    }

    public String getCurrentText() {
        return currentText;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }

    /** The condition's icon, or null when icons are not downloaded or there is none. */
    public Bitmap getCurrentConditionIcon() {
        return currentConditionIcon;
    }
}
