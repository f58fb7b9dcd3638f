/*
 * Drives the driver app's main screen: it decides which page the view shows, loads the driver's
 * profile and last trip from the server, and keeps the map and the network-error panel in step.
 * Every page change goes through setStateMachine, which reads and writes the current app state in
 * the global G.DATA_FIELD and calls MainView to commit or remove pages, lock the drawer and start
 * or stop the main service. Start-up is a chain of callbacks: startLoadInfo uploads app info and
 * fetches driver info, then checkUpdate either opens the update page or fetches the last trip, and
 * handleLastTrip picks the trip, rating or profile state. Requests that lose the connection record
 * their name in apiErrorList, and onNetworkConnected replays them once checkInternet sees the
 * network back while the activity is resumed.
 */
package ir.veldelor.driver.ui.presenter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.ApiConstant;
import ir.veldelor.driver.api.models.DataField;
import ir.veldelor.driver.api.models.ServerPaymentSubmitResultWeb;
import ir.veldelor.driver.api.models.ServerResponse;
import ir.veldelor.driver.api.models.user.DriverInfoModel;
import ir.veldelor.driver.callback.ApiResponseCallback;
import ir.veldelor.driver.callback.NetworkCallBack;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.UserLocation;
import ir.veldelor.driver.classes.enums.ApiNameEnum;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.AppStateEnum;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.classes.http.HandleError;
import ir.veldelor.driver.classes.http.HandleHttpRequest;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;
import ir.veldelor.driver.ui.activities.PaymentResultActivity;
import ir.veldelor.driver.utility.AppPreferences;
import ir.veldelor.driver.utility.Connectivity;
import ir.veldelor.driver.utility.LogUtils;
import ir.veldelor.driver.utility.MapUtils;
import ir.veldelor.driver.utility.Utils;

import java.util.ArrayList;
import java.util.Stack;

import okhttp3.RequestBody;

public class MainPresenter extends BasePresenter {
    /**
     * Receives every page and drawer command; the presenter never touches fragments itself.
     */
    MainView mainView;
    /**
     * Names of requests whose last attempt lost the connection. Each request method removes its
     * own name before sending and adds it back on a lost connection, so a failing API normally has
     * one entry.
     */
    ArrayList<ApiNameEnum> apiErrorList = new ArrayList<>();
    /**
     * Starts false and is set false again on each failed connectivity check. connected() only acts
     * on a false-to-true change, which keeps one reconnect from replaying the queued requests
     * twice.
     */
    boolean isNetworkConnected = false;
    FragmentActivity activity;

    /**
     * Set when handleLastTrip is called while paused, and cleared once it runs.
     */
    private boolean isNeedHandleState = false;
    /**
     * Kept so that onNetworkConnected can resend the same payment result; it is set to null once
     * the server accepts it.
     */
    private RequestBody paymentResultBody;
    /**
     * Bank id sent with paymentResultBody, kept for the same replay.
     */
    private int bankId;

    /**
     * Single map helper for this presenter; mapReady gives it the map, and the state machine uses
     * it to track the car and clear markers.
     */
    MapUtils mapUtils;
    public MainPresenter(FragmentActivity activity, MainView mainView) {
        this.mainView = mainView;
        this.activity = activity;
        mapUtils = new MapUtils();
    }

    @Override
    public void addLog(String strMethod, String strLog) {
        LogUtils.d(getClass().getSimpleName(), strMethod + " : " + strLog);
    }


    @Override
    public void onCreate() {

        // The map is committed before the splash page, which goes with the SPLASH state (a
        // relaunch in a living process finds the state the last activity left). The drawer stays
        // locked until the profile state unlocks it.
        mainView.pCommitMap();
        mainView.pCommitSplash();
        G.DATA_FIELD.setCurrentAppState(AppStateEnum.SPLASH);

        mainView.pNavDrawerLock();

    }

    /**
     * True between onResume and onPause. handleLastTrip defers its work while this is false, and
     * connected() ignores a restored network while it is false.
     */
    private boolean isResume = false;


    @Override
    public void onPause() {
        isResume = false;
    }

    @Override
    public void onResume() {
        isResume = true;

        // A trip that completed or was cancelled while the activity was away is acted on here, but
        // not while the splash, login or update page is up, because those flows reach the trip
        // state on their own through getLastTrip.
        switch (G.DATA_FIELD.getCurrentAppState()) {
            case SPLASH:
            case LOGIN:
            case UPDATE:
                break;
            default:
                checkTripStatus();
                break;
        }

        // Runs the trip handling that handleLastTrip postponed because a server reply arrived
        // while paused. It runs after checkTripStatus, so a rating page opened there may be
        // followed by another state change.
        if (isNeedHandleState) {
            handleLastTrip();
        }
    }

    @Override
    public void onNetworkConnected() {

        // Replays every API whose last attempt lost the connection. Each called method removes its
        // own entry before its request and adds it back if the connection is lost again, so a copy
        // is walked.
        for (ApiNameEnum apiName : new ArrayList<>(apiErrorList)) {
            switch (apiName) {
                case API_PROFILE_START_LOAD:
                    apiUserProfileStartLoad(Utils.getAppInfo(G.context));
                    break;
                case API_PROFILE:
                    apiUserProfile();
                    break;
                case API_SUBTMIT_PAYMENT:
                    apiSubmitBankResult(paymentResultBody, bankId);
                    break;
                case API_LAST_TRIP:
                    getLastTrip();
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back presses are not handled here; they are posted on the bus, and setStateMachine(back)
        // holds the per-state back behaviour.
        G.getBus().post(new OttoToken(BusActionEnum.BACK_PRESSED, null));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first permission in the result is checked, so a grant of any one requested
        // permission in that slot enables the location layer.
        if (requestCode == 155 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MapUtils mapUtils = new MapUtils();
            mapUtils.enableMyLocation();
        }
    }

    /**
     * Sets up the map once the view has it: auto car tracking on, custom style from a raw
     * resource, rotation and tilt off, location layer on when permitted, camera at a fixed point
     * with zoom 6. Camera and location listeners wait for the map-loaded callback.
     */
    public void mapReady(GoogleMap googleMap) {
        mapUtils.setMap(googleMap);
        mapUtils.setAutoCarTrack(true);

        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.uber_style));
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mapGpsVisibility(true);

        mapUtils.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(33.8513546, 52.9725893), 6));
        // Listeners are attached only after the map has finished loading, so camera events from
        // the initial moveCamera above do not reach them.
        mapUtils.getMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addLog("MapFragment", "loadMap");

                initMapListener();

            }
        });
    }

    /**
     * Hooks the map into the rest of the app through the bus: camera moves are classified as user
     * or programmatic, and each location fix updates the driver's position and creates the car
     * marker on the first fix.
     */
    private void initMapListener() {
        mapUtils.getMap().setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(final CameraPosition cameraPosition) {
                addLog("MapFragment", "cameraChange");

                // A move made by the user stops automatic car tracking and shows the floating
                // button; any other move posts MAP_MOVE_REVERSE instead.
                if (G.DATA_FIELD.isMapMoveByUser()) {
                    mapUtils.setAutoCarTrack(false);
                    G.getBus().post(new OttoToken(BusActionEnum.FAB_SHOW, null));

                } else {
                    G.getBus().post(new OttoToken(BusActionEnum.MAP_MOVE_REVERSE, null));

                }

                // The raw CameraPosition is posted as its own event after the action token, on
                // every camera change.
                G.getBus().post(cameraPosition);

            }
        });


        mapUtils.getMap().setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(final Location location) {

                // Bearing is cast to int, which drops the fraction; for example 359.7 degrees
                // becomes 359.
                UserLocation userLocation = new UserLocation(location.getLatitude(), location.getLongitude(), (int) location.getBearing());

                mapUtils.setUserLocation(userLocation);

                // The car marker is created lazily from the first location fix, since the marker
                // needs a position; onDestroy sets it back to null for the next activity.
                if (!mapUtils.isDriverMarkerAdded()) {
                    mapUtils.initDriverMarker();
                }

            }
        });

        // Marker click handling is installed last, after both listeners.
        mapUtils.initMarkersClick();
    }

    /**
     * Turns the blue location layer on or off, but only when a map is set, the static isMapReady
     * flag is already true and at least one of fine or coarse location is granted; otherwise the
     * call does nothing.
     */
    private void mapGpsVisibility(boolean isShow) {
        if (mapUtils.getMap() != null && MapUtils.isMapReady) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                mapUtils.getMap().setMyLocationEnabled(isShow);
                // The built-in my-location button stays hidden whatever isShow is.
                mapUtils.getMap().getUiSettings().setMyLocationButtonEnabled(false);
            }
        }
    }

    //region Network

    private boolean isNetworkErrorShow = false;

    /**
     * Asks Connectivity whether the internet works and, on success, hands over to connected().
     * While the network-error panel is marked as shown, a failed check schedules another check one
     * second later, so the poll continues until the network returns or the panel is marked closed.
     */
    private void checkInternet() {
        addLog("checkInternet ", " isViewResume > " + isResume);
        new Connectivity().internetAvailable(new NetworkCallBack() {
            @Override
            public void Connected() {
                addLog("checkInternet", "Connected");
                connected();
            }

            @Override
            public void DisConnect() {
                addLog("checkInternet", "DisConnect");
                isNetworkConnected = false;
                // The retry loop depends on isNetworkErrorShow, which only changes through
                // setNetworkErrorShow; with it false a failed check ends polling.
                if (isNetworkErrorShow) {

                    // The Handler is bound to the looper of the thread the DisConnect callback
                    // runs on.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkInternet();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Runs the reconnect work once per outage: hides the error panel, announces NETWORK_CONNECTED
     * on the bus and replays failed requests. If the activity is paused, nothing happens and
     * isNetworkConnected stays false, and the poll in checkInternet does not retry after a
     * successful check.
     */
    private void connected() {
        if (isResume && !isNetworkConnected) {
            isNetworkConnected = true;
            G.getBus().post(new OttoToken(BusActionEnum.NETWORK_CONNECTED, true));
            mainView.pHideNetworkError();
            onNetworkConnected();
        }
    }

    /**
     * canClose decides whether the user may dismiss the panel; profile, start-up and last-trip
     * failures pass false, while logout, token refresh and cancel-seen pass true.
     */
    private void showNetworkError(boolean canClose) {

        mainView.pShowNetworkError(canClose);
        checkInternet();
    }

    public boolean isNetworkErrorShow() {
        return isNetworkErrorShow;
    }

    /**
     * Controls the retry loop in checkInternet; the view side must keep this in step with whether
     * the error panel is open.
     */
    public void setNetworkErrorShow(boolean networkErrorShow) {
        isNetworkErrorShow = networkErrorShow;
    }

    /**
     * Called after driver info loads at start-up. A forced update always goes to the update page.
     * Otherwise the update page opens only when it has not been shown, more than 3000 ms have
     * passed since the stored update time, and at least one of the three store URLs is non-null
     * and non-empty. Every other case continues start-up by fetching the last trip.
     */
    private void checkUpdate() {
        if (G.DATA_FIELD.getUserInfo().getConfig().isForceUpdate()) {
            setStateMachine(AppOperation.update);
            return;
        }

        long updateTime = AppPreferences.getUpdateTime();
        // Example: a stored time 5000 ms ago gives 5000 > 3000, so timeExpired is true; a time
        // 2000 ms ago keeps the driver out of the update page on this pass.
        boolean timeExpired = ((System.currentTimeMillis() - updateTime) > 3000);

        if (!G.DATA_FIELD.isShowUpdate()
                && timeExpired
                && (!TextUtils.isEmpty(G.DATA_FIELD.getUserInfo().getConfig().getUrlVersion())
                || !TextUtils.isEmpty(G.DATA_FIELD.getUserInfo().getConfig().getUrlBazar())
                || !TextUtils.isEmpty(G.DATA_FIELD.getUserInfo().getConfig().getUrlStore()))) {

            setStateMachine(AppOperation.update);

        } else {
            // Same reset and notification as after apiUserProfile, so listeners refresh their copy
            // of the driver info before the last-trip request goes out.
            G.DATA_FIELD.setPaymentSuccess(false);
            G.getBus().post(new OttoToken(BusActionEnum.UPDATE_USER_INFO, null));

            getLastTrip();
        }
    }

    /**
     * Reloads driver info without the start-up chain. Success only refreshes listeners, and an
     * expired session or unknown user leads to the login state. A lost connection queues
     * API_PROFILE and shows a non-closable error panel.
     */
    private void apiUserProfile() {
        apiErrorList.remove(ApiNameEnum.API_PROFILE);
        new HandleHttpRequest().getDriverInfo(new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                G.DATA_FIELD.setPaymentSuccess(false);
                G.getBus().post(new OttoToken(BusActionEnum.UPDATE_USER_INFO, null));

            }

            @Override
            public void receiveError(Throwable e) {

                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        // Queued for onNetworkConnected, which calls this method again.
                        apiErrorList.add(ApiNameEnum.API_PROFILE);
                        showNetworkError(false);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        setStateMachine(AppOperation.login);
                    }

                    @Override
                    public void onUserNotExist() {
                        super.onUserNotExist();
                        setStateMachine(AppOperation.login);
                    }
                });
            }
        });
    }

    /**
     * Start-up chain step one: uploads the app info string, and only after that succeeds fetches
     * driver info, whose success moves on to checkUpdate. A lost connection at either step queues
     * the same API_PROFILE_START_LOAD name, so a replay restarts with the upload.
     */
    private void apiUserProfileStartLoad(String appInfo) {
        apiErrorList.remove(ApiNameEnum.API_PROFILE_START_LOAD);
        new HandleHttpRequest().uploadAppInfo(appInfo, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {

                new HandleHttpRequest().getDriverInfo(new ApiResponseCallback() {
                    @Override
                    public void receiveResult(Object object) {
                        checkUpdate();
                    }

                    @Override
                    public void receiveError(Throwable e) {

                        new HandleError(e, new OnHandleErrorCallback() {
                            @Override
                            public void onConnectionLost() {
                                apiErrorList.add(ApiNameEnum.API_PROFILE_START_LOAD);
                                showNetworkError(false);
                            }

                            @Override
                            public void needLogin() {
                                super.needLogin();
                                setStateMachine(AppOperation.login);
                            }

                            @Override
                            public void onUserNotExist() {
                                super.onUserNotExist();
                                setStateMachine(AppOperation.login);
                            }
                        });
                    }
                });
            }

            @Override
            public void receiveError(Throwable e) {

                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiErrorList.add(ApiNameEnum.API_PROFILE_START_LOAD);
                        showNetworkError(false);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        setStateMachine(AppOperation.login);
                    }

                    @Override
                    public void onUserNotExist() {
                        super.onUserNotExist();
                        setStateMachine(AppOperation.login);
                    }
                });
            }
        });

    }

    /**
     * Sends a bank payment result and, when the server answers with a web payment result, opens
     * PaymentResultActivity with the answer serialised to JSON. The arguments are stored first so
     * that a replay after reconnection resends the same body and bank id.
     */
    public void  apiSubmitBankResult(RequestBody responsePay, int bankId) {
        paymentResultBody = responsePay;
        this.bankId = bankId;
        apiErrorList.remove(ApiNameEnum.API_SUBTMIT_PAYMENT);
        new HandleHttpRequest().sendPaymentResult(responsePay, bankId, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                String data = new Gson().toJson(object);

                // Cleared on any successful reply, even one that is not a web payment result.
                paymentResultBody = null;

                // Other reply types are accepted without opening any page.
                if(object instanceof ServerPaymentSubmitResultWeb) {

                    Intent intent = new Intent(activity, PaymentResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ApiConstant.BUNDLE_PAYMENT_KEY, data);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                }

            }

            @Override
            public void receiveError(Throwable e) {

                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiErrorList.add(ApiNameEnum.API_SUBTMIT_PAYMENT);
                        // Unlike the other failures, this shows a closable panel directly on the
                        // view and does not start the checkInternet poll, so the queued replay
                        // waits until some other path calls connected().
                        mainView.pShowNetworkError(true);
                    }

                });
            }
        });
    }

    /**
     * Sends the last-trip request with its flag set to true and ignores the reply; only its
     * failures have effects: a closable network error, or the login state.
     */
    public void setCancelSeenToServer() {
        new HandleHttpRequest().getLastTrip(true, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {

            }

            @Override
            public void receiveError(Throwable e) {

                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        showNetworkError(true);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        setStateMachine(AppOperation.login);
                    }
                });
            }
        });
    }

    /**
     * Start-up chain step three, also run when the driver leaves the update page. Both a normal
     * reply and a not-found error continue to handleLastTrip, which reads the trip status from the
     * global data that the request is expected to fill.
     */
    private void getLastTrip() {
        apiErrorList.remove(ApiNameEnum.API_LAST_TRIP);
        new HandleHttpRequest().getLastTrip(false, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                handleLastTrip();
            }

            @Override
            public void receiveError(Throwable e) {

                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiErrorList.add(ApiNameEnum.API_LAST_TRIP);
                        showNetworkError(false);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        setStateMachine(AppOperation.login);
                    }

                    // No last trip is a normal outcome; handleLastTrip then finds either no status
                    // or an old one and picks the state from that.
                    @Override
                    public void notFound() {
                        super.notFound();
                        handleLastTrip();
                    }
                });
            }
        });
    }

    /**
     * Chooses the page after the last trip is known. If the activity is paused, it only sets
     * isNeedHandleState and returns, and onResume calls it again.
     */
    private void handleLastTrip() {
        if (!isResume) {
            isNeedHandleState = true;
            return;
        }
        isNeedHandleState = false;

        boolean isComplete = false;
        boolean isCancel = false;
        boolean isOnTrip = false;

        // With no trip status at all the driver goes to the profile page.
        if (G.DATA_FIELD.getTripStatus() != null) {

            addLog("handleStateTrip", "TripStatus -> " + G.DATA_FIELD.getTripStatus().name());

            // Accept, arrive and start all count as on a trip and open the trip page. Complete
            // opens rating unless the trip is already rated. Cancelled goes to the profile page. A
            // status outside these cases leaves the current state unchanged.
            switch (G.DATA_FIELD.getTripStatus()) {
                case TS_ACCEPT:
                case TS_ARRIVE:
                case TS_START:
                    isOnTrip = true;
                    break;
                case TS_COMPLETE:
                    isComplete = true;
                    break;
                case TS_CANCELED:
                    isCancel = true;
                    break;
            }

            if (isOnTrip) {
                setStateMachine(AppOperation.tripAccept);

            } else if (isComplete) {
                if (!G.DATA_FIELD.getTrip().isRated()) {
                    setStateMachine(AppOperation.tripRate);
                } else {
                    setStateMachine(AppOperation.profile);
                }

            } else if (isCancel) {
                setStateMachine(AppOperation.profile);
            }

        } else {
            setStateMachine(AppOperation.profile);
        }
    }

    /**
     * Applies trip events stored by other parts of the app. A completed trip opens the rating
     * state, and a cancellation that still needs showing is posted on the bus as tripCancelByRider
     * instead of being run here. The two checks are independent, so both can fire on the same
     * call.
     */
    private void checkTripStatus() {

        if (G.DATA_FIELD.getTripStateField().isTripComplete()) {
            setStateMachine(AppOperation.tripRate);
        }

        if (G.DATA_FIELD.getTripStateField().isTripCanceled() && G.DATA_FIELD.getTripStateField().isNeedShowCancel()) {

            G.getBus().post(AppOperation.tripCancelByRider);
        }

    }

    /**
     * Leads to the same cleanup as the tripCanceled operation, used when the driver confirms a
     * cancel message.
     */
    public void confirmCancel() {
        setStateMachine(AppOperation.tripCanceled);
    }

    /**
     * The login state is entered only after the server accepts the logout; a lost connection
     * leaves the driver where they are and shows a closable error.
     */
    public void logout() {
        new HandleHttpRequest().logout(new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                setStateMachine(AppOperation.login);

            }

            @Override
            public void receiveError(Throwable e) {
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        showNetworkError(true);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        setStateMachine(AppOperation.login);
                    }
                });
            }
        });
    }
    //endregion

    //region StateMachine
    Stack<AppStateEnum> stateMachine = new Stack<>();


    /**
     * Central page switch. Each operation sets the new AppStateEnum in G.DATA_FIELD and asks the
     * view to commit or remove pages. The number of pRemoveFragment calls depends on the state
     * being left. Operations that do not fit the current state, such as tripInfo outside
     * TRIP_ACCEPTED, do nothing.
     */
    public void setStateMachine(AppOperation operation) {
        LogUtils.d("StateMachine", "Current => " + G.DATA_FIELD.getCurrentAppState());
        LogUtils.d("StateMachine", "Operation => " + operation.name());

        switch (operation) {

            // The login flag is saved before the profile request, so a start-up that later fails
            // on the network still has the driver marked as logged in.
            case startLoadInfo:
                AppPreferences.setIsLogin(true);
                apiUserProfileStartLoad(Utils.getAppInfo(G.context));
                break;

            case loadInfo:
                apiUserProfile();
                break;

            // Keyboard mode is set to nothing and the keyboard is hidden before the top page is
            // replaced by the update page.
            case update:
                mainView.pWindowsNothing();
                G.DATA_FIELD.setCurrentAppState(AppStateEnum.UPDATE);

                G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_HIDE, null));
                mainView.pRemoveFragment();
                mainView.pCommitUpdate();
                break;

            // Every path to login removes the current page first. The state then decides extra
            // removals through fall-through: UPDATE removes two pages in total, NAV_TRIP_INFO
            // four, the trip detail and menu pages three, TRIP_READY and TRIP_ACCEPTED two, and
            // PROFILE one, where the saved login flag is also cleared.
            case login:
                if (G.DATA_FIELD.getCurrentAppState() == AppStateEnum.LOGIN) {
                    return;
                }

                //region remove fragment
                mainView.pRemoveFragment();
                //endregion

                switch (G.DATA_FIELD.getCurrentAppState()) {

                    case LOGIN:
                        return;

                    case UPDATE:
                        mainView.pRemoveFragment();
                        break;

                    case NAV_TRIP_INFO:
                        mainView.pRemoveFragment();

                    case TRIP_INFO:
                    case TRIP_CHAT:
                    case TRIP_RATED:
                    case NAV_TRIPS:
                    case NAV_SCORE:
                    case NAV_REPORT:
                    case NAV_PROFILE:
                    case NAV_SUBMIT_ACCOUNT:
                    case NAV_PAYMENT_HISTORY:
                    case NAV_VIOLATION:

                        mainView.pRemoveFragment();

                    case TRIP_READY:
                    case TRIP_ACCEPTED:
                        mainView.pRemoveFragment();
                        break;

                    case PROFILE:
                        AppPreferences.setIsLogin(false);
                        break;
                }

                // The bottom sheet is expanded and the main service stopped before the login page
                // is committed with a resizing window, because the login page sits on top of the
                // map.
                G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND_FULL, null));

                //region action
                mainView.pMainServiceStop();
                //endregion

                mainView.pWindowsResize();

                mainView.pCommitLogin();
                mainView.pNavDrawerLock();

                // Replaces the global data wholesale, which drops all trip, user and payment
                // state, but not whether the activity is resumed (onResume set that already).
                // LOGIN is set on the new instance, so this order must stay.
                boolean activityReady = G.DATA_FIELD.isActivityReady();
                G.DATA_FIELD = new DataField();
                G.DATA_FIELD.setActivityReady(activityReady);
                G.DATA_FIELD.setCurrentAppState(AppStateEnum.LOGIN);
                AppPreferences.setAsanPardakhtRegistered(false);

                break;

            // Back behaviour per state. Most pages return to PROFILE, or to TRIP_ACCEPTED when a
            // trip is running, and remove the top page. States not listed here ignore back.
            case back:

                switch (G.DATA_FIELD.getCurrentAppState()) {
                    case SPLASH:

                        // The dialog cannot be dismissed by tapping outside; its positive button
                        // finishes the activity and its negative button does nothing.
                        new AlertDialog.Builder(activity)
                                .setMessage("قصد خروج از برنامه را دارید؟")
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        activity.finish();
                                    }
                                })
                                .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                })
                                .show();
                        break;

                    // Leaving the update page continues start-up through getLastTrip, and the
                    // profile or trip operation that follows removes the update page.
                    case UPDATE:
                        getLastTrip();
                        break;

                    case MESSAGE:
                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.PROFILE);
                        mainView.pRemoveFragment();
                        break;

                    case TRIP_READY:
                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.PROFILE);

                        mainView.pRemoveFragment();
                        break;

                    // The suggestion page sits on top of the ready page, so back returns to
                    // TRIP_READY rather than to PROFILE.
                    case TRIP_SUGGEST:
                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_READY);
                        mainView.pRemoveFragment();
                        break;

                    case TRIP_INFO:
                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_ACCEPTED);
                        mainView.pRemoveFragment();
                        break;

                    case TRIP_CHAT:

                        mainView.pWindowsNothing();
                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_ACCEPTED);
                        G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_HIDE, null));

                        mainView.pRemoveFragment();
                        break;

                    case TRIP_RATED:
                        mainView.pWindowsNothing();
                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.PROFILE);

                        G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_HIDE, null));

                        mainView.pRemoveFragment();
                        break;

                    case NAV_PROFILE:
                    case NAV_PAYMENT_HISTORY:
                    case NAV_SUBMIT_ACCOUNT:
                        // A rating or cancellation that arrived while a menu page was open is run
                        // after the driver comes back from it, since the state is then PROFILE or
                        // TRIP_ACCEPTED again.
                        if (isOnTrip()) {
                            G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_ACCEPTED);
                        } else {
                            G.DATA_FIELD.setCurrentAppState(AppStateEnum.PROFILE);
                        }

                        //region remove current fragment
                        mainView.pRemoveFragment();
                        //endregion

                        // run any trip rating or cancel that was deferred while the menu page was open
                        if (G.DATA_FIELD.getTripStateField().isTripComplete()) {
                            setStateMachine(AppOperation.tripRate);
                        } else if (G.DATA_FIELD.isNeedCancelOperation()) {
                            setStateMachine(AppOperation.tripCanceled);
                        }
                        break;

                    case NAV_SCORE:
                    case NAV_TRIPS:
                    case NAV_REPORT:
                        // Leaving the trip list resets the cached list and its offset to 0, so the
                        // next visit loads from the first page.
                        if (G.DATA_FIELD.getCurrentAppState() == AppStateEnum.NAV_TRIPS) {
                            G.DATA_FIELD.setTripResponseList(new ArrayList<>());
                            G.DATA_FIELD.setTripListOffset(0);
                        }
                        if (isOnTrip()) {
                            G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_ACCEPTED);
                        } else {
                            G.DATA_FIELD.setCurrentAppState(AppStateEnum.PROFILE);
                        }
                        mainView.pRemoveFragment();

                        if (G.DATA_FIELD.getTripStateField().isTripComplete()) {
                            setStateMachine(AppOperation.tripRate);
                        } else if (G.DATA_FIELD.isNeedCancelOperation()) {
                            setStateMachine(AppOperation.tripCanceled);
                        }

                        break;

                    case PAYMENT:
                        if (isOnTrip()) {
                            G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_ACCEPTED);
                        } else {
                            G.DATA_FIELD.setCurrentAppState(AppStateEnum.PROFILE);
                        }
                        mainView.pRemoveFragment();

                        if (G.DATA_FIELD.getTripStateField().isTripComplete()) {
                            setStateMachine(AppOperation.tripRate);
                        } else if (G.DATA_FIELD.isNeedCancelOperation()) {
                            setStateMachine(AppOperation.tripCanceled);
                        }
                        break;

                    case NAV_VIOLATION:
                        if (isOnTrip()) {
                            G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_ACCEPTED);

                        } else {
                            G.DATA_FIELD.setCurrentAppState(AppStateEnum.PROFILE);
                        }
                        mainView.pRemoveFragment();

                        if (G.DATA_FIELD.getTripStateField().isTripComplete()) {
                            setStateMachine(AppOperation.tripRate);
                        } else if (G.DATA_FIELD.isNeedCancelOperation()) {
                            setStateMachine(AppOperation.tripCanceled);
                        }
                        break;

                    // Trip details opened from the trip list return to the list, not to the
                    // profile page.
                    case NAV_TRIP_INFO:
                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.NAV_TRIPS);

                        //region remove current fragment
                        mainView.pRemoveFragment();
                        //endregion

                        break;
                }

                break;

            // Only a pending update page is removed before the profile page is committed; from
            // other states the profile page is committed on top of what is shown. The drawer is
            // unlocked here, and trip events that arrived meanwhile are applied at the end.
            case profile:

                switch (G.DATA_FIELD.getCurrentAppState()) {
                    case UPDATE:
                        mainView.pRemoveFragment();
                        break;
                }

                mainView.pWindowsNothing();
                G.DATA_FIELD.setCurrentAppState(AppStateEnum.PROFILE);
                mainView.pCommitProfile();
                mainView.pNavDrawerUnLock();

                checkTripStatus();
                break;

            // Car tracking is forced back on and the camera is moved to the driver before the
            // ready page opens, and the drawer stays locked while ready.
            case tripReady:

                mapUtils.setAutoCarTrack(true);
                mapUtils.animateUserLocation();

                mainView.pNavDrawerLock();
                G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_READY);
                mainView.pCommitTripReady();
                break;

            case tripSuggest:
                G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_SUGGEST);
                mainView.pCommitTripSuggest();
                break;

            // Rejecting a suggestion removes only the suggestion page and keeps the driver ready.
            case tripReject:
                G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_READY);
                mainView.pRemoveFragment();
                break;

            // Opens the running-trip page: starts the main service, clears markers and removes the
            // top page. Coming from splash, login or update, a profile page is committed first and
            // the drawer unlocked, so the trip page has a base page. From TRIP_SUGGEST a second
            // page is removed, so the ready page goes too.
            case tripAccept:

                G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_HIDE, null));
                mainView.pWindowsNothing();
                mainView.pMainServiceStart();

                mapUtils.clearMarkers();
                mapUtils.animateUserLocation();

                //region remove current fragment
                mainView.pRemoveFragment();
                //endregion

                switch (G.DATA_FIELD.getCurrentAppState()) {
                    case UPDATE:
                    case LOGIN:
                    case SPLASH:
                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_ACCEPTED);
                        mainView.pCommitProfile();
                        mainView.pNavDrawerUnLock();
                        break;

                    case TRIP_SUGGEST:
                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_ACCEPTED);
                        mainView.pRemoveFragment();
                        break;

                }

                // Set again for every source state, so the trip page always ends in TRIP_ACCEPTED.
                G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_ACCEPTED);
                mainView.pCommitTripAccept();
                break;

            case tripInfo:
                switch (G.DATA_FIELD.getCurrentAppState()) {
                    case TRIP_ACCEPTED:
                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_INFO);
                        mainView.pCommitTripInfo();
                        break;
                }
                break;

            // The window resizes for the keyboard while the chat page is open; back from TRIP_CHAT
            // sets it to nothing again.
            case tripChat:

                mainView.pWindowsResize();

                G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_CHAT);
                mainView.pCommitTripChat();
                break;

            // Clears the chat history before running the same cleanup as a confirmed cancel.
            case tripCancel:
                G.DATA_FIELD.setChatList(new ArrayList<>());

                confirmCancel();
                break;

            // Handles a cancel by the rider. The cancel message is shown only when a trip page
            // (TRIP_INFO, TRIP_CHAT or TRIP_ACCEPTED) is open. When the driver is on a trip,
            // NeedCancelOperation is set so that leaving a menu page later runs tripCanceled,
            // which clears the flag.
            case tripCancelByRider:

                G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND_FULL, null));

                G.DATA_FIELD.setChatList(new ArrayList<>());

                boolean isNeedShowCancel = false;
                switch (G.DATA_FIELD.getCurrentAppState()) {
                    case TRIP_INFO:
                    case TRIP_CHAT:
                    case TRIP_ACCEPTED:
                        isNeedShowCancel = true;
                        break;
                }

                // Checked before the trip fields are cleared below.
                if (isOnTrip()) {
                    G.DATA_FIELD.setNeedCancelOperation(true);
                }
                G.DATA_FIELD.getTripStateField().clear();
                G.DATA_FIELD.setRoutingPoints(new ArrayList<>());

                mapUtils.clearMap();
                mapUtils.allowMoveMap();
                mainView.pMainServiceStop();

                mainView.pShowCancelMessage(isNeedShowCancel);

                break;

            // Final cancel cleanup: clears trip fields and routing points, frees the map and stops
            // the main service. Trip pages are then removed: one page from TRIP_ACCEPTED, two from
            // TRIP_CHAT or TRIP_INFO. The state ends as PROFILE.
            case tripCanceled:

                G.DATA_FIELD.getTripStateField().clear();
                G.DATA_FIELD.setRoutingPoints(new ArrayList<>());
                G.DATA_FIELD.setNeedCancelOperation(false);

                mainView.pWindowsNothing();

                mapUtils.clearMap();
                mapUtils.allowMoveMap();

                mainView.pMainServiceStop();

                G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_HIDE, null));

                //region remove current fragment
                switch (G.DATA_FIELD.getCurrentAppState()) {
                    case TRIP_ACCEPTED:
                        mainView.pRemoveFragment();
                        break;

                    case TRIP_CHAT:
                    case TRIP_INFO:
                        mainView.pRemoveFragment();
                        mainView.pRemoveFragment();
                        break;
                }
                //endregion

                G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND_FULL, null));

                G.DATA_FIELD.setCurrentAppState(AppStateEnum.PROFILE);
                break;

            // Opens the rating page only from TRIP_ACCEPTED or TRIP_SIGN, which stop the service
            // and remove the trip page, or from splash, login or update, which put a profile page
            // under it. In any other state nothing happens and the complete flag stays set, so
            // checkTripStatus or leaving a menu page tries again later.
            case tripRate:

                boolean isRate = false;
                switch (G.DATA_FIELD.getCurrentAppState()) {
                    case TRIP_ACCEPTED:
                    case TRIP_SIGN:

                        mainView.pMainServiceStop();
                        mainView.pRemoveFragment();

                        isRate = true;
                        break;

                    case SPLASH:
                    case LOGIN:
                    case UPDATE:

                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_RATED);
                        mainView.pRemoveFragment();
                        mainView.pCommitProfile();

                        isRate = true;
                        break;
                }

                if (isRate) {
                    mainView.pWindowsResize();

                    G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_RATED);

                    mainView.pCommitTripRate();

                    // The complete flags are cleared only once the rating page is actually open,
                    // which keeps a rating that could not be shown pending.
                    G.DATA_FIELD.getTripStateField().setTripComplete(false);

                    G.DATA_FIELD.setTripCompleteBySms(false);
                }

                break;

            // The signature page replaces the trip page and clears the same two complete flags as
            // rating, so checkTripStatus does not open rating on top of it.
            case tripSign:

                //region remove current fragment
                mainView.pRemoveFragment();
                //endregion

                mainView.pWindowsResize();

                G.DATA_FIELD.setCurrentAppState(AppStateEnum.TRIP_SIGN);
                mainView.pCommitTripSign();

                //region complete trip
                G.DATA_FIELD.getTripStateField().setTripComplete(false);

                G.DATA_FIELD.setTripCompleteBySms(false);
                //endregion
                break;

            // Messages lock the drawer; back from MESSAGE returns to PROFILE and removes the page.
            case message:

                G.DATA_FIELD.setCurrentAppState(AppStateEnum.MESSAGE);
                mainView.pNavDrawerLock();
                mainView.pCommitMessage();
                break;

            // Fall-through: from TRIP_SUGGEST the suggestion page is removed and then the
            // ready-page steps run, so two pages go in total. The service is stopped, a closable
            // network error is shown and an alert is raised. Other states ignore this operation.
            case readyDisconnect:

                switch (G.DATA_FIELD.getCurrentAppState()) {

                    case TRIP_SUGGEST:
                        mainView.pRemoveFragment();

                    case TRIP_READY:
                        mainView.pMainServiceStop();
                        showNetworkError(true);

                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.PROFILE);
                        mainView.pRemoveFragment();
                        mainView.pShowAlertMessage("لطفا دسترسی خود به اینترنت را چک کرده و دوباره تلاش کنید", "خطا");
                        break;
                }

                break;

            // Same fall-through as readyDisconnect, but without the network error or alert.
            case userProblem:

                switch (G.DATA_FIELD.getCurrentAppState()) {

                    case TRIP_SUGGEST:
                        mainView.pRemoveFragment();

                    case TRIP_READY:
                        mainView.pMainServiceStop();

                        G.DATA_FIELD.setCurrentAppState(AppStateEnum.PROFILE);
                        mainView.pRemoveFragment();
                        break;
                }

                break;

            // Each menu page locks the drawer while open; its back case picks PROFILE or
            // TRIP_ACCEPTED on the way out.
            case navTrips:

                G.DATA_FIELD.setCurrentAppState(AppStateEnum.NAV_TRIPS);
                mainView.pNavDrawerLock();
                mainView.pCommitNavTrips();
                break;

            // Reuses the trip info page, but under NAV_TRIP_INFO, so back returns to the trip
            // list.
            case navTripInfo:

                G.DATA_FIELD.setCurrentAppState(AppStateEnum.NAV_TRIP_INFO);
                mainView.pNavDrawerLock();
                mainView.pCommitTripInfo();
                break;

            case navScore:

                G.DATA_FIELD.setCurrentAppState(AppStateEnum.NAV_SCORE);
                mainView.pNavDrawerLock();
                mainView.pCommitNavScore();

                break;

            case navReport:

                G.DATA_FIELD.setCurrentAppState(AppStateEnum.NAV_REPORT);
                mainView.pNavDrawerLock();
                mainView.pCommitNavReport();
                break;

            case navProfile:

                G.DATA_FIELD.setCurrentAppState(AppStateEnum.NAV_PROFILE);
                mainView.pNavDrawerLock();
                mainView.pCommitNavProfile();
                break;

            case navViolation:

                G.DATA_FIELD.setCurrentAppState(AppStateEnum.NAV_VIOLATION);
                mainView.pNavDrawerLock();
                mainView.pCommitNavViolation();
                break;

            // The only menu page that resizes the window for the keyboard.
            case navSubmitAccount:
                G.DATA_FIELD.setCurrentAppState(AppStateEnum.NAV_SUBMIT_ACCOUNT);
                mainView.pNavDrawerLock();
                mainView.pWindowsResize();
                mainView.pCommitNavSubmitAccount();
                break;

            case navPaymentHistory:
                G.DATA_FIELD.setCurrentAppState(AppStateEnum.NAV_PAYMENT_HISTORY);
                mainView.pNavDrawerLock();
                mainView.pCommitNavPaymentHistory();
                break;

            // Back from PAYMENT returns to the profile or trip page and then applies any pending
            // rating or cancel.
            case payment:
                G.DATA_FIELD.setCurrentAppState(AppStateEnum.PAYMENT);

                mainView.pNavDrawerLock();
                mainView.pCommitPayment();
                break;
        }

    }

    /**
     * Sends the current token with no callback, so its result is not observed here.
     */
    public void closeToken() {
        new HandleHttpRequest().closeToken(G.DATA_FIELD.getToken());
    }

    /**
     * Requests a new token with the driver's stored position and bearing. On success the message
     * field of the reply becomes the token in both the user info and the global data, so later
     * requests read the new value.
     */
    public void apiRefreshToken() {
        DriverInfoModel driverInfoModel = G.DATA_FIELD.getUserInfo();

        new HandleHttpRequest().getToken(true, driverInfoModel.getLat(), driverInfoModel.getLon(), driverInfoModel.getBear(), new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                ServerResponse serverResponse = (ServerResponse) object;
                G.DATA_FIELD.getUserInfo().setToken(serverResponse.getMessage());
                G.DATA_FIELD.setToken(serverResponse.getMessage());
            }

            @Override
            public void receiveError(Throwable e) {

                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        showNetworkError(true);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        setStateMachine(AppOperation.login);
                    }
                });
            }
        });
    }

    //endregion

    //region event bus

    public void answerAvailable(OttoToken event) {

        // Bus events from other screens and the MQTT side are turned into view calls or state
        // checks here.
        switch (event.getAction()) {

            case INIT_NAVIGATION_DRAWER:

                mainView.pNavDrawerLoad();
                break;

            case MENU_LOCK:
                mainView.pNavDrawerLock();
                break;

            case MENU_UN_LOCK:
                mainView.pNavDrawerUnLock();
                break;

            case MENU_OPEN:
                mainView.pNavDrawerOpen();
                break;

            case MENU_CLOSE:
                mainView.pNavDrawerClose();
                break;

            case MQTT_REQ_SERVICE_START:

                // Going online again ends the last user-initiated stop, so a short drop gets its
                // grace again.
                G.DATA_FIELD.setDisconnectByUser(false);
                mainView.pMainServiceStart();
                break;

            // Marks the stop as the driver's own, which is cleared again on the next start
            // request.
            case MQTT_REQ_SERVICE_STOP:

                G.DATA_FIELD.setDisconnectByUser(true);
                mainView.pMainServiceStop();
                break;

            // Completion, rider cancel and on-trip messages all go through checkTripStatus, which
            // acts on the flags these messages are expected to have set.
            case MQTT_RES_COMPLETE:
            case MQTT_RES_CANCEL_BY_RIDER:
                checkTripStatus();
                break;

            case MQTT_RES_ON_TRIP:

                checkTripStatus();
                break;

            case NETWORK_ERROR:

                // The event object must be a Boolean; it becomes canClose for the error panel and
                // starts the connectivity poll.
                showNetworkError((boolean) event.getObject());

                break;

            // Only hides the panel; queued requests are replayed from connected(), not here.
            case NETWORK_CONNECTED:
            case MQTT_RES_CONNECT:
                mainView.pHideNetworkError();
                break;

            case REFRESH_TOKEN:
                apiRefreshToken();
                break;
        }
    }

    //endregion

    @Override
    public void onDestroy() {
        // The map goes with this activity; the next one commits its own and adds the car to it.
        MapUtils.isMapReady = false;
        mapUtils.setDriverMarker(null);
    }

    /**
     * Page and window commands the activity implements for this presenter. The presenter calls
     * these in a fixed order per transition, so an implementation must carry out each call,
     * including each pRemoveFragment, as one step.
     */
    public interface MainView extends BaseView {

        //region Commit
        void pCommitMap();

        void pCommitSplash();

        void pCommitLogin();

        void pCommitProfile();

        void pCommitTripReady();

        void pCommitTripSuggest();

        void pCommitTripAccept();

        void pCommitTripInfo();

        void pCommitTripChat();

        void pCommitTripRate();

        void pCommitTripSign();

        void pCommitMessage();

        void pCommitNavTrips();

        void pCommitNavScore();

        void pCommitNavReport();

        void pCommitNavProfile();

        void pCommitNavViolation();

        void pCommitNavSubmitAccount();

        void pCommitNavPaymentHistory();

        void pCommitPayment();

        void pCommitUpdate();


        //endregion

        void pNavDrawerInit();

        void pNavDrawerLoad();

        void pNavDrawerLock();

        void pNavDrawerUnLock();

        void pNavDrawerOpen();

        void pNavDrawerClose();

        /**
         * Started when a trip is accepted and on a start request from the bus; stopped on login,
         * cancel, rating, disconnect while ready, user problems and stop requests.
         */
        void pMainServiceStart();

        void pMainServiceStop();

        void pHideNetworkError();

        void pShowCancelMessage(boolean isShow);

        void pShowAlertMessage(String message, String title);

        /**
         * Called once or more per transition; setStateMachine relies on each call removing exactly
         * one page.
         */
        void pRemoveFragment();

        /**
         * Paired with pWindowsResize: resize is used for the login, chat, rating, signature and
         * account pages, and nothing is used when leaving them.
         */
        void pWindowsNothing();

        void pWindowsResize();
    }

}
