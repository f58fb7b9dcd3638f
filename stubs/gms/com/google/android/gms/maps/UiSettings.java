package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings: the stand-in map pans only while scroll gestures are enabled. */
public final class UiSettings {
    private boolean scrollGestures = true;
    private boolean myLocationButton = true;
    private boolean rotateGestures = true;
    private boolean tiltGestures = true;

    /**
     * Unlike the library, only this setting has a getter here.
     */
    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }
}
