/*
 * Keeps one GoogleApiClient at a time for location updates. getDriverLocation stops any earlier
 * client, builds a new request and listener, and connects; updates start in onConnected, and only
 * when a location permission is granted. stopLocationUpdates removes the listener and drops the
 * client, so a later getDriverLocation call starts fresh.
 */
package ir.veldelor.driver.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import ir.veldelor.driver.classes.UserLocation;

/**
 * Location fixes for screens that need one before the map is up: each fix goes to
 * MapUtils.setUserLocation, as the service does while online.
 */
public class LocationUtils {

    private static LocationUtils instance;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LocationListener mLocationListener;

    public static LocationUtils getInstance() {
        if (instance == null)
            instance = new LocationUtils();
        return instance;
    }

    public synchronized void getDriverLocation(final Activity activity, final MapUtils mapUtils) {
        // Stopping the previous client first keeps a second listener from also delivering fixes.
        stopLocationUpdates();
        mLocationRequest = new LocationRequest();
        // Updates are wanted every 10 s, but fixes are accepted as often as every 1 s when they
        // are available sooner.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each fix is handed on as it comes, with the bearing truncated to an int.
                mapUtils.setUserLocation(new UserLocation(location.getLatitude(),
                        location.getLongitude(), (int) location.getBearing()));
            }
        };

        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // Without fine or coarse permission this returns quietly, and no updates
                        // arrive until getDriverLocation runs again after permission is granted.
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                                mLocationRequest, mLocationListener);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // Reconnecting leads back to onConnected, which requests the updates
                        // again.
                        mGoogleApiClient.connect();
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        // A failed connection is only logged; nothing retries it.
                        LogUtils.e("LocationUtils", "onConnectionFailed ::: " + connectionResult);
                    }
                })
                .addApi(LocationServices.API)
                .build();
        // connect is asynchronous, so no fix arrives before onConnected has run.
        mGoogleApiClient.connect();
    }

    public void stopLocationUpdates() {
        // There is nothing to stop before the first request or after an earlier stop.
        if (mGoogleApiClient == null)
            return;
        try {
            // Any exception from removing the updates or disconnecting is logged, and the client
            // is still nulled below.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
            if (mGoogleApiClient.isConnected())
                mGoogleApiClient.disconnect();
        } catch (Exception e) {
            LogUtils.e("LocationUtils", "stopLocationUpdates ::: " + e.getMessage());
        }
        // Clearing the client makes the next stopLocationUpdates return early.
        mGoogleApiClient = null;
    }
}
