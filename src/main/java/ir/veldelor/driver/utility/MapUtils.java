/*
 * Keeps one Google Map and everything drawn on it in static fields, so every MapUtils instance
 * works on the same map, markers, polylines and label state. Callers hand over the map with setMap
 * and set isMapReady; many methods return early while it is false. Markers and route polylines are
 * tracked in lists so that clearMap and clearMarkers can take them off again. The camera methods
 * fit the route, or the car and passenger, into the part of the screen left free by the header and
 * bottom panels, and they record pixel rows for the address labels. The start and end labels are
 * inflated layouts drawn to bitmaps: onCameraChange picks a side for each with calculatePosition,
 * and a Handler loop slides the label's anchor toward that side in 0.1 steps.
 */
package ir.veldelor.driver.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.MarkerMapField;
import ir.veldelor.driver.api.models.map.MarkerModel;
import ir.veldelor.driver.api.models.trip.TripOptionModel;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.classes.MarkerDriverModel;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.UserLocation;
import ir.veldelor.driver.classes.enums.BusActionEnum;

import java.util.ArrayList;

public class MapUtils {
    /**
     * Car marker built by initDriverMarker; updateDriverMarker and animateCarAndPassenger read it
     * without a null check, so it must be set first.
     */
    private static volatile MarkerDriverModel driverMarker;
    /**
     * Filled by addPolyLine; clearMap removes each polyline from the map and swaps in a new list.
     */
    private static ArrayList<Polyline> mapPolylines = new ArrayList<>();
    /**
     * Markers added through mapAddMarker or mapAddMarkerReturn; clearMap and clearMarkers remove
     * exactly these from the map.
     */
    private static ArrayList<Marker> mapMarkerList = new ArrayList<>();
    private static GoogleMap map;
    /**
     * Camera as it stood when a route fit finished or was cancelled; animateCameraOnRoute does
     * nothing while it is null, and clearMap resets it to null.
     */
    public static CameraPosition routeCameraPosition;
    /**
     * Set from outside this class; most map calls below are skipped while it is false.
     */
    public static boolean isMapReady = false;
    /**
     * Duration in milliseconds for the animateCamera calls that take one.
     */
    private int animateTime = 300;
    /**
     * Higher zIndex draws on top, so middle-address markers (2) sit above anything at 1 and above
     * the route polyline at 0.
     */
    private static float MARKER_Z_INDEX_ADDRESS = 2f;
    private static float MARKER_Z_INDEX_CAR = 1f;
    private static float MARKER_Z_INDEX_ROUTE = 0f;
    /**
     * Pixel rows written by setLabelRows; calculatePosition turns mapTopY and mapDownY into
     * latitudes to test whether a label still fits inside the free area.
     */
    private static double mapTopY, mapLeftX, mapRightX, mapDownY;
    /**
     * Route bounds built by setupBoundsPoint and fitted by setCameraOnRoute and
     * animateCameraOnRoute; with driverAccepted true setCameraOnRoute reuses whatever bounds were
     * built before.
     */
    private static LatLngBounds boundsPoints;
    private static boolean autoCarTrack = true;
    /**
     * Start and end address labels; addAddressMarker creates them without a Marker, and
     * onCameraChange adds the Marker later.
     */
    private static StartEndMarker markerStartText, markerEndText;
    /**
     * isAddressMarkerAdded turns true when a route camera animation ends and gates onCameraChange
     * and the anchor loops; the two animate flags let only one anchor loop per label run at a
     * time.
     */
    private static boolean isAddressMarkerAdded = false, isAnimateTextStart = false, isAnimateTextEnd = false;
    /**
     * Remembered so that notifyMarker can replay animateCameraOnRoute with the same bottom
     * padding.
     */
    private static boolean isAcceptedMode = false;
    /**
     * LatLng under the centre pixel of the free area, recomputed on every camera change.
     */
    private static LatLng centerBoundTop;
    /**
     * Pixel coordinates of the free area's centre, set by setLabelRows.
     */
    private static int topCenterPixel, horizontalCenterPixel;
    /**
     * calculatePosition sets this to the latitude span of one label height at the current zoom
     * before comparing latitudes with it.
     */
    private static double markerTextHeight;
    /**
     * Epoch milliseconds of the last location fix, compared against the clock in
     * isEnabledHardWareGPS.
     */
    private static long lastUpdateMyLocation;
    /**
     * Current anchors of the two labels: getMarkerTextStart and getMarkerTextEnd set them to the
     * corner for a side, and the anchor loops step them toward a new one.
     */
    private static float anchorLabelStartX, anchorLabelStartY, anchorLabelEndX, anchorLabelEndY;
    private static UserLocation userLocation;

    private void addLog(String s) {
        // Logs through LogUtils, using the simple class name as the tag.
        LogUtils.d(getClass().getSimpleName(), s);
    }

    public GoogleMap getMap() {
        return map;
    }

    public void setMap(GoogleMap map) {
        MapUtils.map = map;
    }

    public boolean isAutoCarTrack() {
        return autoCarTrack;
    }

    public void setAutoCarTrack(boolean autoCarTrack) {
        MapUtils.autoCarTrack = autoCarTrack;
    }

    public UserLocation getUserLocation() {
        return userLocation;
    }

    public LatLng getUserLatLng() {
        // Has no null check; call it only when isUserLocation or a non-null getUserLocation has
        // been confirmed.
        UserLocation l = getUserLocation();
        return new LatLng(l.getLatitude(), l.getLongitude());
    }

    public boolean isUserLocation() {
        // A latitude of exactly 0 counts as no fix, so a location on the equator reads as missing.
        return userLocation != null && userLocation.getLatitude() != 0;
    }

    public void setUserLocation(UserLocation userLocation) {
        MapUtils.userLocation = userLocation;
    }

    public long getLastUpdateMyLocation() {
        return lastUpdateMyLocation;
    }

    public void setLastUpdateMyLocation(long lastUpdateMyLocation) {
        MapUtils.lastUpdateMyLocation = lastUpdateMyLocation;
    }

    /**
     * For each label, its side is recomputed against the other label and the free-area centre, and
     * nothing happens while the side is unchanged. With no Marker yet, one is added at the new
     * side. A visible marker, or a new side of 5, goes to the anchor loop, where 5 hides the
     * label. A hidden marker whose new side is usable jumps straight to that side and is shown
     * again.
     */
    public void onCameraChange(LatLng centerBound) {
        //  calculate the positions of the address labels
        if (centerBound != null &&
                isMapReady &&
                markerEndText != null &&
                markerStartText != null) {
            addLog("onCameraChange::::: markerStartText > " + markerStartText.getPosition() + " markerEndText > " + markerEndText.getPosition());
            if (centerBound != null &&
                    markerStartText.getPosition() != null &&
                    markerEndText.getPosition() != null &&
                    isAddressMarkerAdded) {
                int _side;
                // The projection changes with every camera move, so the centre pixel has to be
                // converted again on each call.
                centerBoundTop = map.getProjection().fromScreenLocation(new Point(horizontalCenterPixel, topCenterPixel));
                // The end label's position goes in as yPoint, so the start label is placed away
                // from it; the call on 151 swaps the roles.
                _side = calculatePosition(markerStartText.getPosition(), markerEndText.getPosition(), centerBoundTop);
                if (_side != markerStartText.getSide()) {
                    if (markerStartText.getMarker() == null) {
                        markerStartText.setSide(_side);
                        // getMarkerTextStart also sets anchorLabelStartX/Y to the corner for this
                        // side and renders the address bitmap.
                        markerStartText.setMarkerOptions(getMarkerTextStart(markerStartText.getPosition(), markerStartText.getSide()));
                        // Going through mapAddMarkerReturn lists the label in mapMarkerList, so
                        // clearMap and clearMarkers remove it too.
                        markerStartText.setMarker(mapAddMarkerReturn(markerStartText.getMarkerOptions()));
                    } else if (markerStartText.getMarker().isVisible() || _side == 5) {
                        callAnimateLabelStart(_side);
                    } else {
                        markerStartText.setSide(_side);
                        // Rebuilding the options sets anchorLabelStartX/Y for the new side, and
                        // the next line copies them onto the hidden marker; the marker's existing
                        // icon is left as it is.
                        markerStartText.setMarkerOptions(getMarkerTextStart(markerStartText.getPosition(), markerStartText.getSide()));
                        markerStartText.getMarker().setAnchor(anchorLabelStartX, anchorLabelStartY);
                        markerStartText.getMarker().setVisible(true);
                    }
                }
                // Same steps for the end label, using the start label as the point to stay clear
                // of.
                _side = calculatePosition(markerEndText.getPosition(), markerStartText.getPosition(), centerBoundTop);
                if (_side != markerEndText.getSide()) {
                    if (markerEndText.getMarker() == null) {
                        markerEndText.setSide(_side);
                        markerEndText.setMarkerOptions(getMarkerTextEnd(markerEndText.getPosition(), markerEndText.getSide(), false));
                        markerEndText.setMarker(mapAddMarkerReturn(markerEndText.getMarkerOptions()));
                    } else if (markerEndText.getMarker().isVisible() || _side == 5) {
                        callAnimateLabelEnd(_side);
                    } else {
                        markerEndText.setSide(_side);
                        // As on 146, this sets anchorLabelEndX/Y for the new side, which the next
                        // line applies before the marker is shown.
                        markerEndText.setMarkerOptions(getMarkerTextEnd(markerEndText.getPosition(), markerEndText.getSide(), false));
                        markerEndText.getMarker().setAnchor(anchorLabelEndX, anchorLabelEndY);
                        markerEndText.getMarker().setVisible(true);
                    }
                }
            }
        }
    }

    public Marker mapAddMarkerReturn(MarkerOptions markerOptions) {
        // Adds the marker to the map and tracks it, then hands it back so the caller can move or
        // restyle it later.
        Marker m = map.addMarker(markerOptions);
        mapMarkerList.add(m);
        return m;
    }

    public void addAddressMarker(LatLng startAddress, LatLng endAddress) {
        // Only positions are stored here. Side 0 matches none of the values calculatePosition
        // returns (-1 and 1 to 5), so the first onCameraChange after this always adds the marker.
        markerStartText = new StartEndMarker(null, null, startAddress, 0, false);
        markerEndText = new StartEndMarker(null, null, endAddress, 0, false);
    }

    public Bitmap createDrawableFromView(View view) {
        // Renders a view that is not attached to any window into a bitmap sized to the view's
        // measured size.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager winmanager = (WindowManager) G.context.getSystemService(Context.WINDOW_SERVICE);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        winmanager.getDefaultDisplay().getMetrics(metrics);
        // The raw pixel counts carry no MeasureSpec mode bits, so they are read as UNSPECIFIED and
        // the wrap-content view measures to its content size.
        view.measure(metrics.widthPixels, metrics.heightPixels);
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap takes the measured size, so anything the full-screen layout places outside it
        // is clipped when drawn.
        Bitmap b = Bitmap.createBitmap(
                view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        markerTextHeight = view.getHeight();
        return b;
    }

    public ArrayList<Marker> getMapMarkerList() {
        return mapMarkerList;
    }

    public void setMapMarkerList(ArrayList<Marker> mapMarkerList) {
        MapUtils.mapMarkerList = mapMarkerList;
    }

    public static void mapAddMarker(MarkerOptions marker) {
        mapMarkerList.add(map.addMarker(marker));
    }

    public void initMarkersClick() {
        // Label markers are told apart only by the titles "TextStart" and "TextEnd" that
        // getMarkerTextStart and getMarkerTextEnd give them.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                try {
                    if (marker == null || marker.getTitle() == null) {
                        return true;
                    }
                    // The start-label click is posted as an OttoToken with
                    // MAP_MARKER_START_CLICKED and the end-label click with
                    // MAP_MARKER_END_CLICKED; other titles post nothing.
                    if (marker.getTitle().equals("TextStart"))
                        G.getBus().post(new OttoToken(BusActionEnum.MAP_MARKER_START_CLICKED, null));
                    else if (marker.getTitle().equals("TextEnd"))
                        G.getBus().post(new OttoToken(BusActionEnum.MAP_MARKER_END_CLICKED, null));
                    // Returning true consumes the click, so the map skips its default step of
                    // moving the camera to the marker and opening its info window.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception the click is not consumed, and the map's default marker
                    // behaviour runs.
                    return false;
                }
            }
        });
    }

    public boolean isEnabledHardWareGPS() {
        // The logged value is negative while the fix is fresher than 10 seconds.
        addLog("isEnabledHardWareGPS :: CURRENT TIME : " + (System.currentTimeMillis() - (lastUpdateMyLocation + (10 * 1000))));
        // A fix counts as live for 10 seconds: with the last update at 1,000,000 ms, a clock of
        // 1,010,000 still returns true, and 1,010,001 returns false.
        if (lastUpdateMyLocation + (10 * 1000) < System.currentTimeMillis()) {
            return false;
        }

        return true;
    }


    /**
     * Turns off dragging during a programmatic camera move; the animation callbacks below turn it
     * back on with allowMoveMap.
     */
    public void denyMoveMap() {
        if (!isMapReady) {
            return;
        }
        map.getUiSettings().setScrollGesturesEnabled(false);
    }

    public void allowMoveMap() {
        if (!isMapReady) {
            return;
        }
        map.getUiSettings().setScrollGesturesEnabled(true);
    }

    public static BitmapDescriptor getPointMarker(Context context, int resource, int w, int h) {
        // The resource is decoded again on every call, then scaled to w by h dp turned into
        // pixels, without filtering.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resource);
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bmp, Utils.dpToPx(context, w), Utils.dpToPx(context, h), false));
    }

    /**
     * The anchor at the icon's centre keeps the car in place while rotation turns it to the
     * bearing, in degrees clockwise.
     */
    private MarkerOptions getDriverMarkerOption(LatLng position, float bearing) {

        // Placeholder car icon of 20 by 40 dp, shown until the remote icon loads.
        BitmapDescriptor drawableMarker = getPointMarker(G.context, R.drawable.ic_marker_car, 20, 40);

        MarkerOptions m = new MarkerOptions().position(position)
                .title("شما")
                .anchor(.5f, .5f)
                .rotation(bearing)
                .icon(drawableMarker);
        return m;
    }

    /**
     * Needs user info, a non-zero latitude and a ready map; otherwise no marker is made and
     * driverMarker keeps its old value.
     */
    public void initDriverMarker() {
        if (G.DATA_FIELD.getUserInfo() == null) {
            return;
        } else if (getUserLocation() == null || getUserLocation().getLatitude() == 0) {
            return;
        }
        if (!isMapReady) {
            return;
        }
        MarkerOptions m = getDriverMarkerOption(new LatLng(getUserLocation().getLatitude(), getUserLocation().getLongitude()), getUserLocation().getBearing());
        // Added with map.addMarker rather than mapAddMarker, so the car is not in mapMarkerList
        // and is not removed by clearMap or clearMarkers.
        final Marker marker = map.addMarker(m);
        // The user's own icon loads asynchronously and replaces the placeholder only when a bitmap
        // arrives; on failure the placeholder stays.
        Picasso.with(G.context).load("https://app-host.example/" + G.DATA_FIELD.getUserInfo().getIcon())
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        if (bitmap != null) {
                            try {
                                // Scaled to fit the car_width by car_height box; an
                                // IllegalArgumentException from resizing or setIcon is swallowed
                                // and leaves the current icon.
                                Bitmap b = getResizedBitmap(bitmap, getResources().getDimensionPixelOffset(R.dimen.car_width)
                                        , getResources().getDimensionPixelOffset(R.dimen.car_height));
                                marker.setIcon(BitmapDescriptorFactory.fromBitmap(b));
                            } catch (IllegalArgumentException e) {

                            }
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                });
        // Position and bearing are copied into the model at creation time; updateDriverMarker
        // later refreshes only the position field.
        driverMarker = new MarkerDriverModel(marker, m, new LatLng(getUserLocation().getLatitude(), getUserLocation().getLongitude()), getUserLocation().getBearing());
    }

    /**
     * Scales b to fit inside newWidth by newHeight and keeps its aspect ratio. A 200x100 bitmap in
     * a 50x50 box scales by 0.25 to 50x25; createBitmap drops the centring shift, so one side can
     * come out shorter than the box.
     */
    public Bitmap getResizedBitmap(Bitmap b, int newWidth,
                                   int newHeight) {

        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, b.getWidth(), b.getHeight()), new RectF(0, 0, newWidth, newHeight), Matrix.ScaleToFit.CENTER);

        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }

    public void setDriverMarker(MarkerDriverModel driverMarker) {
        MapUtils.driverMarker = driverMarker;
    }

    public boolean isDriverMarkerAdded() {
        // True only when a car marker exists and the map is ready.
        return driverMarker != null && isMapReady;
    }

    /**
     * Moves and rotates the existing car marker in place instead of adding a new one; needs
     * driverMarker and userLocation to be set.
     */
    public void updateDriverMarker() {
        Marker m = driverMarker.getMarker();
        m.setPosition(new LatLng(getUserLocation().getLatitude(), getUserLocation().getLongitude()));
        m.setRotation(getUserLocation().getBearing());
        driverMarker.setMarker(m);
        driverMarker.setPosition(new LatLng(getUserLocation().getLatitude(), getUserLocation().getLongitude()));
    }

    public void animateUserLocation() {
        addLog("animateUserLocation");
        if (userLocation == null) {
            return;
        }
        if (!isMapReady) {
            return;
        }
        // The flag is cleared before the animation, marking the coming camera move as app-driven.
        G.DATA_FIELD.setMapMoveByUser(false);
        if (isUserLocation()) {
            denyMoveMap();
            // Zooms to level 14 on the fix. FAB_HIDE is posted only when the move finishes; both
            // callbacks turn dragging back on.
            map.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()), 14), animateTime, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            G.getBus().post(new OttoToken(BusActionEnum.FAB_HIDE, null));
                            allowMoveMap();
                        }

                        @Override
                        public void onCancel() {
                            allowMoveMap();
                        }
                    });
        }
    }

    /**
     * Pins the passenger at the trip origin with a minutes label under it, then frames car and
     * passenger. The framing box is centred on the car and shifted so the pair sits above the
     * bottom panels. It needs driverMarker and the trip to be set.
     */
    public void animateCarAndPassenger() {
        addLog("animateCarAndPassenger");
        if (!isMapReady) {
            return;
        }
        Context context = G.context;
        TripResponse trip = G.DATA_FIELD.getTrip();

        BitmapDescriptor marker = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker_passenger), Utils.dpToPx(context, 19f), Utils.dpToPx(context, 38f), false));
        // The anchor at (.5, 1) puts the pin's tip on the pickup point.
        mapAddMarker(new MarkerOptions()
                        .position(new LatLng(trip.getLatF(), trip.getLonF()))
                        .anchor(.5f, 1f)
                        .icon(marker)
        );

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.row_marker_time, null);
        ((TextView) v.findViewById(R.id.marker_time_tv_time)).setText(((int) trip.getDurTo()) / 60 + "");
        // The anchor at (.5, 0) hangs the minutes label just below the pin tip.
        mapAddMarker(new MarkerOptions()
                .position(new LatLng(trip.getLatF(), trip.getLonF()))
                .title("Time")
                .anchor(.5f, 0f)
                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(v)))
        );

        /********* calculate top, center map ********/
        LatLng xPoint = new LatLng(trip.getLatF(), trip.getLonF());
        // The next lines reflect the passenger through the car, giving 2*car - passenger on each
        // axis: car latitude 35.70 and passenger 35.68 give 35.72.
        double latDiff = Math.abs(driverMarker.getPosition().latitude - xPoint.latitude);
        double longDiff = Math.abs(driverMarker.getPosition().longitude - xPoint.longitude);
        double newLat, newLong;

        if (driverMarker.getPosition().latitude - xPoint.latitude > 0) {
            newLat = driverMarker.getPosition().latitude + latDiff;
        } else {
            newLat = driverMarker.getPosition().latitude - latDiff;
        }
        if (driverMarker.getPosition().longitude - xPoint.longitude > 0) {
            newLong = driverMarker.getPosition().longitude + longDiff;
        } else {
            newLong = driverMarker.getPosition().longitude - longDiff;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(driverMarker.getPosition());
        builder.include(xPoint);

        // With the mirrored point included, the bounds are symmetric about the car, so the car
        // ends up at the bounds' centre.
        LatLng lastPoint = new LatLng(newLat, newLong);

        builder.include(lastPoint);
        LatLngBounds bounds = builder.build();


        double angle = Utils.getBearing(driverMarker.getPosition(), xPoint);

        int heightWindow = ViewUtils.getResolutionScreen().y;

        int priceHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_j_suggest_price_rl_height);
        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.dimen_j_size_bottom);
        int marginTop = context.getResources().getDimensionPixelSize(R.dimen.dimen_j_suggest_info_sum_height);
        int infoSumTextHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_j_suggest_info_sum_height);
        // Height in pixels left between the top margin and the price panel plus bottom padding.
        int visibleAreaHeight = heightWindow - paddingBottom - marginTop - priceHeight;

        int marginY = visibleAreaHeight / 2;

        int count = 0;
        ArrayList<TripOptionModel> tripOptions = new ArrayList<>();
        // Counts the trip options whose value is the string "true"; the count only chooses between
        // half and a third of the info row height for marginY.
        for (int i = 0; i < trip.getTripOptions().size(); i++) {
            if (trip.getTripOptions().get(i).getValue() != null && trip.getTripOptions().get(i).getValue().equals("true")) {
                count++;
                tripOptions.add(trip.getTripOptions().get(i));
            }
        }

        marginY = marginY + (count == 0 ? infoSumTextHeight / 2 : infoSumTextHeight / 3);


        int s = context.getResources().getDimensionPixelSize(R.dimen.dimen_j_suggest_circle_height);
        int smallMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_j_suggest_circle_padding);

        // Folds a bearing in 0..360 into 0..90, so 300 becomes 30 and 135 becomes 45.
        if (angle >= 270) {
            angle -= 270;
        } else if (angle >= 180) {
            angle -= 180;
        } else if (angle >= 90) {
            angle -= 90;
        }
        // Distance in degrees to the nearest multiple of 90, from 0 to 45: 70 gives 90 - 70 = 20,
        // and 30 stays 30. It is used directly as pixels of padding.
        int marginX = (int) (angle > 45 ? (45 - (45 - (90 - angle))) : angle);

        marginX = marginX + smallMargin;
        // The larger of the latitude and longitude spans, taken as the degrees that must fit
        // across the s-pixel box.
        double latLength = Math.max((bounds.northeast.latitude - bounds.southwest.latitude), Math.abs(bounds.northeast.longitude - bounds.southwest.longitude));

        // Degrees per pixel inside the padded box, times the pixel gap between the screen middle
        // and the target centre. With a span of 0.04, s = 300, marginX = 20, heightWindow = 1920
        // and marginY = 740, this gives 0.04 / 260 * 220, about 0.0338.
        double lon = (latLength / (double) (s - (marginX * 2))) * (double) (heightWindow / 2 - marginY);


        // Both corners move south by lon, which moves the camera centre south, so the real points
        // show that far above the screen middle.
        LatLng point1 = new LatLng(bounds.southwest.latitude - lon, bounds.southwest.longitude);
        LatLng point2 = new LatLng(bounds.northeast.latitude - lon, bounds.northeast.longitude);
        LatLngBounds bounds2 = new LatLngBounds(point1, point2);


        // Fits bounds2 into an s by s pixel box with marginX padding, using the variant that takes
        // explicit width and height.
        CameraUpdate c = CameraUpdateFactory.newLatLngBounds(bounds2, s, s, marginX);


        G.DATA_FIELD.setMapMoveByUser(false);

        if (isUserLocation()) {
            denyMoveMap();
            // Only with a user fix does the animation disable dragging and carry callbacks; both
            // callbacks turn dragging back on.
            map.animateCamera(
                    c, animateTime, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            allowMoveMap();
                        }

                        @Override
                        public void onCancel() {
                            allowMoveMap();
                        }
                    });
        }

        // Runs on every call. When the animation above was started, this newer animation
        // interrupts it, so its onCancel re-enables dragging.
        map.animateCamera(c);

    }

    /**
     * Removes every tracked marker and polyline, drops the route padding and saved camera, and
     * turns dragging back on. The car marker is not tracked, so it stays.
     */
    public void clearMap() {
        if (!isMapReady) {
            return;
        }
        // With this false, onCameraChange stops handling labels, and a running anchor loop ends at
        // its next tick.
        isAddressMarkerAdded = false;
        for (int i = 0; i < mapMarkerList.size(); i++) {
            mapMarkerList.get(i).remove();
        }
        mapMarkerList = new ArrayList<>();

        for (int i = 0; i < mapPolylines.size(); i++) {
            mapPolylines.get(i).remove();
        }
        mapPolylines = new ArrayList<>();
        getMap().setPadding(0, 0, 0, 0);
        routeCameraPosition = null;
        allowMoveMap();
    }

    /**
     * Removes only the tracked markers and empties the same list in place; polylines, padding and
     * routeCameraPosition stay.
     */
    public void clearMarkers() {
        if (!isMapReady) {
            return;
        }
        for (Marker marker : mapMarkerList) {
            marker.remove();
        }
        mapMarkerList.clear();
    }

    /**
     * add poly line to map
     *
     * @param list route points
     */
    public void addPolyLine(ArrayList<ir.veldelor.driver.api.models.map.Point> list) {
        if (!isMapReady) {
            return;
        }
        ArrayList<LatLng> lat_longs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each Point's y is used as latitude and x as longitude.
            lat_longs.add(new LatLng(list.get(i).y, list.get(i).x));
        }
        // A 4-pixel geodesic line at the route zIndex of 0, so markers draw above it; an empty
        // list gives a polyline with no points.
        PolylineOptions options = new PolylineOptions()
                .addAll(lat_longs)
                .width(4)
                .zIndex(MARKER_Z_INDEX_ROUTE)
                .color(Color.parseColor("#002d3f"))
                .geodesic(true);
        mapPolylines.add(getMap().addPolyline(options));
    }

    public static ArrayList<LatLng> getPolyLineLatLng(ArrayList<ir.veldelor.driver.api.models.map.Point> list) {
        ArrayList<LatLng> lat_longs = new ArrayList<>();
        // Returns an empty list while the map is not ready, even though the conversion itself does
        // not use the map.
        if (!isMapReady) {
            return lat_longs;
        }
        for (int i = 0; i < list.size(); i++) {
            lat_longs.add(new LatLng(list.get(i).y, list.get(i).x));
        }
        return lat_longs;
    }

    /**
     * The labels are placed against the middle of the map between the header (topSize) and the
     * bottom padding, and kept between those two rows.
     */
    private static void setLabelRows(int width, int height, int topSize, int bottomPadding, int marginTopSize) {
        // With width 1080, height 1920, topSize 200, bottomPadding 600 and marginTopSize -40: the
        // centre is at (540, 760), mapTopY is 160 and mapDownY is 1280.
        horizontalCenterPixel = width / 2;
        topCenterPixel = (topSize + height - bottomPadding) / 2;
        mapTopY = topSize - Math.abs(marginTopSize);
        mapDownY = height - bottomPadding - Math.abs(marginTopSize);
    }

    /**
     * Pads the map bottom for the current panel, records the label rows, then fits the route
     * bounds below the header. Either callback stores the camera and sets isAddressMarkerAdded,
     * which lets onCameraChange place the labels.
     */
    public void setCameraOnRoute(ArrayList<LatLng> list, boolean driverAccepted) {

        if (!isMapReady) {
            return;
        }
        addLog("call setCameraOnRoute");
        int heightWindow = ViewUtils.getResolutionScreen().y;

        int viewTopSize;
        int widthWindow = ViewUtils.getResolutionScreen().x;
        int mapPadding = G.context.getResources().getDimensionPixelSize(R.dimen.map_padding);
        int mapMarginTopSize = G.context.getResources().getDimensionPixelSize(R.dimen.map_margin_size_logo);
        viewTopSize = G.context.getResources().getDimensionPixelSize(R.dimen.map_header_height) + Math.abs(mapMarginTopSize);
        int mapMiddleSize = G.context.getResources().getDimensionPixelSize(R.dimen.map_size_middle);
        int mapPriceHeightSize = G.context.getResources().getDimensionPixelSize(R.dimen.map_size_accepted);
        int mapCameraPadding;
        // Only when the driver has not accepted are the bounds rebuilt from list; otherwise
        // boundsPoints must already hold bounds from an earlier call.
        if (driverAccepted) {
            mapCameraPadding = mapPriceHeightSize;
        } else {
            mapCameraPadding = mapMiddleSize;

            setupBoundsPoint(list);
        }
        getMap().setPadding(0, 0, 0, mapCameraPadding);
        setLabelRows(widthWindow, heightWindow, viewTopSize, mapCameraPadding, mapMarginTopSize);
        // Fits the bounds into the screen width by the height under the header, with 50 pixels of
        // padding; the bottom padding set above is applied by the map as well.
        CameraUpdate c = CameraUpdateFactory.newLatLngBounds(boundsPoints, ViewUtils.getResolutionScreen().x, heightWindow - viewTopSize, 50);
        getMap().animateCamera(c, new GoogleMap.CancelableCallback() {

            @Override
            public void onFinish() {
                addLog("call setCameraOnRoute - onFinish");
                routeCameraPosition = getMap().getCameraPosition();
                isAddressMarkerAdded = true;
                G.getBus().post(new OttoToken(BusActionEnum.FAB_HIDE, null));
                allowMoveMap();
            }

            @Override
            public void onCancel() {
                addLog("call setCameraOnRoute - onCancel");
                routeCameraPosition = getMap().getCameraPosition();
                isAddressMarkerAdded = true;
                G.getBus().post(new OttoToken(BusActionEnum.FAB_HIDE, null));
                allowMoveMap();
            }
        });
    }

    /**
     * points must not be empty, since LatLngBounds.Builder.build throws IllegalStateException when
     * nothing was included.
     */
    public void setupBoundsPoint(ArrayList<LatLng> points) {
        if (!isMapReady) {
            return;
        }
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (LatLng latLng : points) {
            b.include(latLng);
        }

        boundsPoints = b.build();
    }

    /**
     * Builds a Static Maps request URL, not an image. Each line ends in "&\n", so the newlines are
     * part of the string, and marker URLs go in as given, without encoding.
     */
    public static String getGeoRoutingScreenShot(ArrayList<MarkerMapField> markers, int width, int height, ArrayList<LatLng> latLngs) {
        if (!isMapReady) {
            return "";
        }
        String latString = "", markerString = "";
        for (LatLng latLng : latLngs) {
            // Each point adds a "|lat,lng" pair, so two points give
            // "path=color:0x000000|weight:5|35.7,51.4|35.71,51.41".
            latString += "|" + latLng.latitude +
                    "," + latLng.longitude;
        }
        for (MarkerMapField marker : markers) {
            markerString +=
                    "markers=icon:" + marker.getMarkerUrl() + "|shadow:true|" +
                            marker.getLatLng().latitude +
                            "," + marker.getLatLng().longitude + "&\n";
        }
        String url =
                "https://maps.googleapis.com/maps/api/staticmap?\n" +
                        "scale=1&\n" +
                        "size=" + width + "x" + height + "&\n" +
                        "maptype=roadmap&\n" +
                        "format=png&\n" +
                        "visual_refresh=true&\n" +
                        markerString +
                        "path=color:0x000000|weight:5" + latString;

        return url;
    }

    /**
     * Adds a centred, zIndex 2 icon at each middle address of the current trip; the trip must be
     * set.
     */
    public void addMiddleMarker() {
        if (!isMapReady) {
            return;
        }
        if (G.DATA_FIELD.getTrip().getLatLongFromMiddleAddress().size() > 0) {
            for (LatLng latLng : G.DATA_FIELD.getTrip().getLatLongFromMiddleAddress()) {
                mapAddMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(latLng)
                        .zIndex(MARKER_Z_INDEX_ADDRESS)
                        .icon(getMarker(R.drawable.ic_marker_middle))
                );
            }
        }
    }

    public void addEndMarker(LatLng position) {
        addStartEndMarker(position, true);
    }

    public void addStartMarker(LatLng position) {
        addStartEndMarker(position, false);
    }

    /**
     * Start and end points differ only in the drawable; the icon is centred on the point.
     */
    private void addStartEndMarker(LatLng position, boolean isEnd) {
        addLog("isEND:" + isEnd + " :: " + position.toString());
        int resource = isEnd ? R.drawable.ic_marker_end : R.drawable.ic_marker_start;
        MarkerModel myMarker = new MarkerModel(getMarker(resource), position);
        mapAddMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(myMarker.getLatLng())
                .icon(myMarker.getMarkerBitmap())
        );
    }

    /**
     * Decodes the drawable and scales it to a square whose side is the map_marker_size integer
     * resource in dp.
     */
    public BitmapDescriptor getMarker(int resourceId) {
        Bitmap myMarker = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(G.context.getResources(), resourceId),
                Utils.dpToPx(G.context, G.context.getResources().getInteger(R.integer.map_marker_size)),
                Utils.dpToPx(G.context, G.context.getResources().getInteger(R.integer.map_marker_size)), false);
        return BitmapDescriptorFactory.fromBitmap(myMarker);
    }

    /**
     * Refits the saved route bounds after a panel change and records the new camera. It needs
     * setCameraOnRoute to have finished or been cancelled once, because routeCameraPosition must
     * not be null.
     */
    public void animateCameraOnRoute(boolean isAccepted) {
        addLog("call animateCameraOnRoute");
        if (routeCameraPosition == null || !isMapReady) {
            return;
        }
        denyMoveMap();
        MapUtils.isAcceptedMode = isAccepted;
        int mapMarginTopSize = getResources().getDimensionPixelSize(R.dimen.map_margin_size_logo);
        int mapTopSize = getResources().getDimensionPixelSize(R.dimen.map_header_height) + Math.abs(mapMarginTopSize);
        int mapBottomSize = getResources().getDimensionPixelSize(R.dimen.dimen_j_size_suggest);
        int mapAcceptedPriceHeightSize = getResources().getDimensionPixelSize(R.dimen.map_size_accepted);
        // Accepted mode reserves the price panel height at the bottom; otherwise the suggestion
        // panel height is used.
        int mapCameraPadding = (isAccepted) ? mapAcceptedPriceHeightSize : mapBottomSize;
        int heightWindow = ViewUtils.getResolutionScreen().y;
        int height = heightWindow - mapTopSize;
        map.setPadding(0, 0, 0, mapCameraPadding);
        setLabelRows(ViewUtils.getResolutionScreen().x, heightWindow, mapTopSize, mapCameraPadding, mapMarginTopSize);
        CameraUpdate c = CameraUpdateFactory.newLatLngBounds(boundsPoints, ViewUtils.getResolutionScreen().x, height, 50);
        // Dragging stays off until a callback runs. Only onFinish stores the new camera and sets
        // isAddressMarkerAdded; onCancel just turns dragging back on.
        map.animateCamera(c, new GoogleMap.CancelableCallback() {

            @Override
            public void onFinish() {
                addLog("call animateCameraOnRoute - onFinish");
                G.getBus().post(new OttoToken(BusActionEnum.FAB_HIDE, null));
                MapUtils.routeCameraPosition = map.getCameraPosition();
                isAddressMarkerAdded = true;
                allowMoveMap();
            }

            @Override
            public void onCancel() {
                addLog("call animateCameraOnRoute - onCancel");
                allowMoveMap();
            }
        });
    }

    /**
     * Rebuilds both address labels after the trip's addresses change, and does nothing unless both
     * label markers exist and the map is ready.
     */
    public void notifyMarker() {
        if (markerStartText == null ||
                markerEndText == null ||
                !isMapReady ||
                markerStartText.getMarker() == null ||
                markerEndText.getMarker() == null) {
            return;
        }
        // Cleared first so onCameraChange and the anchor loops leave the labels alone while they
        // are rebuilt; the route animation sets it true again, and the next onCameraChange then
        // adds the new markers.
        isAddressMarkerAdded = false;
        markerStartText.getMarker().remove();
        markerEndText.getMarker().remove();
        G.DATA_FIELD.getTrip().initNama();
        addAddressMarker(
                new LatLng(G.DATA_FIELD.getTrip().getNamaFrom().getLatitude(),
                        G.DATA_FIELD.getTrip().getNamaFrom().getLongitude()),
                new LatLng(G.DATA_FIELD.getTrip().getNamaTo().getLatitude(),
                        G.DATA_FIELD.getTrip().getNamaTo().getLongitude()));


        animateCameraOnRoute(isAcceptedMode);
    }

    /**
     * Returns a side code for the label at xPoint, with yPoint as the other label: 1 puts it
     * above-left, 2 below-left, 3 below-right, 4 above-right, 5 hides it, and -1 means missing
     * input or a map that is not ready. The label starts out on the side that faces the centre.
     */
    private int calculatePosition(LatLng xPoint, LatLng yPoint, LatLng CenterPoint) {
        if (xPoint == null || yPoint == null || CenterPoint == null || !isMapReady) {
            return -1;
        }
        boolean isRight, isTop;
        isRight = xPoint.longitude > CenterPoint.longitude;
        // True when xPoint is south of the centre, so its label goes above the point, toward the
        // centre.
        isTop = (xPoint.latitude - CenterPoint.latitude) < 0;

        double mapMarginSize = Math.abs(getResources().getDimensionPixelOffset(R.dimen.map_margin_size_logo));
        // Local values that shadow the static pixel rows: the label limits, shifted by the logo
        // margin and turned into latitudes.
        double mapTopY = map.getProjection().fromScreenLocation(new Point(0, (int) MapUtils.mapTopY + (int) mapMarginSize)).latitude;
        double mapDownY = map.getProjection().fromScreenLocation(new Point(0, (int) MapUtils.mapDownY + (int) mapMarginSize)).latitude;

        // Latitude span of one label height at the current zoom; at a zoom where that pixel height
        // covers 0.001 degrees, it is 0.001.
        markerTextHeight = map.getProjection().fromScreenLocation(new Point(0, 0)).latitude -
                map.getProjection().fromScreenLocation(new Point(0, getResources().getDimensionPixelOffset(R.dimen.dimen_j_trip_marker_height))).latitude;
        // choose the label side from where both points lie relative to the center; 5 hides the label
        if (xPoint.latitude > CenterPoint.latitude && yPoint.latitude > CenterPoint.latitude) {
            if (xPoint.latitude < yPoint.latitude) {
                isTop = false;
            } else if (xPoint.latitude > yPoint.latitude && (xPoint.latitude > yPoint.latitude + markerTextHeight)) {
                isTop = false;
            } else if (xPoint.latitude > yPoint.latitude && (mapTopY - xPoint.latitude > markerTextHeight)) {
                isTop = true;
            } else {
                return 5;
            }
        } else if (xPoint.latitude < CenterPoint.latitude && yPoint.latitude < CenterPoint.latitude) {
            if (xPoint.latitude > yPoint.latitude) {
                isTop = true;
            } else if (xPoint.latitude < yPoint.latitude && (xPoint.latitude + markerTextHeight < yPoint.latitude)) {
                isTop = true;
            } else if (xPoint.latitude < yPoint.latitude && (xPoint.latitude - markerTextHeight > mapDownY)) {
                isTop = false;
            } else {
                return 5;
            }
        } else if (xPoint.latitude > CenterPoint.latitude && yPoint.latitude < CenterPoint.latitude) {
            isTop = ((xPoint.latitude) < (2.0 * markerTextHeight) + (yPoint.latitude));
        } else if (xPoint.latitude < CenterPoint.latitude && yPoint.latitude > CenterPoint.latitude) {
            isTop = !((xPoint.latitude) + (2.0 * markerTextHeight) > (yPoint.latitude));
        }
        // The horizontal half picks the label's side, so a point east of the centre gets its label
        // to the west.
        if (isRight) {
            return isTop ? 1 : 2;
        }
        return isTop ? 4 : 3;
    }

    /**
     * Makes the same side choice as calculatePosition, but derives the centre and the top and
     * bottom limits from the visible region, using a straight degrees-per-pixel scale.
     */
    private int calculatePositionByPoint2(LatLng xPoint, LatLng yPoint, LatLng CenterPoint) {
        boolean isRight, isTop;

        isRight = xPoint.longitude > CenterPoint.longitude;
        int mapMarginTopSize = getResources().getDimensionPixelSize(R.dimen.map_margin_size_logo);
        int s = ViewUtils.getResolutionScreen().y;
        int viewTopSize = getResources().getDimensionPixelOffset(R.dimen.dimen_j_trip_header_height) + Math.abs(mapMarginTopSize);
        int viewBottomSize = ViewUtils.getResolutionScreen().y - getResources().getDimensionPixelOffset(R.dimen.dimen_j_trip_marker_height) - getResources().getDimensionPixelOffset(R.dimen.dimen_j_trip_marker_height) + Math.abs(mapMarginTopSize);
        int viewCenterPixel = (viewBottomSize + viewTopSize) / 2;

        LatLngBounds latLngBounds = map.getProjection().getVisibleRegion().latLngBounds;
        double latDiff = latLngBounds.northeast.latitude - latLngBounds.southwest.latitude;


        // Latitude per screen pixel: a visible span of 0.02 degrees over a 2000-pixel screen gives
        // 0.00001.
        double latDiffByPixel = latDiff / (double) s;


        int centerPoint = (((viewBottomSize - viewTopSize) / 2) + viewTopSize);

        double mapTopY, mapDownY;

        mapTopY = latLngBounds.northeast.latitude - (viewTopSize * latDiffByPixel);
        mapDownY = latLngBounds.southwest.latitude + (viewBottomSize * latDiffByPixel);

        double centerY = map.getProjection().fromScreenLocation(new Point(0, centerPoint)).latitude;


        isTop = (xPoint.latitude - centerY) < 0;

        markerTextHeight = map.getProjection().fromScreenLocation(new Point(0, 0)).latitude -
                map.getProjection().fromScreenLocation(new Point(0, getResources().getDimensionPixelOffset(R.dimen.dimen_j_trip_marker_height))).latitude;

        // choose the label side from where both points lie relative to the screen center; 5 hides the label
        if (xPoint.latitude > centerY && yPoint.latitude > centerY) {
            if (xPoint.latitude < yPoint.latitude) {
                isTop = false;
            } else if (xPoint.latitude > yPoint.latitude && (xPoint.latitude > yPoint.latitude + markerTextHeight)) {
                isTop = false;
            } else if (xPoint.latitude > yPoint.latitude && (mapTopY - xPoint.latitude > markerTextHeight)) {
                isTop = true;
            } else {
                return 5;
            }
        } else if (xPoint.latitude < centerY && yPoint.latitude < centerY) {
            if (xPoint.latitude > yPoint.latitude) {
                isTop = true;
            } else if (xPoint.latitude < yPoint.latitude && (xPoint.latitude + markerTextHeight < yPoint.latitude)) {
                isTop = true;
            } else if (xPoint.latitude < yPoint.latitude && (xPoint.latitude - markerTextHeight > mapDownY)) {
                isTop = false;
            } else {
                return 5;
            }
        } else if (xPoint.latitude > centerY && yPoint.latitude < centerY) {
            isTop = ((xPoint.latitude) < (2.0 * markerTextHeight) + (yPoint.latitude));
        } else if (xPoint.latitude < centerY && yPoint.latitude > centerY) {
            isTop = !((xPoint.latitude) + (2.0 * markerTextHeight) > (yPoint.latitude));
        }

        if (isRight) {
            return isTop ? 1 : 2;
        }
        return isTop ? 4 : 3;
    }

    /**
     * Sides 0 to 4 set the anchor to a corner or the centre; any other side, such as 5 or -1,
     * leaves the last anchors in place. The address and minutes are read from the trip on every
     * call.
     */
    public MarkerOptions getMarkerTextStart(LatLng position, int side) {
        switch (side) {
            case 0:
                anchorLabelStartX = .5f;
                anchorLabelStartY = .5f;
                break;
            case 1:
                anchorLabelStartX = 1f;
                anchorLabelStartY = 1f;
                break;
            case 2:
                anchorLabelStartX = 1f;
                anchorLabelStartY = 0;
                break;
            case 3:
                anchorLabelStartX = 0f;
                anchorLabelStartY = 0;
                break;
            case 4:
                anchorLabelStartX = 0f;
                anchorLabelStartY = 1f;
                break;
        }
        LayoutInflater li = (LayoutInflater) G.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.row_marker_map, null);
        G.DATA_FIELD.getTrip().initNama();
        String address = G.DATA_FIELD.getTrip().getNamaFrom().getConfirmAddress() + "";
        addLog("TripAddressFrom > " + address);
        ((TextView) v.findViewById(R.id.marker_map_tv_address)).setText(address);
        ((TextView) v.findViewById(R.id.marker_map_tv_time)).setText(((int) G.DATA_FIELD.getTrip().getDur()) / 60 + "");
        ((TextView) v.findViewById(R.id.marker_map_tv_address)).setMaxWidth((int) getResources().getDimension(R.dimen.dimen_j_trip_marker_max_width));
        // Trip status picks what the label shows: with no status and for call or cancel, only the
        // route row; with accept, the time row too. For arrive and start the text may be two label
        // heights wider. Other statuses keep the layout's own visibility.
        if (G.DATA_FIELD.getTripStatus() == null) {
            v.findViewById(R.id.marker_map_rl_time).setVisibility(View.GONE);
            v.findViewById(R.id.marker_map_rl_route).setVisibility(View.VISIBLE);
        } else {
            switch (G.DATA_FIELD.getTripStatus()) {
                case TS_CALL:
                case TS_CANCELED:
                    ((TextView) v.findViewById(R.id.marker_map_tv_address)).setMaxWidth((int) getResources().getDimension(R.dimen.dimen_j_trip_marker_max_width));
                    v.findViewById(R.id.marker_map_rl_time).setVisibility(View.GONE);
                    v.findViewById(R.id.marker_map_rl_route).setVisibility(View.VISIBLE);
                    break;
                case TS_ACCEPT:
                    ((TextView) v.findViewById(R.id.marker_map_tv_address)).setMaxWidth((int) getResources().getDimension(R.dimen.dimen_j_trip_marker_max_width));
                    v.findViewById(R.id.marker_map_rl_time).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.marker_map_rl_route).setVisibility(View.VISIBLE);
                    break;
                case TS_ARRIVE:
                case TS_START:
                    ((TextView) v.findViewById(R.id.marker_map_tv_address)).setMaxWidth((int) getResources().getDimension(R.dimen.dimen_j_trip_marker_height) * 2 + (int) getResources().getDimension(R.dimen.dimen_j_trip_marker_max_width));
                    v.findViewById(R.id.marker_map_rl_time).setVisibility(View.GONE);
                    v.findViewById(R.id.marker_map_rl_route).setVisibility(View.VISIBLE);
                    break;
            }
        }
        return new MarkerOptions()
                .position(position)
                .title("TextStart")
                .anchor(anchorLabelStartX, anchorLabelStartY)
                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(v)));
    }

    /**
     * Like getMarkerTextStart, but for the destination address with an empty time field; the route
     * row is shown only while there is no trip status.
     */
    public MarkerOptions getMarkerTextEnd(LatLng position, int side, boolean status) {

        switch (side) {
            case 0:
                anchorLabelEndX = .5f;
                anchorLabelEndY = .5f;
                break;
            case 1:
                anchorLabelEndX = 1f;
                anchorLabelEndY = 1f;
                break;
            case 2:
                anchorLabelEndX = 1f;
                anchorLabelEndY = 0;
                break;
            case 3:
                anchorLabelEndX = 0f;
                anchorLabelEndY = 0;
                break;
            case 4:
                anchorLabelEndX = 0f;
                anchorLabelEndY = 1f;
                break;
        }
        LayoutInflater li = (LayoutInflater) G.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.row_marker_map, null);
        G.DATA_FIELD.getTrip().initNama();
        String address = G.DATA_FIELD.getTrip().getNamaTo().getConfirmAddress() + "";
        addLog("TripAddressTo > " + address);
        ((TextView) v.findViewById(R.id.marker_map_tv_address)).setText(address);
        ((TextView) v.findViewById(R.id.marker_map_tv_time)).setText("");
        ((TextView) v.findViewById(R.id.marker_map_tv_address)).setMaxWidth((int) getResources().getDimension(R.dimen.dimen_j_trip_marker_max_width));

        if (G.DATA_FIELD.getTripStatus() == null) {
            v.findViewById(R.id.marker_map_rl_time).setVisibility(View.GONE);
            v.findViewById(R.id.marker_map_rl_route).setVisibility(View.VISIBLE);
        } else {
            switch (G.DATA_FIELD.getTripStatus()) {
                case TS_CALL:
                case TS_CANCELED:
                case TS_ACCEPT:
                    ((TextView) v.findViewById(R.id.marker_map_tv_address)).setMaxWidth((int) getResources().getDimension(R.dimen.dimen_j_trip_marker_max_width));
                    v.findViewById(R.id.marker_map_rl_time).setVisibility(View.GONE);
                    v.findViewById(R.id.marker_map_rl_route).setVisibility(View.GONE);
                    break;
                case TS_ARRIVE:
                case TS_START:
                    ((TextView) v.findViewById(R.id.marker_map_tv_address)).setMaxWidth((int) getResources().getDimension(R.dimen.dimen_j_trip_marker_height) * 2 + (int) getResources().getDimension(R.dimen.dimen_j_trip_marker_max_width));
                    v.findViewById(R.id.marker_map_rl_time).setVisibility(View.GONE);
                    v.findViewById(R.id.marker_map_rl_route).setVisibility(View.GONE);
                    break;
            }
        }
        return new MarkerOptions()
                .position(position)
                .anchor(anchorLabelEndX, anchorLabelEndY)
                .title("TextEnd")
                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(v)));
    }

    /**
     * Side 5 hides the label at once and records 5. Otherwise a Handler loop steps the anchor
     * every 10 ms until it reaches the new side. The Handler binds to the calling thread's Looper,
     * so this must run on a Looper thread.
     */
    private void callAnimateLabelStart(final int side) {
        if (side == 5) {
            markerStartText.getMarker().setVisible(false);
            markerStartText.setSide(5);
            return;
        }
        // Requests made while a loop is running are dropped. The stored side then still differs
        // from the wanted one, so the next camera change asks again.
        if (isAnimateTextStart) {
            return;
        }
        isAnimateTextStart = true;
        final Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAnchorLabelStartComplete(side)) {
                    mHandler.postDelayed(this, 10);
                } else {
                    isAnimateTextStart = false;
                }
            }
        });
    }

    /**
     * One step of the start label's slide: each anchor coordinate that differs moves 0.1 toward
     * the target corner. From side 1 at (1, 1) to side 3 at (0, 0), both coordinates fall together
     * and arrive after about ten ticks. Also returns true at once when labels are disabled or the
     * side is already reached.
     */
    private boolean isAnchorLabelStartComplete(int side) {
        if (!isAddressMarkerAdded || side == markerStartText.getSide()) {
            return true;
        }
        float lastX = 0;
        float lastY = 0;
        switch (side) {
            case 1:
                lastX = 1f;
                lastY = 1f;
                break;
            case 2:
                lastX = 1f;
                lastY = 0f;
                break;
            case 3:
                lastX = 0f;
                lastY = 0f;
                break;
            case 4:
                lastX = 0f;
                lastY = 1f;
                break;
        }
        // Only moves between sides 1 to 4 step the anchor. From any other stored side the anchors
        // stay put, so the step completes only if they already sit on the target corner.
        switch (markerStartText.getSide()) {
            case 1:
                switch (side) {
                    case 2:
                        anchorLabelStartY -= 0.1f;
                        if (anchorLabelStartY < lastY) {
                            // Clamping to the exact target, not merely past it, is what lets the
                            // float equality test below succeed once the slide ends.
                            anchorLabelStartY = lastY;
                        }
                        break;
                    case 3:
                        anchorLabelStartX -= 0.1f;
                        anchorLabelStartY -= 0.1f;
                        if (anchorLabelStartX < lastX) {
                            anchorLabelStartX = lastX;
                        }
                        if (anchorLabelStartY < lastY) {
                            anchorLabelStartY = lastY;
                        }
                        break;
                    case 4:
                        anchorLabelStartX -= 0.1f;

                        if (anchorLabelStartX < lastX) {
                            anchorLabelStartX = lastX;
                        }
                        break;
                }
                break;
            case 2:
                switch (side) {
                    case 1:
                        anchorLabelStartY += 0.1f;
                        if (anchorLabelStartY > lastY) {
                            anchorLabelStartY = lastY;
                        }
                        break;
                    case 3:
                        anchorLabelStartX -= 0.1f;
                        if (anchorLabelStartX < lastX) {
                            anchorLabelStartX = lastX;
                        }
                        break;
                    case 4:
                        anchorLabelStartX -= 0.1f;
                        anchorLabelStartY += 0.1f;
                        if (anchorLabelStartX < lastX) {
                            anchorLabelStartX = lastX;
                        }
                        if (anchorLabelStartY > lastY) {
                            anchorLabelStartY = lastY;
                        }
                        break;
                }
                break;
            case 3:
                switch (side) {
                    case 1:
                        anchorLabelStartX += 0.1f;
                        anchorLabelStartY += 0.1f;
                        if (anchorLabelStartX > lastX) {
                            anchorLabelStartX = lastX;
                        }
                        if (anchorLabelStartY > lastY) {
                            anchorLabelStartY = lastY;
                        }
                        break;
                    case 2:
                        anchorLabelStartX += 0.1f;

                        if (anchorLabelStartX > lastX) {
                            anchorLabelStartX = lastX;
                        }
                        break;
                    case 4:
                        anchorLabelStartY += 0.1f;
                        if (anchorLabelStartY > lastY) {
                            anchorLabelStartY = lastY;
                        }
                        break;
                }
                break;
            case 4:
                switch (side) {
                    case 1:
                        anchorLabelStartX += 0.1f;

                        if (anchorLabelStartX > lastX) {
                            anchorLabelStartX = lastX;
                        }
                        break;
                    case 2:
                        anchorLabelStartX += 0.1f;
                        anchorLabelStartY -= 0.1f;
                        if (anchorLabelStartX > lastX) {
                            anchorLabelStartX = lastX;
                        }
                        if (anchorLabelStartY < lastY) {
                            anchorLabelStartY = lastY;
                        }
                        break;
                    case 3:
                        anchorLabelStartY -= 0.1f;
                        if (anchorLabelStartY < lastY) {
                            anchorLabelStartY = lastY;
                        }
                        break;
                }
                break;
        }
        if (anchorLabelStartX < 0) {
            anchorLabelStartX = 0;
        }
        if (anchorLabelStartX > 1) {
            anchorLabelStartX = 1;
        }
        if (anchorLabelStartY < 0) {
            anchorLabelStartY = 0;
        }
        if (anchorLabelStartY > 1) {
            anchorLabelStartY = 1;
        }
        // Any exception from setAnchor is ignored, and the step still counts toward completion.
        try {
            markerStartText.getMarker().setAnchor(anchorLabelStartX, anchorLabelStartY);
        } catch (Exception e) {
        }
        // Reaching the corner records the new side, which ends the loop and stops onCameraChange
        // from asking again.
        if (anchorLabelStartX == lastX && anchorLabelStartY == lastY) {
            markerStartText.setSide(side);
            return true;
        }
        return false;
    }

    /**
     * Same slide for the end label. The loop also stops without recording a side as soon as
     * isAddressMarkerAdded turns false.
     */
    private void callAnimateLabelEnd(final int side) {
        if (side == 5) {
            markerEndText.getMarker().setVisible(false);
            markerEndText.setSide(5);
            return;
        }
        if (isAnimateTextEnd) {
            return;
        }
        isAnimateTextEnd = true;
        final Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAddressMarkerAdded) {
                    if (!isAnchorLabelEndComplete(side)) {
                        mHandler.postDelayed(this, 10);
                    } else {
                        markerEndText.setSide(side);
                        isAnimateTextEnd = false;
                    }
                } else {
                    isAnimateTextEnd = false;
                }
            }
        });
    }

    /**
     * Step function for the end label, matching isAnchorLabelStartComplete but working on
     * anchorLabelEndX/Y and markerEndText.
     */
    private boolean isAnchorLabelEndComplete(int side) {
        if (!isAddressMarkerAdded || side == markerEndText.getSide()) {
            return true;
        }
        float lastX = 0;
        float lastY = 0;
        switch (side) {
            case 1:
                lastX = 1f;
                lastY = 1f;
                break;
            case 2:
                lastX = 1f;
                lastY = 0f;
                break;
            case 3:
                lastX = 0f;
                lastY = 0f;
                break;
            case 4:
                lastX = 0f;
                lastY = 1f;
                break;
        }
        switch (markerEndText.getSide()) {
            case 1:
                switch (side) {
                    case 2:
                        anchorLabelEndY -= 0.1f;
                        if (anchorLabelEndY < lastY) {
                            anchorLabelEndY = lastY;
                        }
                        break;
                    case 3:
                        anchorLabelEndX -= 0.1f;
                        anchorLabelEndY -= 0.1f;
                        if (anchorLabelEndX < lastX) {
                            anchorLabelEndX = lastX;
                        }
                        if (anchorLabelEndY < lastY) {
                            anchorLabelEndY = lastY;
                        }
                        break;
                    case 4:
                        anchorLabelEndX -= 0.1f;

                        if (anchorLabelEndX < lastX) {
                            anchorLabelEndX = lastX;
                        }
                        break;
                }
                break;
            case 2:
                switch (side) {
                    case 1:
                        anchorLabelEndY += 0.1f;
                        if (anchorLabelEndY > lastY) {
                            anchorLabelEndY = lastY;
                        }
                        break;
                    case 3:
                        anchorLabelEndX -= 0.1f;
                        if (anchorLabelEndX < lastX) {
                            anchorLabelEndX = lastX;
                        }
                        break;
                    case 4:
                        anchorLabelEndX -= 0.1f;
                        anchorLabelEndY += 0.1f;
                        if (anchorLabelEndX < lastX) {
                            anchorLabelEndX = lastX;
                        }
                        if (anchorLabelEndY > lastY) {
                            anchorLabelEndY = lastY;
                        }
                        break;
                }
                break;
            case 3:
                switch (side) {
                    case 1:
                        anchorLabelEndX += 0.1f;
                        anchorLabelEndY += 0.1f;
                        if (anchorLabelEndX > lastX) {
                            anchorLabelEndX = lastX;
                        }
                        if (anchorLabelEndY > lastY) {
                            anchorLabelEndY = lastY;
                        }
                        break;
                    case 2:
                        anchorLabelEndX += 0.1f;

                        if (anchorLabelEndX > lastX) {
                            anchorLabelEndX = lastX;
                        }
                        break;
                    case 4:
                        anchorLabelEndY += 0.1f;
                        if (anchorLabelEndY > lastY) {
                            anchorLabelEndY = lastY;
                        }
                        break;
                }
                break;
            case 4:
                switch (side) {
                    case 1:
                        anchorLabelEndX += 0.1f;

                        if (anchorLabelEndX > lastX) {
                            anchorLabelEndX = lastX;
                        }
                        break;
                    case 2:
                        anchorLabelEndX += 0.1f;
                        anchorLabelEndY -= 0.1f;
                        if (anchorLabelEndX > lastX) {
                            anchorLabelEndX = lastX;
                        }
                        if (anchorLabelEndY < lastY) {
                            anchorLabelEndY = lastY;
                        }
                        break;
                    case 3:
                        anchorLabelEndY -= 0.1f;
                        if (anchorLabelEndY < lastY) {
                            anchorLabelEndY = lastY;
                        }
                        break;
                }
                break;
        }
        if (anchorLabelEndX < 0) {
            anchorLabelEndX = 0;
        }
        if (anchorLabelEndX > 1) {
            anchorLabelEndX = 1;
        }
        if (anchorLabelEndY < 0) {
            anchorLabelEndY = 0;
        }
        if (anchorLabelEndY > 1) {
            anchorLabelEndY = 1;
        }
        try {
            markerEndText.getMarker().setAnchor(anchorLabelEndX, anchorLabelEndY);
        } catch (Exception e) {
        }
        if (anchorLabelEndX == lastX && anchorLabelEndY == lastY) {
            markerEndText.setSide(side);
            return true;
        }
        return false;
    }

    private Resources getResources() {
        return G.context.getResources();
    }

    private int endMarkerIndex() {
        return 0;
    }

    /**
     * State of one address label. It is an inner class, so each instance belongs to a MapUtils
     * object. side is 0 before the marker exists, 1 to 4 for a corner, 5 while hidden, and -1 when
     * a side could not be worked out; isEdit is only stored and returned here.
     */
    public class StartEndMarker {
        private Marker marker;
        private MarkerOptions markerOptions;
        private LatLng position;
        private int side;
        private boolean isEdit = false;

        public StartEndMarker() {

        }

        public StartEndMarker(Marker marker, MarkerOptions markerOptions, LatLng position, int side, boolean isEdit) {
            this.marker = marker;
            this.markerOptions = markerOptions;
            this.position = position;
            this.side = side;
            this.isEdit = isEdit;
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

        public int getSide() {
            return side;
        }

        public void setSide(int side) {
            this.side = side;
        }

        public boolean isEdit() {
            return isEdit;
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
        }
    }

    /**
     * Turns on the map's own location layer only when the map is ready and fine or coarse location
     * permission is granted, and hides the map's built-in my-location button.
     */
    public void enableMyLocation() {

        if (getMap() != null) {
            if (isMapReady && (ActivityCompat.checkSelfPermission(G.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(G.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                getMap().setMyLocationEnabled(true);
                getMap().getUiSettings().setMyLocationButtonEnabled(false);
            }
        }
    }


}
