/*
 * Loads paged score or financial report lists and hands them to the view. loadData picks one of
 * the two requests from the app state held in G.DATA_FIELD. On success a request appends the page
 * to its own list, binds the list on the first page or asks the view to refresh on later pages,
 * then advances the shared offset. Failures go through HandleError: a lost connection sets a flag
 * that onNetworkConnected checks to resend, and a login error posts AppOperation.login on the bus.
 */
package ir.veldelor.driver.ui.presenter.nav;

import android.content.Context;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.ApiConstant;
import ir.veldelor.driver.api.models.ReportFinancialModel;
import ir.veldelor.driver.api.models.ReportFinancialResponse;
import ir.veldelor.driver.api.models.ScoreModel;
import ir.veldelor.driver.api.models.ScoreResponse;
import ir.veldelor.driver.callback.ApiResponseCallback;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.AppStateEnum;
import ir.veldelor.driver.classes.http.HandleError;
import ir.veldelor.driver.classes.http.HandleHttpRequest;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;

import java.util.ArrayList;

public class NavFunctionPresenter extends BasePresenter {
    private NavFunctionView view;
    private Context mContext;
    /**
     * Sent as a string in both requests. It stays 0 until setFragmentType is called.
     */
    private int fragmentType;
    /**
     * Each list lives as long as the presenter and grows page by page; the view receives this same
     * list object on the first page, so later addAll calls are what notifyAdapter shows.
     */
    private ArrayList<ScoreModel> scoreModelArrayList = new ArrayList<>();
    private ArrayList<ReportFinancialModel> reportFinancialModelArrayList = new ArrayList<>();
    /**
     * Set only when a request failed for lost connection and cleared when a request starts, so a
     * second reconnect token does not send the same page again. Bad-request and login errors
     * leave them false, so those loads are not retried.
     */
    private boolean apiScoreError = false, apiFinanceError = false;
    /**
     * Shared by both requests; onCreate resets it to 0 and each successful page adds one, while
     * every request asks for 10 rows, so after two score pages it is 2.
     */
    private int offset = 0;


    public NavFunctionPresenter(NavFunctionView view, Context context) {
        this.view = view;
        mContext = context;
    }//end constructor


    @Override
    public void onCreate() {
        offset = 0;
        loadData();
    }


    /**
     * Both flags are checked on their own, so if both requests last failed for lost connection,
     * both are sent again with the current offset.
     */
    @Override
    public void onNetworkConnected() {
        if (apiFinanceError)
            apiReport();

        if (apiScoreError)
            apiScore();
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void addLog(String strMethod, String strLog) {
    }

    /**
     * Call it before onCreate so the requests carry the chosen type.
     */
    public void setFragmentType(int enumType) {
        this.fragmentType = enumType;
    }

    /**
     * Any app state other than NAV_REPORT loads scores.
     */
    public void loadData() {
        if (G.DATA_FIELD.getCurrentAppState() == AppStateEnum.NAV_REPORT)
            apiReport();
        else
            apiScore();
    }

    /**
     * Sends the current offset, a count of 10 and ApiConstant.DRIVER_ID; the result callback
     * decides between a first bind and an append refresh.
     */
    private void apiReport() {
        apiFinanceError = false;
        view.pShowProgress();
        HandleHttpRequest httpRequest = new HandleHttpRequest();
        httpRequest.getReportFinance(String.valueOf(fragmentType), offset, 10, ApiConstant.DRIVER_ID, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                apiFinanceError = false;
                view.pHideProgress();
                ReportFinancialResponse reportFinancialResponse = (ReportFinancialResponse) object;
                reportFinancialModelArrayList.addAll(reportFinancialResponse.getResult());
                // offset is read before it is increased, so 0 means this was the first page: the
                // view gets the list and the server total once, and each later page only triggers
                // notifyAdapter(false), false marking the report list.
                if (offset == 0)
                    view.setAdapterReport(reportFinancialModelArrayList, reportFinancialResponse.getTotal());
                else
                    view.notifyAdapter(false);
                // Advanced only on success, so a page that failed is asked for again with the same
                // offset when retried.
                offset += 1;

            }

            @Override
            public void receiveError(Throwable e) {
                view.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiFinanceError = true;
                        view.pShowNetworkError(true);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        G.getBus().post(AppOperation.login);
                    }

                    @Override
                    public void onBadError(String errorMessage) {
                        super.onBadError(errorMessage);

                    }
                });
            }
        });

    }

    /**
     * Same flow as apiReport but for scores; it sends no driver id, and on later pages calls
     * notifyAdapter(true) so the view refreshes the score list.
     */
    private void apiScore() {
        apiScoreError = false;
        view.pShowProgress();
        HandleHttpRequest httpRequest = new HandleHttpRequest();
        httpRequest.getReportScore(String.valueOf(fragmentType), offset, 10, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                apiScoreError = false;
                view.pHideProgress();
                ScoreResponse scoreReport = (ScoreResponse) object;
                scoreModelArrayList.addAll(scoreReport.getResult());
                if (offset == 0) {
                    view.setAdapterScore(scoreModelArrayList, scoreReport.getTotal());
                } else {
                    view.notifyAdapter(true);
                }
                offset += 1;
            }

            @Override
            public void receiveError(Throwable e) {
                view.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiScoreError = true;
                        view.pShowNetworkError(true);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        G.getBus().post(AppOperation.login);
                    }

                    @Override
                    public void onBadError(String errorMessage) {
                        super.onBadError(errorMessage);

                    }
                });
            }
        });
    }

    /**
     * Back-press becomes AppOperation.back on the bus; either connection action retries failed
     * loads through onNetworkConnected; other actions are ignored.
     */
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


    /**
     * countMax receives the server total on the first page; notifyAdapter's flag is true for the
     * score list and false for the report list.
     */
    public interface NavFunctionView extends BaseView {
        void setAdapterScore(ArrayList<ScoreModel> scoreModel, int countMax);

        void setAdapterReport(ArrayList<ReportFinancialModel> reportFinancialModel, int countMax);

        void notifyAdapter(boolean score);
    }

    /**
     * Each constant only wraps a fixed int, read through getValue.
     */
    public enum FunctionFragmentType {
        DAILY(121),
        WEEKLY(122),
        MONTHLY(123);

        private int value;

        FunctionFragmentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }//end enum

}//end class
