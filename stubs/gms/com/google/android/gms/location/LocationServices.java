package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/** Stand-in for Play services' LocationServices. */
public final class LocationServices {
    public static final Api API = new Api();
    /**
     * Relays plain GPS fixes, unfused.
     */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
