/*
 * Edits the driver's bank account details: onCreate fills the view from the cached user info, and
 * submitAccountInfo sends the owner name and sheba number to the server. The values are copied
 * into fields before sending, so onNetworkConnected can resend the same pair after a
 * connection-lost failure. Only a successful response writes the new values back into
 * G.DATA_FIELD's user info and tells the view, so a failed submit leaves the cache as it was.
 */
package ir.veldelor.driver.ui.presenter.nav;

import android.app.Activity;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.models.BankInfoSubmitBody;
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

public class NavSubmitAccountPresenter extends BasePresenter {
    private NavSubmitAccountView navSubmitAccountView;
    private Activity context;
    /**
     * Set by a connection-lost failure and cleared only by success; while true, each reconnect
     * token resubmits the last stored pair.
     */
    private boolean apiSubAccError = false;
    private String accountOwner;
    private String shebaNumber;

    public NavSubmitAccountPresenter(NavSubmitAccountView navSubmitAccountView, Activity context) {
        this.navSubmitAccountView = navSubmitAccountView;
        this.context = context;
    }

    @Override
    public void onCreate() {
        // Needs getUserInfo() to be filled already; the values shown are whatever was last stored
        // there, including by a successful submit.
        navSubmitAccountView.loadData(G.DATA_FIELD.getUserInfo().getAccountOwner(), G.DATA_FIELD.getUserInfo().getShebaNumber());
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNetworkConnected() {
        if (apiSubAccError)
            submitAccountInfo(accountOwner, shebaNumber);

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
     * Each call overwrites the stored pair, so a retry after reconnect sends the most recent
     * values entered.
     */
    public void submitAccountInfo(final String accountOwner, final String shebaNumber) {
        this.accountOwner = accountOwner;
        this.shebaNumber = shebaNumber;
        navSubmitAccountView.pShowProgress();
        // The first constructor argument is passed as null; only the sheba number and owner are
        // filled.
        BankInfoSubmitBody bankInfoSubmitBody = new BankInfoSubmitBody(null, shebaNumber, accountOwner);
        new HandleHttpRequest().submitBankInfo(bankInfoSubmitBody, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                apiSubAccError = false;
                navSubmitAccountView.pHideProgress();
                // Updating the shared user info here lets a later onCreate show the submitted
                // values without another fetch.
                G.DATA_FIELD.getUserInfo().setAccountOwner(accountOwner);
                G.DATA_FIELD.getUserInfo().setShebaNumber(shebaNumber);
                navSubmitAccountView.onSuccessAccountInfo();
            }

            @Override
            public void receiveError(Throwable e) {
                navSubmitAccountView.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiSubAccError = true;
                        navSubmitAccountView.pShowNetworkError(true);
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
                        // Shows the server message in a dialog with a fixed title and button
                        // label; both button callbacks are empty.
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
     * Back-press becomes AppOperation.back on the bus; connection actions may resubmit through
     * onNetworkConnected.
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

    public interface NavSubmitAccountView extends BaseView {
        void onSuccessAccountInfo();

        void loadData(final String accountOwner, final String shebaNumber);
    }
}
