/*
 * Fetches the driver's transaction history when created and passes the whole response to the view.
 * The request shows progress, hides it on either outcome, and routes failures through HandleError:
 * a lost connection sets apiPayHisError and shows the network error, a login error posts
 * AppOperation.login, and a bad-request error opens an alarm dialog with the server message.
 * answerAvailable forwards connection tokens to onNetworkConnected, which resends the request only
 * while that flag is set.
 */
package ir.veldelor.driver.ui.presenter.nav;

import android.content.Context;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.models.TransactionModelResponse;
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

public class NavPaymentHistoryPresenter extends BasePresenter {
    private NavPaymentHistoryView navPaymentHistoryView;
    private Context context;
    /**
     * True after a connection-lost failure and reset only by a successful response, so every
     * reconnect token until then sends the request again.
     */
    private boolean apiPayHisError = false;


    public NavPaymentHistoryPresenter(NavPaymentHistoryView navPaymentHistoryView, Context context) {
        this.navPaymentHistoryView = navPaymentHistoryView;
        this.context = context;
    }

    @Override
    public void onCreate() {
        apiTransactionResult();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNetworkConnected() {
        if (apiPayHisError)
            apiTransactionResult();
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

    private void apiTransactionResult() {
        navPaymentHistoryView.pShowProgress();
        HandleHttpRequest httpRequest = new HandleHttpRequest();
        httpRequest.getTransactionResult(new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                apiPayHisError = false;
                TransactionModelResponse response = (TransactionModelResponse) object;
                navPaymentHistoryView.pHideProgress();
                // The full response goes to the view as it arrives; nothing from it is kept in the
                // presenter between calls.
                navPaymentHistoryView.setAdapter(response);
            }

            @Override
            public void receiveError(Throwable e) {
                navPaymentHistoryView.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiPayHisError = true;
                        navPaymentHistoryView.pShowNetworkError(true);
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
                        // The dialog uses a fixed title and button label with the server's message
                        // as body; both button callbacks do nothing, so closing it has no further
                        // effect here.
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

    /**
     * Only back-press and the two connection actions are handled; back-press is passed on as
     * AppOperation.back.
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


    public interface NavPaymentHistoryView extends BaseView {
        void setAdapter(TransactionModelResponse response);
    }
}
