package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Google Maps' Projection: a linear mapping around the camera target, which sits at the
 * centre of the padded view; a 256 dp world at zoom 0, doubling per zoom level.
 */
public final class Projection {
    private final LatLng target;
    private final double degreesPerPixel;
    private final int width, height;
    private final float centerX, centerY;

    Projection(CameraPosition camera, int width, int height, Rect padding, float density) {
        target = camera.target;
        degreesPerPixel = degreesPerPixel(camera.zoom, density);
        this.width = width;
        this.height = height;
        centerX = padding.left + (width - padding.left - padding.right) / 2f;
        centerY = padding.top + (height - padding.top - padding.bottom) / 2f;
    }

    static double degreesPerPixel(float zoom, float density) {
        return 360.0 / (256 * density * Math.pow(2, zoom));
    }

    public LatLng fromScreenLocation(Point point) {
        // Degrees map linearly to pixels here, unlike the library's Web Mercator projection, where
        // latitude spacing stretches away from the equator; tilt and bearing are ignored.
        return new LatLng(target.latitude - (point.y - centerY) * degreesPerPixel,
                target.longitude + (point.x - centerX) * degreesPerPixel);
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(centerX + (location.longitude - target.longitude) / degreesPerPixel),
                (int) Math.round(centerY - (location.latitude - target.latitude) / degreesPerPixel));
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, 0))));
    }
}
