package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for Google Maps' CameraUpdate: a target and zoom, or bounds to fit into a box of pixels. */
public final class CameraUpdate {
    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width, height, padding;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        bounds = null;
        width = height = padding = 0;
    }

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        target = null;
        zoom = 0;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    CameraPosition apply(float density) {
        if (bounds == null) return new CameraPosition(target, zoom, 0, 0);
        // The centre is the plain average of the corner latitudes, unlike Google Maps, which
        // centres the bounds on its Mercator projection, so far from the equator the two differ.
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        // the highest zoom at which both spans fit inside the box less the padding
        double perPixel = Math.max((bounds.northeast.latitude - bounds.southwest.latitude) / Math.max(1, height - 2 * padding),
                (bounds.northeast.longitude - bounds.southwest.longitude) / Math.max(1, width - 2 * padding));
        float z = perPixel <= 0 ? MAX_ZOOM : (float) (Math.log(Projection.degreesPerPixel(0, density) / perPixel) / Math.log(2));
        return new CameraPosition(center, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z)), 0, 0);
    }
}
