/*
 * Listens for location-provider change broadcasts and, when GpsUtils reports GPS disabled, calls
 * the one registered callback; turning GPS back on calls nothing.
 */
package ir.veldelor.driver.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import ir.veldelor.driver.utility.GpsUtils;

public class GpsReceiver extends BroadcastReceiver {
    /**
     * Assigned by setLocationStateChange; while it is null, disable events are dropped.
     */
    private LocationStateChange locationStateChange;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            // The callback fires only when GPS is off and a callback is set.
            if (new GpsUtils(context).isDisabledGps() && locationStateChange != null) {
                locationStateChange.onDisable();
            }
        }
    }

    public void setLocationStateChange(LocationStateChange locationStateChange) {
        this.locationStateChange = locationStateChange;
    }

    public interface LocationStateChange {
        void onDisable();
    }


}
