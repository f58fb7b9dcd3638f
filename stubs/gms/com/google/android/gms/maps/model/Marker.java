package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/**
 * Stand-in for Google Maps' Marker: a marker kept by the stand-in GoogleMap. draw and isHit are the
 * stand-in map's own (the real renderer draws markers itself).
 */
public final class Marker {
    private static final int PLAIN_SIZE = 24;
    private final List<Marker> owner;
    private final Runnable onChange;
    private LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private float anchorU, anchorV, rotation;
    private final float zIndex;
    private boolean visible = true;

    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
        position = options.position;
        title = options.title;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        rotation = options.rotation;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        onChange.run();
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        onChange.run();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }

    /** Draws the icon (or a plain red dot without one) with its anchor at screen point (x, y). */
    public void draw(Canvas canvas, float x, float y) {
        Bitmap b = icon == null ? null : icon.bitmap;
        canvas.save();
        canvas.rotate(rotation, x, y);
        if (b != null) {
            canvas.drawBitmap(b, x - anchorU * b.getWidth(), y - anchorV * b.getHeight(), null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y - (anchorV - 0.5f) * PLAIN_SIZE, PLAIN_SIZE / 2f, paint);
        }
        canvas.restore();
    }

    /** Whether a touch at (touchX, touchY) falls on the unrotated icon anchored at (x, y). */
    public boolean isHit(float x, float y, float touchX, float touchY) {
        Bitmap b = icon == null ? null : icon.bitmap;
        int w = b == null ? PLAIN_SIZE : b.getWidth();
        int h = b == null ? PLAIN_SIZE : b.getHeight();
        float left = x - anchorU * w, top = y - anchorV * h;
        return visible && touchX >= left && touchX <= left + w && touchY >= top && touchY <= top + h;
    }
}
