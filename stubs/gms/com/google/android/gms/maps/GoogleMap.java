/*
 * All camera moves go through animateCamera, which swaps the camera field at once and posts
 * animationEnd; while that runnable is pending, a new move or a drag cancels it through
 * stopAnimation. Every change invalidates the hosting view, and its draw pass projects polylines,
 * then the location dot, then the visible markers, each in ascending z-index. Touches go through
 * onTouch, which pans the same camera field or hands a tap to the topmost marker hit.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (a renderer). It keeps markers, polylines, padding and the
 * camera, draws them on a plain background (no tiles), ends camera animations on the main looper,
 * pans on a drag, reports marker taps, and feeds its location layer from LocationManager's GPS
 * provider.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final int ANIMATION_MS = 300;
    private static final int TOUCH_SLOP = 8;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final View view;
    private final Runnable invalidate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Rect padding = new Rect();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private Runnable animationEnd;
    private CancelableCallback animationCallback;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private android.location.LocationListener myLocationListener;
    private Location myLocation;
    private MapStyleOptions style;
    private int mapType = MAP_TYPE_NORMAL;
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    GoogleMap(View view) {
        this.view = view;
        invalidate = view::invalidate;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, invalidate);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, invalidate);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), padding, view.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, ANIMATION_MS, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, ANIMATION_MS, callback);
    }

    /** The camera takes its new place at once; the change is reported, and the callback finished, after durationMs. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        stopAnimation();
        camera = update.apply(view.getResources().getDisplayMetrics().density);
        view.invalidate();
        animationCallback = callback;
        animationEnd = new Runnable() {
            @Override
            public void run() {
                animationEnd = null;
                animationCallback = null;
                cameraChanged();
                if (callback != null) callback.onFinish();
            }
        };
        handler.postDelayed(animationEnd, durationMs);
    }

    /** A new camera move or a drag cancels the running animation. */
    private void stopAnimation() {
        if (animationEnd == null) return;
        handler.removeCallbacks(animationEnd);
        CancelableCallback callback = animationCallback;
        animationEnd = null;
        animationCallback = null;
        if (callback != null) callback.onCancel();
    }

    private void cameraChanged() {
        if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(camera);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        // onMapLoaded is posted at once, unlike Google Maps, which calls it only once the map has
        // finished rendering.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    /**
     * The style is only stored and draw never uses it, unlike Google Maps, which restyles the map
     * and returns whether the style applied.
     */
    public void setMapStyle(MapStyleOptions style) {
        this.style = style;
    }

    /**
     * The type is only stored; draw paints the same background for every type, unlike Google Maps,
     * which switches the map it shows.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    /** The location layer: GPS fixes, the last known one first, go to the OnMyLocationChangeListener. */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (enabled && myLocationListener == null) {
            myLocation = null;
            myLocationListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    view.invalidate();
                    if (onMyLocationChangeListener != null) onMyLocationChangeListener.onMyLocationChange(location);
                }
            };
            final android.location.LocationListener listener = myLocationListener;
            final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
            if (last != null) handler.post(new Runnable() {
                @Override
                public void run() {
                    if (myLocationListener == listener && myLocation == null) listener.onLocationChanged(last);
                }
            });
        } else if (!enabled && myLocationListener != null) {
            manager.removeUpdates(myLocationListener);
            myLocationListener = null;
        }
    }

    /** Called when the fragment's view goes away. */
    void release() {
        setMyLocationEnabled(false);
        handler.removeCallbacksAndMessages(null);
    }

    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEA, 0xE6, 0xDF));
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        List<Polyline> lines = new ArrayList<>(polylines);
        Collections.sort(lines, new Comparator<Polyline>() {
            @Override
            public int compare(Polyline a, Polyline b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        for (Polyline line : lines) {
            Path path = new Path();
            boolean first = true;
            for (LatLng p : line.getPoints()) {
                Point s = projection.toScreenLocation(p);
                if (first) path.moveTo(s.x, s.y);
                else path.lineTo(s.x, s.y);
                first = false;
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        if (myLocation != null) {
            Point s = projection.toScreenLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x42, 0x85, 0xF4));
            canvas.drawCircle(s.x, s.y, 10 * view.getResources().getDisplayMetrics().density, paint);
        }
        for (Marker marker : byZIndex()) {
            if (!marker.isVisible() || marker.getPosition() == null) continue;
            Point s = projection.toScreenLocation(marker.getPosition());
            marker.draw(canvas, s.x, s.y);
        }
    }

    private List<Marker> byZIndex() {
        List<Marker> sorted = new ArrayList<>(markers);
        Collections.sort(sorted, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return sorted;
    }

    /** A drag pans the camera (while scroll gestures are on); a tap goes to the topmost marker under it. */
    boolean onTouch(MotionEvent event) {
        // Only one-finger drags and taps are handled; pinch, double tap and fling leave the camera
        // as it is, unlike Google Maps, which zooms on them.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > TOUCH_SLOP) dragged = true;
                if (dragged && uiSettings.isScrollGesturesEnabled()) {
                    stopAnimation();
                    double perPixel = Projection.degreesPerPixel(camera.zoom, view.getResources().getDisplayMetrics().density);
                    LatLng t = camera.target;
                    camera = new CameraPosition(new LatLng(t.latitude + (event.getY() - lastY) * perPixel,
                            t.longitude - (event.getX() - lastX) * perPixel), camera.zoom, camera.tilt, camera.bearing);
                    view.invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    if (uiSettings.isScrollGesturesEnabled()) cameraChanged();
                    return true;
                }
                Projection projection = getProjection();
                List<Marker> sorted = byZIndex();
                for (int i = sorted.size() - 1; i >= 0; i--) {
                    Marker marker = sorted.get(i);
                    if (marker.getPosition() == null) continue;
                    Point s = projection.toScreenLocation(marker.getPosition());
                    if (marker.isHit(s.x, s.y, event.getX(), event.getY())) {
                        // The listener's return value is ignored, unlike Google Maps, where false
                        // lets the default run: the camera centres on the marker and its info
                        // window opens.
                        if (onMarkerClickListener != null) onMarkerClickListener.onMarkerClick(marker);
                        break;
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
