/*
 * Reads the GPS provider state once when built, and can show an alert offering the system location
 * settings.
 */
package main.smart.paaet.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Tells whether the device's GPS is on, and offers the location settings when it is not.
 */
public class GPSTracker {

    private final Context mContext;
    /**
     * Set only in the constructor, so a change made in settings afterwards is seen only by a new
     * GPSTracker.
     */
    public boolean isGPSEnabled = false;

    public GPSTracker(Context context) {
        this.mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks the user to turn GPS on; "Settings" opens the device's location settings.
     */
    public void showSettingsAlert() {
        // The context must be able to show a dialog, such as an activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(R.string.gps_settings_title);
        alertDialog.setMessage(R.string.gps_settings_message);
        alertDialog.setPositiveButton(R.string.gps_settings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location-source settings screen; the app is not told what the
                // user chose there.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton(R.string.gps_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the alert and leaves GPS as it is.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
