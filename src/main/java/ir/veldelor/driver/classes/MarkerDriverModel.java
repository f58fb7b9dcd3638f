/*
 * A mutable holder that pairs a map Marker with its MarkerOptions, a LatLng position and a
 * bearing. Getters return the stored references, and setters replace them directly without copying
 * or validation.
 */
package ir.veldelor.driver.classes;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerDriverModel {

    private Marker marker;
    private MarkerOptions markerOptions;
    private LatLng position;
    private double zIndex;
    /**
     * No range is enforced, so any double, including negatives or values above 360, is kept as
     * given.
     */
    private double bearing;

    /**
     * All four arguments are stored as given, and none is checked for null.
     */
    public MarkerDriverModel(Marker marker, MarkerOptions markerOptions, LatLng position,double bearing) {
        this.marker = marker;
        this.markerOptions = markerOptions;
        this.position = position;
        this.bearing = bearing;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }

    public void setMarkerOptions(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }
}
