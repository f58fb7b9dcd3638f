/*
 * Implements MapBI with Retrofit for routing, place suggestions and reverse geocoding. Each public
 * method subscribes to getSession() from CommonApi and, for each session string it emits, makes
 * one request through the MapApi proxy built in the constructor. The session value itself is never
 * passed to a request; it only triggers the request. Coordinates travel as URL path segments,
 * while waypoints and the search coordinate travel as query parameters.
 */
package ir.veldelor.driver.api.services;

import com.google.android.gms.maps.model.LatLng;

import ir.veldelor.driver.BuildConfig;
import ir.veldelor.driver.G;
import ir.veldelor.driver.api.ServiceFactory;
import ir.veldelor.driver.api.bi.MapBI;
import ir.veldelor.driver.api.models.map.GeoReverseResponse;
import ir.veldelor.driver.api.models.map.GeoSuggestResponse;
import ir.veldelor.driver.api.models.map.RoutingResponse;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;

public class MapServices extends CommonApi implements MapBI {
    /**
     * Built once per instance; all four public methods send their requests through this proxy.
     */
    private MapApi service;

    /**
     * Uses BuildConfig.BASE_URL. Retrofit requires a base URL to end with "/", or the
     * relative paths below will not resolve.
     */
    public MapServices() {
        service = ServiceFactory
                .createRetrofitService(
                        G.context,
                        MapApi.class,
                        BuildConfig.BASE_URL
                );
    }

    /**
     * Same as the no-argument constructor, but the caller supplies the base URL, so the
     * trailing-slash rule applies to api too.
     */
    public MapServices(String api) {
        service = ServiceFactory
                .createRetrofitService(
                        G.context,
                        MapApi.class,
                        api
                );
    }

    private interface MapApi {
        @GET("geo/route/{latFrom}/{lonFrom}/{latTo}/{lonTo}/?old=false")
        Observable<RoutingResponse> getRouteJbj(@Path("latFrom") double from_lat,
                                                @Path("lonFrom") double from_lon,
                                                @Path("latTo") double to_lat,
                                                @Path("lonTo") double to_lon);

        /**
         * Single-waypoint variant: it adds one loc query parameter.
         */
        @GET("geo/route/{latFrom}/{lonFrom}/{latTo}/{lonTo}/?old=false")
        Observable<RoutingResponse> getRouteJbj(@Path("latFrom") double from_lat,
                                                @Path("lonFrom") double from_lon,
                                                @Path("latTo") double to_lat,
                                                @Path("lonTo") double to_lon,
                                                @Query("loc") String loc1);

        /**
         * Both loc parameters are sent under the same name, in argument order, e.g. loc holding
         * 35.7,51.4 and then loc holding 35.8,51.5.
         */
        @GET("geo/route/{latFrom}/{lonFrom}/{latTo}/{lonTo}/?old=false")
        Observable<RoutingResponse> getRouteJbj(@Path("latFrom") double from_lat,
                                                @Path("lonFrom") double from_lon,
                                                @Path("latTo") double to_lat,
                                                @Path("lonTo") double to_lon,
                                                @Query("loc") String loc1,
                                                @Query("loc") String loc2);

        /**
         * The search word is a path segment, not a query value, and every suggestion call carries
         * the no_act flag.
         */
        @GET("geo/suggest/{search_word}/?no_act")
        Observable<GeoSuggestResponse> getSuggestionsJbj(@Path("search_word") String search_word);

        /**
         * Same as the plain suggestion path plus veldelor_just_city=true, with the caller's
         * coordinate in coord.
         */
        @GET("geo/suggest/{search_word}/?no_act&veldelor_just_city=true")
        Observable<GeoSuggestResponse> getSuggestionsJbjFrom(@Path("search_word") String search_word, @Query("coord") String coord);

        /**
         * The counterpart for the destination side: veldelor_from_city=true instead of
         * veldelor_just_city.
         */
        @GET("geo/suggest/{search_word}/?no_act&veldelor_from_city=true")
        Observable<GeoSuggestResponse> getSuggestionsJbjTo(@Path("search_word") String search_word, @Query("coord") String coord);

        @GET("geo/reverse/{lat}/{lng}/")
        Observable<GeoReverseResponse> getReverseInfoJbj(@Path("lat") double lat,
                                                      @Path("lng") double lng);
    }

    @Override
    public Observable<RoutingResponse> getRouteJbj(double from_lat, double from_lon, double to_lat, double to_lon, ArrayList<LatLng> middleLatLongs) {
        // concatMap makes one route request per session emission and relays their results in that
        // order, without interleaving them.
        return getSession().asObservable().concatMap(new Func1<String, Observable<RoutingResponse>>() {
            @Override
            public Observable<RoutingResponse> call(String s) {

                // Both strings start empty, so with no waypoints nothing is added and the plain
                // four-coordinate call is used.
                String locationStr1 = "", locationStr2 = "";

                // middleLatLongs must not be null, because size() is called on it unconditionally.
                if (middleLatLongs.size() > 0) {

                    // the first waypoint goes to locationStr1, all others to locationStr2
                    for (LatLng latLng : middleLatLongs) {
                        if (locationStr1.isEmpty()) {
                            // Plain double-to-string concatenation, e.g. latitude 35.7 and
                            // longitude 51.4 become 35.7,51.4.
                            locationStr1 += latLng.latitude + "," + latLng.longitude;
                        } else {
                            locationStr2 += latLng.latitude + "," + latLng.longitude;
                        }
                    }

                }

                // The overload is chosen by waypoint count: one sends only locationStr1, two send
                // both strings, and otherwise the call without loc is made.
                if (middleLatLongs.size() == 1) {

                    return service.getRouteJbj(from_lat, from_lon, to_lat, to_lon, locationStr1);
                } else if (middleLatLongs.size() == 2) {

                    return service.getRouteJbj(from_lat, from_lon, to_lat, to_lon, locationStr1, locationStr2);
                } else {

                    return service.getRouteJbj(from_lat, from_lon, to_lat, to_lon);
                }

            }
        });
    }

    @Override
    public Observable<GeoSuggestResponse> getSuggestionsJbj(String q) {
        // flatMap makes the request for each session emission, so results of overlapping requests
        // may interleave; the session id is not sent.
        return getSession().flatMap(new Func1<String, Observable<GeoSuggestResponse>>() {
            @Override
            public Observable<GeoSuggestResponse> call(String session_id) {
                return service.getSuggestionsJbj(q);
            }
        });
    }

    @Override
    public Observable<GeoSuggestResponse> getSuggestionsJbj(String q, LatLng fromLatLng, Boolean isFrom) {
        return getSession().flatMap(new Func1<String, Observable<GeoSuggestResponse>>() {
            @Override
            public Observable<GeoSuggestResponse> call(String session_id) {

                // isFrom is a boxed Boolean, so null throws NullPointerException on unboxing, and
                // fromLatLng must be non-null in both branches.
                if (isFrom) {
                    // coord takes the same latitude,longitude text form as the route waypoints.
                    return service.getSuggestionsJbjFrom(q, fromLatLng.latitude + "," + fromLatLng.longitude);
                } else {
                    return service.getSuggestionsJbjTo(q, fromLatLng.latitude + "," + fromLatLng.longitude);
                }
            }
        });
    }

    @Override
    public Observable<GeoReverseResponse> getReverseInfoJbj(double lat, double lng) {
        return getSession().flatMap(new Func1<String, Observable<GeoReverseResponse>>() {
            @Override
            public Observable<GeoReverseResponse> call(String s) {
                // Latitude then longitude go straight into the path, with no query parameters.
                return service.getReverseInfoJbj(lat, lng);
            }
        });
    }
}
