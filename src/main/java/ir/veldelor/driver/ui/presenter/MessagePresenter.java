/*
 * Loads the driver's messages when the screen is created and hands them to a MessageView.
 * apiGetMessageCount shows progress and requests the list for ApiConstant.DRIVER_ID. On success it
 * sends the seen notice and passes the response to initFragment, which chooses between the list
 * and the empty view. A connection loss sets apiMessageError, and onNetworkConnected, also reached
 * from answerAvailable, repeats the request only while that flag is set.
 */
package ir.veldelor.driver.ui.presenter;

import android.content.Context;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.ApiConstant;
import ir.veldelor.driver.api.models.MessageResponse;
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

public class MessagePresenter extends BasePresenter {
    private MessageView view;
    private Context mContext;
    /**
     * True only after the last request lost the connection; a successful load clears it.
     */
    private boolean apiMessageError = false;

    @Override
    public void addLog(String strMethod, String strLog) {

    }

    public interface MessageView extends BaseView {
        void pShowEmptyMsg();

        void pSetAdapter(MessageResponse response);
    }

    public MessagePresenter(MessageView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }


    @Override
    public void onCreate() {
        apiGetMessageCount();
    }

    @Override
    public void onNetworkConnected() {
        // The retry happens only after a connection loss, so reconnect events after a successful
        // load do not reload the list.
        if (apiMessageError) {
            apiGetMessageCount();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {

    }

    /**
     * The outcome of the seen request is ignored, because both callbacks are empty.
     */
    private void apiSendSeen() {
        new HandleHttpRequest().setMessageSeen(new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {

            }

            @Override
            public void receiveError(Throwable e) {

            }
        });
    }

    private void apiGetMessageCount() {
        view.pShowProgress();
        new HandleHttpRequest().getMessageCount(ApiConstant.DRIVER_ID, false, new ApiResponseCallback() {
            @Override
            public void receiveResult(final Object object) {
                view.pHideProgress();
                apiMessageError = false;
                // The seen notice is sent before the response is shown, and nothing waits for it.
                apiSendSeen();
                // The result is cast directly to MessageResponse, so the request is expected to
                // deliver that type.
                MessageResponse res = (MessageResponse) object;
                initFragment(res);
            }

            @Override
            public void receiveError(Throwable e) {
                view.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiMessageError = true;
                        view.pShowNetworkError(true);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        // When the server requires a login, the app-wide login operation is posted
                        // on the bus.
                        G.getBus().post(AppOperation.login);
                    }

                    @Override
                    public void onBadError(String message) {
                        super.onBadError(message);
                        new ViewUtils().showDialogAlarm(mContext, "خطا", message, "باشه", false, new OnResultCallback() {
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
     * For a total above zero, the stored unread count is reset to 0 and the list is shown. A total
     * of 0 shows the empty view and leaves the count unchanged.
     */
    private void initFragment(MessageResponse response) {
        if (response.getTotal() > 0) {
            G.DATA_FIELD.getUserInfo().getConfig().setCountMsg(0);
            view.pSetAdapter(response);
        } else {
            view.pShowEmptyMsg();
        }
    }

    public void answerAvailable(OttoToken event) {
        // MQTT_RES_CONNECT and NETWORK_CONNECTED both lead to the guarded retry. BACK_PRESSED is
        // forwarded as AppOperation.back, and other actions are ignored.
        switch (event.getAction()) {
            case MQTT_RES_CONNECT:
            case NETWORK_CONNECTED:
                onNetworkConnected();
                break;
            case BACK_PRESSED:
                G.getBus().post(AppOperation.back);
                break;
        }
    }
}
