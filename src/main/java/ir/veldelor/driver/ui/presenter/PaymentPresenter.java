/*
 * Runs the payment screen. onCreate reads the driver's credit and mobile from the shared user info
 * and shows the credit. It then fetches the bank types and, only after they arrive, the payment
 * amount list, and hands both lists to the view in one call. Each request removes its own entry
 * from apiErrorList when it starts and adds it back when the connection is lost, so
 * onNetworkConnected repeats only the requests that failed that way. setupWebPayIntent starts the
 * payment activity with the chosen bank, the chosen amount and the stored mobile.
 */
package ir.veldelor.driver.ui.presenter;

import android.app.Activity;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.models.BankTypeModel;
import ir.veldelor.driver.api.models.PayListModel;
import ir.veldelor.driver.callback.ApiResponseCallback;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.ApiNameEnum;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.http.HandleError;
import ir.veldelor.driver.classes.http.HandleHttpRequest;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;
import ir.veldelor.driver.utility.AppPreferences;
import ir.veldelor.driver.utility.IntentMaker;

import java.util.ArrayList;

public class PaymentPresenter extends BasePresenter {

    /**
     * Stays empty when the user info or its mobile is null at construction and after onCreate,
     * and is passed unchanged to the payment intent.
     */
    private String mobile = "";
    private PaymentView paymentView;
    private Activity context;
    /**
     * An entry is removed each time its request starts and is added back only through
     * onConnectionLost, so the list holds exactly what onNetworkConnected should repeat.
     */
    ArrayList<ApiNameEnum> apiErrorList = new ArrayList<>();//contains all API methods encounter connection error
    /**
     * Holds at most the first three entries of the server's list once apiGetPayList succeeds, and
     * stays null until then.
     */
    public ArrayList<PayListModel> payList;//payment amount list
    ArrayList<BankTypeModel> bankList;//bank payment types
    /**
     * Copied from the user info's credit in onCreate; it stays 0 if onCreate throws before
     * reaching that step.
     */
    public int amountRial;


    /**
     * The mobile is read here as well as in onCreate, so setupWebPayIntent still has a value when
     * onCreate fails after this point.
     */
    public PaymentPresenter(PaymentView paymentView, Activity context) {
        if (G.DATA_FIELD.getUserInfo() != null && G.DATA_FIELD.getUserInfo().getMobile() != null)
            mobile = G.DATA_FIELD.getUserInfo().getMobile();
        this.paymentView = paymentView;
        this.context = context;

    }

    @Override
    public void addLog(String strMethod, String strLog) {
    }

    @Override
    public void onCreate() {
        try {
            // Falls back to the stored user info, and takes its mobile. If that is null too, the
            // next line throws and the catch skips the credit display and the bank-type request.
            if (G.DATA_FIELD.getUserInfo() == null)
                G.DATA_FIELD.setUserInfo(AppPreferences.getUserInfo());
            if (G.DATA_FIELD.getUserInfo().getMobile() != null)
                mobile = G.DATA_FIELD.getUserInfo().getMobile();
            amountRial = G.DATA_FIELD.getUserInfo().getCredit();
            paymentView.initCredit(amountRial);
            apiGetBankType();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {


    }

    @Override
    public void onNetworkConnected() {
        // iterate over a copy, the API methods remove themselves from the list
        for (ApiNameEnum ane : new ArrayList<>(apiErrorList)) {
            switch (ane) {
                case API_BANK_TYPE:
                    apiGetBankType();
                    break;
                case API_PAY_LIST:
                    apiGetPayList();
                    break;
            }
        }
    }

    /* Api methods */
    private void apiGetBankType() {
        // The progress indicator stays up across both chained requests; it is hidden only when the
        // pay list arrives or either request fails.
        paymentView.pShowProgress();
        // Clearing the entry first means a retry starts with no stale record, and a new connection
        // loss adds exactly one entry back.
        apiErrorList.remove(ApiNameEnum.API_BANK_TYPE);
        new HandleHttpRequest().getBankType(new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                bankList = (ArrayList<BankTypeModel>) object;
                // The pay list is requested only after bankList is assigned, so pSetBankTypeList
                // always receives the bank list from a completed request.
                apiGetPayList();
            }

            @Override
            public void receiveError(Throwable e) {
                paymentView.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        // Only a lost connection is recorded for retry; other errors go through
                        // HandleError and are not repeated on reconnect.
                        apiErrorList.add(ApiNameEnum.API_BANK_TYPE);
                        paymentView.pShowNetworkError(true);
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

    private void apiGetPayList() {
        apiErrorList.remove(ApiNameEnum.API_PAY_LIST);
        new HandleHttpRequest().getPayList(new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                ArrayList<PayListModel> list = (ArrayList<PayListModel>) object;
                paymentView.pHideProgress();

                // Example: a server list of 5 items keeps items 0 to 2. Copying the subList gives
                // the view its own ArrayList of three items, separate from the full list.
                if (list.size() > 3) {
                    list = new ArrayList<>(list.subList(0, 3));
                }
                payList = list;
                // When only the pay list is retried after a reconnect, bankList is the one stored
                // by the earlier successful bank request.
                paymentView.pSetBankTypeList(bankList, list);
            }

            @Override
            public void receiveError(Throwable e) {
                paymentView.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiErrorList.add(ApiNameEnum.API_PAY_LIST);
                        paymentView.pShowNetworkError(true);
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
    /* /Api methods */

    public void setupWebPayIntent(int bankId, int selectedAmount) {
        // The amount goes out as a decimal string, so 50000 becomes "50000". The mobile may still
        // be "" if no user info had one.
        context.startActivity(IntentMaker.getPaymentIntent(mobile, "" + selectedAmount, bankId));
    }

    public void answerAvailable(OttoToken event) {
        // Both the network-connected event and the MQTT connect reply trigger the same retry of
        // failed requests.
        switch (event.getAction()) {
            case BACK_PRESSED:
                G.getBus().post(AppOperation.back);
                break;
            case NETWORK_CONNECTED:
                onNetworkConnected();
                break;
            case MQTT_RES_CONNECT:
                onNetworkConnected();
                break;
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * The progress and network-error calls used above come from BaseView. This interface adds the
     * credit display and the combined bank and amount lists.
     */
    public interface PaymentView extends BaseView {
        void initCredit(int amount);

        void pSetBankTypeList(ArrayList<BankTypeModel> bankList, ArrayList<PayListModel> payList);
    }
}
