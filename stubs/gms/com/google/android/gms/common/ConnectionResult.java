package com.google.android.gms.common;

/** Stand-in for Play services' ConnectionResult: the stand-in GoogleApiClient never fails, so none is made. */
public final class ConnectionResult {
}
