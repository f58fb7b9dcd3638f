package ir.veldelor.driver.api.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * A marker of a static map image: the icon's URL and where it stands.
 */
public class MarkerMapField {
    private String markerUrl;
    private LatLng latLng;

    public MarkerMapField(String markerUrl, LatLng latLng) {
        this.markerUrl = markerUrl;
        this.latLng = latLng;
    }

    public String getMarkerUrl() {
        return markerUrl;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
