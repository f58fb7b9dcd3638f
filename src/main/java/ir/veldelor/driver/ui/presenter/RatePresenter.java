/*
 * Runs the trip rating screen. The view is set up only once the bottom sheet is expanded: onResume
 * initializes right away when the sheet is already expanded, and otherwise asks for it to expand
 * and waits for SHEET_EXPANDED. isInit keeps initFragment from running more than once. A
 * successful submit posts the rating for the current trip, requests a user info reload, marks the
 * trip rated, clears the routing points and trip state, and leaves through onBackPressed, which
 * also clears the map.
 */
package ir.veldelor.driver.ui.presenter;

import android.content.Context;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.models.IdNameModel;
import ir.veldelor.driver.api.models.trip.RateBodyModel;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.callback.ApiResponseCallback;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.BottomSheetStateEnum;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.classes.http.HandleError;
import ir.veldelor.driver.classes.http.HandleHttpRequest;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;
import ir.veldelor.driver.utility.MapUtils;

import java.util.ArrayList;

public class RatePresenter extends BasePresenter {
    RateView view;
    Context mContext;
    /**
     * Written in onResume and onPause only; nothing here reads it.
     */
    boolean isReadyView = false;
    /**
     * Set at the end of initFragment, and both onResume and initFragment return early once it is
     * true.
     */
    boolean isInit = false;
    private MapUtils mapUtils;

    public RatePresenter(RateView view, Context mContext) {
        mapUtils = new MapUtils();
        this.view = view;
        this.mContext = mContext;
    }

    @Override
    public void addLog(String strMethod, String strLog) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {
        isReadyView = false;
    }

    @Override
    public void onResume() {
        isReadyView = true;
        // After the first setup, later resumes do nothing beyond setting isReadyView, so returning
        // to the screen does not reload the trip.
        if (isInit)
            return;

        // When the sheet is not yet expanded, setup waits for the SHEET_EXPANDED event instead of
        // running now.
        if (G.DATA_FIELD.getSheetState() == BottomSheetStateEnum.STATE_EXPANDED)
            initFragment();
        else
            G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND, null));
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onBackPressed() {
        mapUtils.clearMap();
        G.getBus().post(AppOperation.back);
    }

    private void initFragment() {
        if (isInit)
            return;

        addLog("TripRatePresenter", "initFragment");
        // With no trip, loading is skipped but the view is still made visible and the sheet still
        // fully expanded.
        if (G.DATA_FIELD.getTrip() != null)
            view.pLoadData(G.DATA_FIELD.getTrip());
        view.pSetViewVisibility(true);
        G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_RESIZE_ENABLE, null));//in rate fragment, keyboard allow for changing our view
        isInit = true;
        addLog("TripRatePresenter", "initFragmentED");
        // The full expansion is requested only after setup is marked done, so a later
        // SHEET_EXPANDED event cannot repeat the setup.
        G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND_FULL, null));
    }

    public void answerAvailable(OttoToken event) {
        switch (event.getAction()) {
            case SHEET_EXPANDED:
                initFragment();
                break;
            // Handled like a successful rating, without clearing the routing points. It expects
            // the current trip to be non-null.
            case UPDATE_USER_INFO:
                view.pHideProgress();
                G.DATA_FIELD.getTrip().setRated(true);
                G.DATA_FIELD.getTripStateField().clear();
                onBackPressed();
                break;
        }
    }

    public void submitClicked(int rateValueRate, String comment) {
        apiRate(rateValueRate, comment);
    }

    private void apiRate(int rateValue, String strComment) {
        view.pShowProgress();
        // The rate body always carries an empty list, so no items are sent with the rating.
        ArrayList<IdNameModel> list = new ArrayList<IdNameModel>();
        RateBodyModel rateBodyModel = new RateBodyModel(rateValue, strComment, list);

        // The trip id is sent as a decimal string, so 42 becomes "42"; the current trip must be
        // non-null here.
        new HandleHttpRequest().postRate(rateBodyModel, "" + G.DATA_FIELD.getTrip().getTripId(), new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                view.pHideProgress();
                G.getBus().post(AppOperation.loadInfo);
                G.DATA_FIELD.getTrip().setRated(true);
                G.DATA_FIELD.setRoutingPoints(new ArrayList<>());
                G.DATA_FIELD.getTripStateField().clear();
                onBackPressed();
            }

            @Override
            public void receiveError(Throwable e) {
                view.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        // A lost connection only shows the error; unlike the payment screen,
                        // nothing is kept for a retry on reconnect.
                        view.pShowNetworkError(true);
                    }

                    @Override
                    public void needLogin() {
                        // Runs the base handling first, then posts the login operation on the bus.
                        super.needLogin();
                        G.getBus().post(AppOperation.login);
                    }
                });
            }
        });
    }

    public interface RateView extends BaseView {
        void pLoadData(TripResponse trip);

        void pSetViewVisibility(boolean en);

        void pSetHeaderVisibility(boolean en);

        @Override
        void pShowNetworkError(boolean en);
    }
}
