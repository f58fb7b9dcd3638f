/*
 * Drives the driver's profile screen. It loads the data into the view, sends the traffic toggle to
 * the server, and turns navigation taps into bus operations. It also decides whether the driver
 * may go online. driverWantTrip checks the location permission, then a non-empty Sheba number,
 * then that GPS is enabled, then that a user location is known, and only after all of these posts
 * MQTT_REQ_SERVICE_START. Each failed check resets the swipe control. answerAvailable continues
 * that flow: a handshake OK collapses the sheet, and the collapse plays a sound and posts
 * tripReady. A disconnect or a token refresh stops the MQTT service and resets the swipe.
 */
package ir.veldelor.driver.ui.presenter;

import android.app.Activity;
import android.text.TextUtils;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.callback.ApiResponseCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.classes.http.HandleHttpRequest;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;
import ir.veldelor.driver.utility.GpsUtils;
import ir.veldelor.driver.utility.LocationUtils;
import ir.veldelor.driver.utility.LogUtils;
import ir.veldelor.driver.utility.MapUtils;
import ir.veldelor.driver.utility.PermissionHelper;
import ir.veldelor.driver.utility.ViewUtils;

public class ProfilePresenter extends BasePresenter {
    ProfileView profileView;
    Activity mContext;
    /**
     * Passed to LocationUtils in driverWantTrip and later asked isUserLocation, so the location
     * lookup and the readiness check share this one instance.
     */
    private MapUtils mapUtils;
    /**
     * Only stored and returned through its accessors here.
     */
    private boolean isLockLayout;
    /**
     * Set to the requested value as soon as setTrafficState runs, before the server answers.
     */
    private boolean trafficState; //driver's traffic state sent to server

    public ProfilePresenter(ProfileView profileView, Activity mContext) {
        this.profileView = profileView;
        this.mContext = mContext;
        mapUtils = new MapUtils();
    }

    @Override
    public void addLog(String strMethod, String strLog) {
        LogUtils.d(getClass().getSimpleName(), strMethod + " ::: " + strLog);
    }

    @Override
    public void onCreate() {
        profileView.pLoadData();
        profileView.pInitSwipe();
    }

    @Override
    public void onDestroy() {
        // Stops the location updates that driverWantTrip may have started through LocationUtils.
        LocationUtils.getInstance().stopLocationUpdates();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * On success, both the switch and the cached user info take en. On error, only the switch is
     * set to the opposite, so a failed request to turn traffic on leaves the switch off.
     */
    public void setTrafficState(final boolean en) {
        trafficState = en;
        profileView.pShowProgress();
        new HandleHttpRequest().sendTrafficState(en, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                profileView.setTrafficSwitch(en);
                G.DATA_FIELD.getUserInfo().setTraffic(en);
                profileView.pHideProgress();
            }

            @Override
            public void receiveError(Throwable e) {
                profileView.pHideProgress();
                profileView.setTrafficSwitch(!en);
            }
        });
    }

    public void openMenu() {
        // The menu is opened through a bus token with no payload, not by a direct view call.
        G.getBus().post(new OttoToken(BusActionEnum.MENU_OPEN, null));
    }

    public void gotoMessage() {
        G.getBus().post(AppOperation.message);
    }

    public void gotoProfile() {
        G.getBus().post(AppOperation.navProfile);
    }

    public void gotoScore() {
        G.getBus().post(AppOperation.navScore);
    }

    public void gotoEarnHistory() {
        G.getBus().post(AppOperation.navReport);
    }

    public void gotoPayment() {
        G.getBus().post(AppOperation.payment);
    }

    /**
     * Collapses the sheet and hides the data view. The SHEET_COLLAPSED reply handled in
     * answerAvailable then plays the online sound and posts tripReady.
     */
    public void readyForTrip() {
        addLog("readyForTrip", "");
        G.getBus().post(new OttoToken(BusActionEnum.SHEET_COLLAPSE_READY, null));
        profileView.pHideDataView();
    }

    public boolean isLockLayout() {
        return isLockLayout;
    }

    public void setLockLayout(boolean isLockLayout) {
        this.isLockLayout = isLockLayout;
    }

    public void answerAvailable(OttoToken event) {
        switch (event.getAction()) {
            case SHEET_COLLAPSED:
                ViewUtils.playRaw(R.raw.driver_online);
                G.getBus().post(AppOperation.tripReady);
                break;
            case MQTT_HSH_OK:
                readyForTrip();
                break;
            // On an MQTT disconnect, the service is stopped, a network error is announced with
            // payload true, and the swipe is reset so the driver can try again.
            case MQTT_RES_DISCONNECT:
                G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_SERVICE_STOP, null));
                G.getBus().post(new OttoToken(BusActionEnum.NETWORK_ERROR, true));
                profileView.pInitSwipe();
                break;
            // A token refresh stops the MQTT service without announcing a network error.
            case REFRESH_TOKEN:
                G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_SERVICE_STOP, null));
                profileView.pInitSwipe();
                break;
            case MQTT_RES_USER_PROBLEM:
                profileView.pInitSwipe();
                break;
            // New user info reloads the view data and resets the swipe, so the Sheba and traffic
            // state shown match the updated user.
            case UPDATE_USER_INFO:
                profileView.pLoadData();
                profileView.pInitSwipe();
                break;
        }
    }

    @Override
    public void onBackPressed() {

    }

    public interface ProfileView extends BaseView {
        void pInitSwipe();

        void pShowDataView();

        void pHideDataView();

        void pLoadData();

        void setTrafficSwitch(boolean en);

        void pShowGpsAlert();

        void pShowAlert(String msg);
    }

    //when driver is ready to receive trip, check some cases and then start mqtt service
    public void driverWantTrip() {
        // The checks run only when requestPermissionForLocation(1013) returns false. When it
        // returns true, only the swipe is reset.
        if (!new PermissionHelper(mContext).requestPermissionForLocation(1013)) {
            if (!MapUtils.isMapReady) { //if is already done, no need to request again
                // The location lookup fills this presenter's mapUtils, which the isUserLocation
                // check below reads.
                LocationUtils.getInstance().getDriverLocation(mContext, mapUtils);
            }

            // A null Sheba number and an empty one both take the else branch, which shows the
            // fixed alert text and resets the swipe.
            if (G.DATA_FIELD.getUserInfo().getShebaNumber() != null &&
                    !TextUtils.isEmpty(G.DATA_FIELD.getUserInfo().getShebaNumber())) {

                //if check GPS is enabled
                GpsUtils mGPS = new GpsUtils(mContext);
                // GPS being off is checked before the location, so with GPS disabled the driver
                // sees the GPS alert rather than the waiting message.
                if (mGPS.isDisabledGps()) {
                    profileView.pInitSwipe();
                    profileView.pShowGpsAlert();
                } else if (!mapUtils.isUserLocation()) {
                    //user location not updated yet
                    profileView.pInitSwipe();
                    profileView.pShowAlert(mContext.getString(R.string.getting_gps_waiting));
                } else
                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_SERVICE_START, null));

            } else {
                profileView.pShowAlert("\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u0634\u0645\u0627\u0631\u0647 \u0634\u0628\u0627\u06cc \u0628\u0627\u0646\u06a9\u06cc \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0648\u062f\u0647 \u0633\u067e\u0633 \u0627\u0642\u062f\u0627\u0645 \u0628\u0647 \u0645\u0633\u0627\u0641\u0631\u06af\u06cc\u0631\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
                profileView.pInitSwipe();
            }
        } else {
            profileView.pInitSwipe();
        }
    }
}
