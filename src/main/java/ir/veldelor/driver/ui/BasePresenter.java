/*
 * Base class for presenters. Its concrete checks read app and trip state from G.DATA_FIELD, and
 * subclasses must implement the lifecycle, back-press, network and logging hooks.
 */
package ir.veldelor.driver.ui;

import ir.veldelor.driver.G;
import ir.veldelor.driver.classes.enums.AppStateEnum;

public abstract class BasePresenter {

    public BasePresenter() {
    }


    //For use every presenter
    public boolean isAppState(AppStateEnum appStateEnum) {
        return G.DATA_FIELD.getCurrentAppState() == appStateEnum;
    }

    public boolean isTripCanceled() {
        // A cancelled trip counts only while its cancellation still needs to be shown.
        return G.DATA_FIELD.getTripStateField().isTripCanceled() && G.DATA_FIELD.getTripStateField().isNeedShowCancel();
    }

    public boolean isOnTrip() {
        // Because && binds tighter than ||, this is true when the trip is accepted, is complete,
        // is cancelled with the notice still pending, or a cancel operation is pending.
        return G.DATA_FIELD.getTripStateField().isTripAccept() || G.DATA_FIELD.getTripStateField().isTripComplete() ||
                G.DATA_FIELD.getTripStateField().isTripCanceled() && G.DATA_FIELD.getTripStateField().isNeedShowCancel() || G.DATA_FIELD.isNeedCancelOperation();
    }

    public abstract void onNetworkConnected();

    public abstract void onBackPressed();

    //abs methods
    public abstract void addLog(String msg, String action);

    public abstract void onResume();

    public abstract void onCreate();

    public abstract void onPause();

    public abstract void onDestroy();
}
