/*
 * Lists the driver's trips in pages of 20, optionally limited to a single day. onCreate resets
 * paging and the day filter, then either restores the trip list and offset cached in G.DATA_FIELD
 * or asks the server for the first page. Each successful page is appended to tripListAll, which
 * tripListFilter points to, and the view is bound on the first page and only refreshed on later
 * ones. doTripsLimit turns a chosen time into a day range, drops the loaded list and starts again
 * from offset 0. A connection-lost failure sets a flag, so the next reconnect token reloads.
 */
package ir.veldelor.driver.ui.presenter.nav;

import android.content.Context;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.ApiConstant;
import ir.veldelor.driver.api.models.TripReportResponse;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.callback.ApiResponseCallback;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.callback.OnResultCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.http.HandleError;
import ir.veldelor.driver.classes.http.HandleHttpRequest;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;
import ir.veldelor.driver.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NavTripsPresenter extends BasePresenter {
    /**
     * Static, so every instance of this presenter shares one page counter; onCreate and
     * doTripsLimit reset it, and each successful load adds one.
     */
    public static int offset = 0;
    final int countMaxLoad = 20;
    /**
     * Both bounds are in seconds once doTripsLimit has run; onCreate sets them back to 0, the
     * values sent when no day is chosen.
     */
    long filterFromTime = 0;
    long filterToTime = 0;
    boolean isProgramSet = false;
    ArrayList<TripResponse> tripListAll = new ArrayList<>();
    /**
     * Set to the same list object as tripListAll, not a copy, so appends to tripListAll are what
     * adapterNotify shows.
     */
    ArrayList<TripResponse> tripListFilter;
    private NavTripsView navTripsView;
    private Context context;
    private boolean apiTripsError = false;
    private String strSelectedPersianDate = "";

    public NavTripsPresenter(NavTripsView navTripsView, Context context) {
        this.navTripsView = navTripsView;
        this.context = context;
    }

    @Override
    public void onCreate() {
        offset = 0;
        filterToTime = 0;
        filterFromTime = 0;
        if (G.DATA_FIELD.getTripResponseList().size() > 0) {
            loadDataFromHistory();
        } else {
            loadData();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNetworkConnected() {
        if (apiTripsError)
            loadData();

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void addLog(String strMethod, String strLog) {
    }

    /**
     * Skips the network: the cached list is copied into tripListAll, and the next load continues
     * from the cached offset.
     */
    private void loadDataFromHistory() {
        offset = G.DATA_FIELD.getTripListOffset();
        tripListAll.addAll(G.DATA_FIELD.getTripResponseList());
        tripListFilter = tripListAll;
        navTripsView.initRecyclerView(tripListFilter);
    }

    public void loadData() {

        // Cleared when a request starts, so a second reconnect token does not ask for the page again.
        apiTripsError = false;
        navTripsView.pShowProgress();
        HandleHttpRequest httpRequest = new HandleHttpRequest();
        httpRequest.getMyTripList(ApiConstant.DRIVER_ID, filterFromTime, filterToTime, offset, countMaxLoad, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                apiTripsError = false;
                TripReportResponse tripReportResponse = (TripReportResponse) object;
                navTripsView.pHideProgress();
                // After doTripsLimit offset is 0, so the view is rebound to the new list object;
                // without that rebind the view would still hold the list that was dropped.
                tripListAll.addAll(tripReportResponse.getResult());
                tripListFilter = tripListAll;
                if (offset == 0) {
                    navTripsView.initRecyclerView(tripListFilter);
                } else {
                    navTripsView.adapterNotify();
                }
                offset += 1;
            }

            @Override
            public void receiveError(Throwable e) {
                navTripsView.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiTripsError = true;
                        navTripsView.pShowNetworkError(true);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        G.getBus().post(AppOperation.login);
                    }

                    @Override
                    public void onBadError(String errorMessage) {
                        super.onBadError(errorMessage);
                        ViewUtils viewUtils = new ViewUtils();
                        viewUtils.showDialogAlarm(context, "خطا", errorMessage, "باشه", false, new OnResultCallback() {
                            @Override
                            public void onAccept() {

                            }

                            @Override
                            public void onReject() {

                            }
                        });
                    }
                });

            }
        });

    }


    public void doTripsLimit(long time) {

        // time is read as milliseconds, since it goes into Date.setTime.
        filterFromTime = time;
        Date date = new Date();
        date.setTime(filterFromTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Midnight plus 24 hours: for a time at 15:30 on some day, the upper bound becomes 00:00
        // of the next day. The milliseconds field is not zeroed, but dividing by 1000 drops it.
        calendar.add(Calendar.HOUR, 24);
        filterToTime = calendar.getTimeInMillis() / 1000;

        // The calendar was moved a day forward above, so it is reset from the same time before
        // taking that day's midnight as the lower bound, in seconds.
        date.setTime(filterFromTime);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        filterFromTime = calendar.getTime().getTime() / 1000;

        // The filtered list starts again from its first page.
        tripListAll = new ArrayList<>();
        offset = 0;
        loadData();

    }

    public void answerAvailable(OttoToken ottoToken) {
        switch (ottoToken.getAction()) {
            case BACK_PRESSED:
                G.getBus().post(AppOperation.back);
                break;
            case NETWORK_CONNECTED:
            case MQTT_RES_CONNECT:
                onNetworkConnected();

        }//end switch
    }//end answerAvailable

    public interface NavTripsView extends BaseView {
        void initRecyclerView(ArrayList<TripResponse> tripResponseArrayList);

        void adapterNotify();
    }
}
