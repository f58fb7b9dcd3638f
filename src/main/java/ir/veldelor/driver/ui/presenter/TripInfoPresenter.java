/*
 * Presenter for the trip details screen. On create it asks the bottom sheet to expand, or fills
 * the view directly when the sheet is already expanded or the state is NAV_TRIP_INFO. In TRIP_INFO
 * state it shows the stored trip; otherwise it fetches the trip by its id from the trip detail.
 * Back in TRIP_INFO collapses the sheet, and the SHEET_COLLAPSED event then posts a back
 * operation.
 */
package ir.veldelor.driver.ui.presenter;

import android.content.Context;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.models.TripReportResponse;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.callback.ApiResponseCallback;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.AppStateEnum;
import ir.veldelor.driver.classes.enums.BottomSheetStateEnum;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.classes.http.HandleError;
import ir.veldelor.driver.classes.http.HandleHttpRequest;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;
import ir.veldelor.driver.utility.LogUtils;

import java.util.ArrayList;

public class TripInfoPresenter extends BasePresenter {
    TripInfoView view;
    private boolean isResume = false;
    /**
     * Set only when a fetch fails on a lost connection, and cleared by a successful fetch. It
     * decides whether a reconnect fetches again.
     */
    private boolean isApiError = false;

    private Context mContext;

    public TripInfoPresenter(TripInfoView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    @Override
    public void onCreate() {

        // Expansion is requested only when both conditions hold. The SHEET_EXPANDED event later
        // runs initFragment, so the data is loaded exactly once, from one of the two paths.
        if (G.DATA_FIELD.getSheetState() != BottomSheetStateEnum.STATE_EXPANDED && G.DATA_FIELD.getCurrentAppState() != AppStateEnum.NAV_TRIP_INFO)
            G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND, null));
        else
            initFragment();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {
        // Hides the header and body before collapsing. The SHEET_COLLAPSED event then posts back,
        // so leaving takes two steps here, while other states post back at once.
        if (G.DATA_FIELD.getCurrentAppState() == AppStateEnum.TRIP_INFO) {
            view.pSetHeaderVisibility(false);
            view.pSetViewVisibility(false);
            G.getBus().post(new OttoToken(BusActionEnum.SHEET_COLLAPSE_ACCEPT, null));
        } else
            G.getBus().post(AppOperation.back);
    }

    @Override
    public void addLog(String strMethod, String strLog) {
        LogUtils.d(getClass().getSimpleName(), String.format("%s ==> %s", strMethod, strLog));
    }

    @Override
    public void onResume() {
        isResume = true;
    }

    @Override
    public void onPause() {
        isResume = false;
    }

    @Override
    public void onNetworkConnected() {
        if (isApiError)
            apiGetTrip();
    }

    private void initFragment() {

        // TRIP_INFO reuses the shared trip with the flag set to true. Any other state fetches the
        // trip, and the view then gets false.
        if (G.DATA_FIELD.getCurrentAppState() == AppStateEnum.TRIP_INFO) {

            view.pLoadData(G.DATA_FIELD.getTrip(), true);

            view.pSetViewVisibility(true);

        } else
            apiGetTrip();
    }

    private void apiGetTrip() {

        view.pShowProgress();

        // The trip id comes from the shared trip detail. Progress is hidden on both the success
        // and error paths.
        new HandleHttpRequest().getTrip(String.valueOf(G.DATA_FIELD.getTripDetail().getTripId()), new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                view.pHideProgress();
                isApiError = false;

                TripReportResponse tripReportResponse = (TripReportResponse) object;

                // Only the first trip in the report's result list is shown.
                view.pLoadData(tripReportResponse.getResult().get(0), false);

                view.pSetViewVisibility(true);

            }

            @Override
            public void receiveError(Throwable e) {
                view.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        isApiError = true;
                        view.pShowNetworkError(true);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        G.getBus().post(AppOperation.login);
                    }
                });
            }
        });
    }

    public void answerAvailable(OttoToken event) {
        switch (event.getAction()) {
            case SHEET_EXPANDED:
                initFragment();
                break;

            case MQTT_RES_EDIT:
                // Emptying the shared route points makes the route be fetched again for the edited
                // trip.
                G.DATA_FIELD.setRoutingPoints(new ArrayList<>());
                initFragment();
                break;

            case MQTT_RES_ON_TRIP:
                G.DATA_FIELD.setRoutingPoints(new ArrayList<>());
                initFragment();
                break;

            // A collapsed sheet means the screen is closing, whether from the back press above or
            // from a user drag.
            case SHEET_COLLAPSED:
                G.getBus().post(AppOperation.back);
                break;

            case NETWORK_CONNECTED:
            case MQTT_RES_CONNECT:
                onNetworkConnected();
                break;

            case BACK_PRESSED:
                onBackPressed();
                break;
        }
    }

    /**
     * Contract the details screen implements. pLoadData's flag tells it whether the trip came from
     * shared state (true) or from a fresh fetch (false).
     */
    public interface TripInfoView extends BaseView {

        void pSetViewVisibility(boolean visibility);

        void pLoadData(TripResponse trip, boolean tripInfo);

        void pShowNetworkError();

        void pSetHeaderVisibility(boolean visibility);
    }

}
