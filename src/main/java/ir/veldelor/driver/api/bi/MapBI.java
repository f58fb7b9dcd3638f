/*
 * Declares map lookups: place suggestions, reverse geocoding and routing, each returned as an
 * RxJava Observable. BusinessDelegate supplies MapServices as the implementation.
 */
package ir.veldelor.driver.api.bi;

import com.google.android.gms.maps.model.LatLng;

import ir.veldelor.driver.api.models.map.GeoReverseResponse;
import ir.veldelor.driver.api.models.map.GeoSuggestResponse;
import ir.veldelor.driver.api.models.map.RoutingResponse;

import java.util.ArrayList;

import rx.Observable;

public interface MapBI {

    /**
     * isFrom is a boxed Boolean, so it may be null.
     */
    Observable<GeoSuggestResponse> getSuggestionsJbj(String query,LatLng fromLatLng,Boolean isFrom);

    /**
     * Overload taking only the search text, with no origin point or direction flag.
     */
    Observable<GeoSuggestResponse> getSuggestionsJbj(String search);

    Observable<GeoReverseResponse> getReverseInfoJbj(double lat, double lon);

    /**
     * Pickup and dropoff are passed as separate latitude and longitude doubles, while waitPoints
     * is a list of LatLng.
     */
    Observable<RoutingResponse> getRouteJbj(double pickupLat, double pickupLon, double dropoffLat, double dropoffLon,
                                            ArrayList<LatLng> waitPoints);

}
