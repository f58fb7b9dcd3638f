/*
 * Checks only the GPS provider, not network location. A caller tests isDisabledGps and, when it is
 * true, can call enableLocation to open the system location settings.
 */
package ir.veldelor.driver.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Whether the GPS provider is on, and the way to the settings that turn it on.
 */
public class GpsUtils {

    private Context context;

    public GpsUtils(Context context) {
        this.context = context;
    }

    public boolean isDisabledGps() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as disabled, so callers prompt rather than fail.
        return locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void enableLocation() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
