/*
 * Stand-in for yweathergetter4a (zh.wang.android.yweathergetter4a, not served here; the Yahoo
 * weather service it asked is gone): takes the device's last known location from LocationManager,
 * asks the stand-in server's weather endpoint
 * (https://webapps.service.example/weather?lat=..&lon=..&unit=c|f) on a background thread and
 * calls the listener back on the main thread with a WeatherInfo, or with null and an ErrorType.
 */
package zh.wang.android.yweathergetter4a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class YahooWeather {
    public static final String WEATHER_URL = "https://webapps.service.example/weather";

    public enum SEARCH_MODE { GPS, PLACE_NAME }

    public enum UNIT { FAHRENHEIT, CELSIUS }

    public enum ErrorType { ConnectionFailed, NoLocationFound, ParsingFailed }

    private static YahooWeather instance;
    private final int connectTimeout;
    private boolean needDownloadIcons;
    private UNIT unit = UNIT.FAHRENHEIT;
    private SEARCH_MODE searchMode = SEARCH_MODE.PLACE_NAME;

    private YahooWeather(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * isDebuggable is ignored in this stub, unlike the library, which uses it to switch its debug
     * logging on or off.
     */
    public static synchronized YahooWeather getInstance(int connectTimeout, boolean isDebuggable) {
        if (instance == null) {
            instance = new YahooWeather(connectTimeout);
        }
        return instance;
    }

    public void setNeedDownloadIcons(boolean needDownloadIcons) {
        this.needDownloadIcons = needDownloadIcons;
    }

    public void setUnit(UNIT unit) {
        this.unit = unit;
    }

    public void setSearchMode(SEARCH_MODE searchMode) {
        this.searchMode = searchMode;
    }

    public SEARCH_MODE getSearchMode() {
        return searchMode;
    }

    /** The weather where the device last was; NoLocationFound when it knows no location. */
    public void queryYahooWeatherByGPS(Context context, final YahooWeatherInfoListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Location location = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (location == null || l.getTime() > location.getTime())) {
                    location = l;
                }
            }
        } catch (SecurityException e) {
            location = null;
        }
        if (location == null) {
            main.post(() -> listener.gotWeatherInfo(null, ErrorType.NoLocationFound));
            return;
        }
        final String url = WEATHER_URL + "?lat=" + location.getLatitude() + "&lon=" + location.getLongitude()
                + "&unit=" + (unit == UNIT.CELSIUS ? "c" : "f");
        new Thread(() -> {
            WeatherInfo info = null;
            ErrorType error = null;
            try {
                JSONObject o = new JSONObject(new String(get(url), StandardCharsets.UTF_8));
                info = new WeatherInfo();
                info.address = o.optString("place", null);
                info.currentText = o.getString("text");
                info.currentTemp = o.getInt("temp");
                String icon = o.optString("icon", null);
                if (needDownloadIcons && icon != null) {
                    byte[] png = get(icon);
                    info.currentConditionIcon = BitmapFactory.decodeByteArray(png, 0, png.length);
                }
            } catch (java.io.IOException e) {
                info = null;
                error = ErrorType.ConnectionFailed;
            } catch (Exception e) {
                info = null;
                error = ErrorType.ParsingFailed;
            }
            final WeatherInfo result = info;
            final ErrorType errorType = error;
            main.post(() -> listener.gotWeatherInfo(result, errorType));
        }, "yweather").start();
    }

    private byte[] get(String url) throws java.io.IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(connectTimeout);
        c.setReadTimeout(connectTimeout);
        if (c.getResponseCode() != 200) {
            throw new java.io.IOException("HTTP " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
