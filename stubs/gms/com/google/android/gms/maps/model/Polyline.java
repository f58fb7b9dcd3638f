package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' Polyline: a line kept by the stand-in GoogleMap (drawn straight, not geodesic). */
public final class Polyline {
    private final List<Polyline> owner;
    private final Runnable onChange;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final float zIndex;

    /**
     * Points, width, colour and zIndex are fixed here, while the library has setters for them.
     */
    public Polyline(PolylineOptions options, List<Polyline> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        zIndex = options.zIndex;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
