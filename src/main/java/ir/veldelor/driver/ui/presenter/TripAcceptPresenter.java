package ir.veldelor.driver.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.map.NamaAddressResponse;
import ir.veldelor.driver.api.models.map.RoutingResponse;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.callback.ApiResponseCallback;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.ApiNameEnum;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.AppStateEnum;
import ir.veldelor.driver.classes.enums.BottomSheetStateEnum;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.classes.enums.TripStatusEnum;
import ir.veldelor.driver.classes.http.HandleError;
import ir.veldelor.driver.classes.http.HandleHttpRequest;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;
import ir.veldelor.driver.utility.Connectivity;
import ir.veldelor.driver.utility.GpsUtils;
import ir.veldelor.driver.utility.LogUtils;
import ir.veldelor.driver.utility.MapUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Presenter for the accepted-trip screen. It moves the swipe button through accept, arrive, start
 * and finish, draws the route, and after each step polls the server until that step is confirmed.
 */
public class TripAcceptPresenter extends BasePresenter {
    TripAcceptView view;
    MapUtils mapUtils;
    private boolean isReadyView;
    private TripResponse currentTrip;
    private Handler handler;
    private Runnable runnable;
    /**
     * Calls that failed because the connection was lost. onNetworkConnected retries them once the
     * network is back.
     */
    private ArrayList<ApiNameEnum> apiError = new ArrayList<ApiNameEnum>();
    /**
     * Calls currently in flight. Each API name appears at most once, and the api methods use it to
     * refuse a second concurrent request.
     */
    private ArrayList<ApiNameEnum> apiWorking = new ArrayList<>();
    /**
     * Keeps the poll loop in handlerGetLastTripState running. It is cleared by a successful
     * getLastTrip or by an MQTT_RES_ACCEPT, MQTT_RES_ARRIVE or MQTT_RES_START event.
     */
    private boolean needResponseFromServer;
    private Context mContext;

    public TripAcceptPresenter(TripAcceptView view, Context mContext) {
        this.view = view;
        this.mapUtils = new MapUtils();
        this.mContext = mContext;
    }

    @Override
    public void addLog(String strMethod, String strLog) {
        LogUtils.d(getClass().getSimpleName(), String.format("%s ::: %s", strMethod, strLog));
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPause() {
        isReadyView = true;
    }

    @Override
    public void onResume() {
        isReadyView = false;

        // Only the TRIP_ACCEPTED state is handled here.
        if (!isAppState(AppStateEnum.TRIP_ACCEPTED))
            return;

        // The screen is built only on a collapsed sheet. Otherwise a collapse is requested, and
        // the resulting SHEET_COLLAPSED event calls initFragment.
        if (G.DATA_FIELD.getSheetState() == BottomSheetStateEnum.STATE_COLLAPSED)
            initFragment();
        else
            G.getBus().post(new OttoToken(BusActionEnum.SHEET_COLLAPSE_ACCEPT, null));
    }

    @Override
    public void onNetworkConnected() {
        // iterate over a copy, the retried calls modify apiError
        for (ApiNameEnum ane : new ArrayList<>(apiError)) {
            switch (ane) {
                case API_ROUTE:
                    apiGetRouting();
                    break;
                case API_CONFIG:
                    apiGetLastTrip();
                    break;
            }
        }
    }

    public void initFragment() {
        // Re-read on every init so edits pushed through DATA_FIELD are picked up. apiGetRouting
        // reads its coordinates from currentTrip, so this must run before any routing request.
        currentTrip = G.DATA_FIELD.getTrip();

        initSwipeButton();

        view.pLoadData(currentTrip);
        view.pSetViewVisibility(true);

        setupMarkerOnMap(false);

        mapUtils.notifyMarker();

    }

    public void initSwipeButton() {
        // Stays empty for TS_COMPLETE and any unlisted status, and the view still receives it.
        String textSwipeButton = "";
        switch (G.DATA_FIELD.getTripStatus()) {

            case TS_ACCEPT:
                textSwipeButton = mContext.getString(R.string.swipe_trip_accepted);
                break;

            case TS_ARRIVE:
                textSwipeButton = mContext.getString(R.string.swipe_trip_arrived);
                break;

            case TS_START:
                textSwipeButton = mContext.getString(R.string.swipe_trip_started);
                break;

            case TS_COMPLETE:
                // A completed trip leaves this screen for rating rather than showing a label.
                G.getBus().post(AppOperation.tripRate);
                break;
        }

        view.pInitSwipe(textSwipeButton);
    }

    public void animateToUserLocation() {
    }

    public void fabGpsClicked() {
        setupMarkerOnMap(false);
    }

    public void openMenu() {
        G.getBus().post(new OttoToken(BusActionEnum.MENU_OPEN, null));
    }

    private void setupMarkerOnMap(boolean isNew) {

        // Nothing is drawn until the map is ready.
        if (!MapUtils.isMapReady)
            return;

        addLog("setupMarkerOnMap", " isNew : " + isNew);

        // With no cached route, or when isNew is set, fetch one instead. The routing callback
        // re-enters here with points set, so it draws on that pass.
        if (G.DATA_FIELD.getRoutingPoints() == null || G.DATA_FIELD.getRoutingPoints().size() == 0 || isNew) {
            apiGetRouting();
            addLog("setupMarkerOnMap", " apiGetRouting");
            return;
        }

        mapUtils.clearMap();
        addLog("setupMarkerOnMap", " clearMap");

        ArrayList<LatLng> latLngPolyLine = new ArrayList<>();

        mapUtils.addPolyLine(G.DATA_FIELD.getRoutingPoints());

        latLngPolyLine.addAll(MapUtils.getPolyLineLatLng(G.DATA_FIELD.getRoutingPoints()));

        // The last polyline point is the destination and the first is the pickup.
        LatLng latLngDestination = latLngPolyLine.get(latLngPolyLine.size() - 1);

        mapUtils.addStartMarker(latLngPolyLine.get(0));

        mapUtils.addEndMarker(latLngPolyLine.get(latLngPolyLine.size() - 1));

        mapUtils.addMiddleMarker();

        mapUtils.addAddressMarker(latLngPolyLine.get(0), latLngDestination);

        addLog("setupMarkerOnMap", " setCameraOnRoute : " + latLngPolyLine.size());


        // Before the trip starts, the camera frames only the pickup point (plus the driver,
        // below). After the start it frames the whole route.
        if (G.DATA_FIELD.getTripStatus() == TripStatusEnum.TS_ACCEPT || G.DATA_FIELD.getTripStatus() == TripStatusEnum.TS_ARRIVE) {

            LatLng latLng = latLngPolyLine.get(0);
            latLngPolyLine = new ArrayList<>();
            latLngPolyLine.add(latLng);
        }

        if (mapUtils.isUserLocation())
            latLngPolyLine.add(mapUtils.getUserLatLng());

        mapUtils.setCameraOnRoute(latLngPolyLine, false);
    }

    private void apiGetRouting() {

        // A route request already in flight is not duplicated.
        if (apiWorking.contains(ApiNameEnum.API_ROUTE))
            return;

        apiWorking.add(ApiNameEnum.API_ROUTE);
        // Cleared up front and re-added only on a connection loss, so a later reconnect retries
        // only a call that is still failing.
        apiError.remove(ApiNameEnum.API_ROUTE);

        view.pShowProgress();

        new HandleHttpRequest().getRouteJbj(
                new LatLng(currentTrip.getLatF(), currentTrip.getLonF()),
                new LatLng(currentTrip.getLatT(), currentTrip.getLonT()),
                currentTrip.getLatLongFromMiddleAddress(),
                new ApiResponseCallback() {
                    @Override
                    public void receiveResult(Object object) {
                        apiWorking.remove(ApiNameEnum.API_ROUTE);
                        view.pHideProgress();

                        RoutingResponse routingResponse = (RoutingResponse) object;

                        // Replaced with a fresh list so points from an earlier route never mix
                        // with the new ones.
                        G.DATA_FIELD.setRoutingPoints(new ArrayList<>());
                        G.DATA_FIELD.getRoutingPoints().addAll(routingResponse.getRoutingPoints());

                        setupMarkerOnMap(false);
                    }

                    @Override
                    public void receiveError(Throwable e) {
                        apiWorking.remove(ApiNameEnum.API_ROUTE);
                        view.pHideProgress();

                        new HandleError(e, new OnHandleErrorCallback() {
                            @Override
                            public void onConnectionLost() {
                                apiError.add(ApiNameEnum.API_ROUTE);
                                view.pShowNetworkError(true);
                            }
                        });
                    }
                });
    }

    public void callClicked() {
        view.pCallPhone(currentTrip.getMobile());
    }

    public void doAccept() {

        // On each early exit the swipe label is reset, so the driver can swipe again once the
        // network or GPS is back.
        if (!Connectivity.isConnected(mContext)) {
            view.pShowNetworkError(true);
            initSwipeButton();
            return;
        }

        if (new GpsUtils(mContext).isDisabledGps()){
            view.pShowGpsAlert();
            initSwipeButton();
            return;
        }

        view.pShowProgress();
        // Each status sends the next step over MQTT, then polls getLastTrip in case the MQTT reply
        // never arrives.
        switch (G.DATA_FIELD.getTripStatus()) {
            case TS_ACCEPT:
                G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_TRIP_ARRIVE, null));
                handlerGetLastTripState();
                break;

            case TS_ARRIVE:
                G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_TRIP_START, null));
                handlerGetLastTripState();
                break;

            case TS_START:
                // A loading trip goes to the signing step instead of finishing. No poll is started
                // in that case.
                if (G.DATA_FIELD.getTrip().isLoading())
                    G.getBus().post(AppOperation.tripSign);
                else {
                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_TRIP_FINISH, null));
                    handlerGetLastTripState();
                }
                break;
        }
    }

    public void changeTrip() {
    }

    public void tripCancel() {
    }

    /**
     * The first poll runs 5000 ms after the request, then every 2000 ms until
     * needResponseFromServer is false. A new loop removes the previous one, so onDestroy has only
     * the runnable stored here to remove.
     */
    public void handlerGetLastTripState() {
        needResponseFromServer = true;
        if (handler != null)
            handler.removeCallbacks(runnable);
        handler = new Handler(Looper.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                if (needResponseFromServer) {
                    apiGetLastTrip();
                    handler.postDelayed(this, 2000);
                }
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    private void apiGetLastTrip() {
        // Shares the API_CONFIG key with onNetworkConnected, which maps API_CONFIG back to this
        // call.
        if (apiWorking.contains(ApiNameEnum.API_CONFIG))
            return;

        apiWorking.add(ApiNameEnum.API_CONFIG);
        apiError.remove(ApiNameEnum.API_CONFIG);

        new HandleHttpRequest().getLastTrip(false, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                apiWorking.remove(ApiNameEnum.API_CONFIG);
                // A successful reply ends the poll loop before the screen is rebuilt from the
                // returned state.
                needResponseFromServer = false;
                view.pHideProgress();

                initFragment();
            }

            @Override
            public void receiveError(Throwable e) {
                apiWorking.remove(ApiNameEnum.API_CONFIG);
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiError.add(ApiNameEnum.API_CONFIG);
                        view.pShowNetworkError(true);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        // Polling stops before switching to login, so the loop does not keep
                        // firing unauthenticated requests.
                        handler.removeCallbacks(runnable);
                        G.getBus().post(AppOperation.login);
                    }
                });
            }
        });
    }

    private void openNavigationApp(String strApp, boolean isEnd) {

        String strFullRoute = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f(%s)&daddr=%f,%f (%s)",
                mapUtils.getUserLatLng().latitude, mapUtils.getUserLatLng().longitude, "مبدا",
                currentTrip.getLatT(), currentTrip.getLonT(), "مقصد");

        strFullRoute = "https://www.google.com/maps/dir/" + currentTrip.getLatF() + "," + currentTrip.getLonF();

        if (currentTrip.getTripMiddleDests() != null) {
            for (NamaAddressResponse trip : currentTrip.getTripMiddleDests()) {
                strFullRoute += "/" + trip.getLatitude() + "," + trip.getLongitude();
            }
        }

        strFullRoute += "/" + currentTrip.getLatT() + "," + currentTrip.getLonT();

        if (!isEnd) {
            strFullRoute = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f(%s)&daddr=%f,%f (%s)",
                    mapUtils.getUserLatLng().latitude, mapUtils.getUserLatLng().longitude, "شما",
                    currentTrip.getLatF(), currentTrip.getLonF(), "مبدا");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strFullRoute));
        // Required because mContext may not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void answerAvailable(OttoToken event) {
        switch (event.getAction()) {
            case SHEET_COLLAPSED:
                initFragment();
                break;

            case MAP_MOVE_REVERSE:
                mapUtils.onCameraChange(mapUtils.getMap().getCameraPosition().target);
                break;

            case FAB_SHOW:
                mapUtils.onCameraChange(mapUtils.getMap().getCameraPosition().target);
                break;

            case MQTT_RES_ON_TRIP:
                // Emptying the cached route makes setupMarkerOnMap fetch a new one for the changed
                // trip.
                G.DATA_FIELD.setRoutingPoints(new ArrayList<>());
                initFragment();
                break;

            case MQTT_RES_EDIT:
                G.DATA_FIELD.setRoutingPoints(new ArrayList<>());
                initFragment();
                break;

            case MAP_MARKER_START_CLICKED:
                if (G.DATA_FIELD.getTripStatus() == TripStatusEnum.TS_ARRIVE || G.DATA_FIELD.getTripStatus() == TripStatusEnum.TS_START)
                    openNavigationApp("GOOGLE", true);
                else if (G.DATA_FIELD.getTripStatus() == TripStatusEnum.TS_ACCEPT)
                    openNavigationApp("GOOGLE", false);
                break;

            case MAP_MARKER_END_CLICKED:
                if (G.DATA_FIELD.getTripStatus() == TripStatusEnum.TS_ARRIVE || G.DATA_FIELD.getTripStatus() == TripStatusEnum.TS_START)
                    openNavigationApp("GOOGLE", true);
                else if (G.DATA_FIELD.getTripStatus() == TripStatusEnum.TS_ACCEPT)
                    openNavigationApp("GOOGLE", false);
                break;

            case MQTT_RES_ACCEPT:
            case MQTT_RES_ARRIVE:
            case MQTT_RES_START:
                needResponseFromServer = false;
                view.pHideProgress();
                initFragment();
                break;

            case NETWORK_CONNECTED:
            case MQTT_RES_CONNECT:

                // Failed calls are retried first, then the screen is redrawn, then polling
                // restarts, since an MQTT reply may have been lost while disconnected.
                onNetworkConnected();

                initFragment();

                handlerGetLastTripState();
                break;

            case MQTT_RES_DISCONNECT:
                view.pShowNetworkError(true);
                break;

            case MQTT_RES_COMPLETE:
                G.getBus().post(AppOperation.tripRate);
                break;

            case MQTT_RES_USER_PROBLEM:
                initSwipeButton();
                break;

            case MQTT_RES_CANCEL:
                G.getBus().post(AppOperation.tripCancel);
                break;

            case MQTT_RES_CHAT:
                view.pChatReceive(true);
                break;
        }
    }

    public interface TripAcceptView extends BaseView {

        void pFabLocationVisibility(boolean visibility);

        void pSetViewVisibility(boolean visibility);

        void pInitSwipe(String textSwipeButton);

        void pLoadData(TripResponse trip);

        void pChatReceive(boolean isNew);

        void pCallPhone(String number);

        void pSendSmsVisibility(boolean freezeTrip);

        void pShareTrip(String shareLink);

        void pShareEnable(boolean isEnable);

        void pShowGpsAlert();

        @Override
        void pShowNetworkError(boolean apiNetworkError);

        void pShowMessage(String message);
    }
}
