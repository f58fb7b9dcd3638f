/*
 * Shows the driver's violation report: creation starts a server request for the current driver's
 * violations. A successful reply is handed to the view's list adapter. A failure is sorted by
 * HandleError into three cases: lost connection, login required, or another error shown in a
 * dialog. A lost connection sets a flag, so a later network or MQTT connect event sent through
 * answerAvailable runs the same request again.
 */
package ir.veldelor.driver.ui.presenter.nav;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.ApiConstant;
import ir.veldelor.driver.api.models.ViolationReportModel;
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

public class NavViolationPresenter extends BasePresenter {

    private NavViolationView navViolationView;
    private Context context;
    /**
     * Set only when the last request failed because the connection was lost, and cleared by the
     * next success; it keeps reconnect events from reloading a list that has already loaded.
     */
    private boolean apiViolationError = false;

    public NavViolationPresenter(NavViolationView navViolationView, Context context) {
        this.navViolationView = navViolationView;
        this.context = context;
    }

    @Override
    public void onCreate() {
        initNavViolation();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNetworkConnected() {
        // Reconnect events arrive often, so the request is repeated only after a connection-lost
        // failure, not after a success or some other error.
        if (apiViolationError)
            initNavViolation();
    }

    @Override
    public void addLog(String strMethod, String strLog) {

    }

    public interface NavViolationView extends BaseView {
        void pSetAdapter(ArrayList<ViolationReportModel> violationReportModels);
    }

    private void initNavViolation() {
        navViolationView.pShowProgress();
        // The progress indicator shown above is hidden in both the success and the error callback,
        // so every request path ends by hiding it.
        new HandleHttpRequest().getReportViolation(ApiConstant.DRIVER_ID, new ApiResponseCallback() {
            @Override
            public void receiveResult(final Object result) {
                // Clearing the flag first means a reconnect event that arrives after this reply
                // will not fetch the list a second time.
                apiViolationError = false;
                navViolationView.pHideProgress();
                // The callback passes an untyped Object; this cast assumes the violation request
                // always answers with a list of ViolationReportModel.
                final ArrayList<ViolationReportModel> violationReportModelArrayList = (ArrayList<ViolationReportModel>) result;
                // The adapter must be set on the UI thread
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        navViolationView.pSetAdapter(violationReportModelArrayList);
                    }
                });
            }

            @Override
            public void receiveError(Throwable e) {
                navViolationView.pHideProgress();
                // HandleError looks at the throwable and calls exactly one of the overridden
                // handlers below.
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        // Recording the failure here is what lets onNetworkConnected retry the
                        // request when the connection comes back.
                        apiViolationError = true;
                        navViolationView.pShowNetworkError(true);
                    }

                    @Override
                    public void needLogin() {
                        super.needLogin();
                        // Login is not handled here: the request is posted on the shared bus for
                        // whichever listener handles AppOperation.login.
                        G.getBus().post(AppOperation.login);
                    }

                    @Override
                    public void onBadError(String message) {
                        super.onBadError(message);
                        // The dialog shows the server's message with a title and one button; both
                        // button handlers are empty, so closing it only dismisses it.
                        new ViewUtils().showDialogAlarm(context, "\u062e\u0637\u0627",
                                message,
                                "\u0628\u0627\u0634\u0647", false, new OnResultCallback() {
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
     * Bus events are mapped onto presenter actions: a back event is posted on as
     * AppOperation.back, and both connect events run the same retry check.
     */
    public void answerAvailable(OttoToken event) {
        switch (event.getAction()) {
            case BACK_PRESSED:
                G.getBus().post(AppOperation.back);
                break;
            case MQTT_RES_CONNECT:
            case NETWORK_CONNECTED:
                onNetworkConnected();
                break;
        }
    }
}
