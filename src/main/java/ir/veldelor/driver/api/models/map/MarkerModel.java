/*
 * Pairs a Google Maps marker icon with its LatLng position so a map can place it; the Gson key
 * names are declared, but the class only stores and returns the two values.
 */
package ir.veldelor.driver.api.models.map;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class MarkerModel {



    @SerializedName("markerBitmap")
    private BitmapDescriptor markerBitmap;

    @SerializedName("latLng")
    private LatLng latLng;
    public MarkerModel(BitmapDescriptor markerBitmap, LatLng latLng) {
        this.markerBitmap = markerBitmap;
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public BitmapDescriptor getMarkerBitmap() {
        return markerBitmap;
    }

    public void setMarkerBitmap(BitmapDescriptor markerBitmap) {
        this.markerBitmap = markerBitmap;
    }
}
