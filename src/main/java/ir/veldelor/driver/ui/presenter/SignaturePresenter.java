/*
 * Backs the signature page. On creation it expands the bottom sheet, and on destruction it clears
 * the base64 image held by ImageUtils. Its bus handler forwards back presses, hides the progress
 * on an MQTT network error, and moves on to rating when MQTT reports completion.
 * onNetworkConnected is empty, so the connect events change nothing here.
 */
package ir.veldelor.driver.ui.presenter;

import android.app.Activity;

import ir.veldelor.driver.G;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;
import ir.veldelor.driver.utility.ImageUtils;

public class SignaturePresenter extends BasePresenter {

    private SignatureView signatureView;
    private Activity context;

    public SignaturePresenter(SignatureView signatureView, Activity context) {
        this.signatureView = signatureView;
        this.context = context;
    }

    @Override
    public void addLog(String strMethod, String strLog) {
    }

    @Override
    public void onCreate() {
        // The sheet is expanded, as the other pages opened from the trip screen do, so the pad and
        // the submit button show.
        G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND, null));
    }

    @Override
    public void onDestroy() {
        // Clearing the stored base64 image means a later signature page starts without the
        // previous one.
        ImageUtils.getInstance().clearImageBase64();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onBackPressed() {

    }

    public void answerAvailable(OttoToken event) {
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
            // Only the progress is hidden on an MQTT network error; no error message is shown
            // here.
            case MQTT_RES_NETWORK_ERROR:
                signatureView.pHideProgress();
                break;
            // Trip completion reported over MQTT moves the app on to the rating screen through the
            // tripRate operation.
            case MQTT_RES_COMPLETE:
                G.getBus().post(AppOperation.tripRate);
                break;
        }
    }

    public interface SignatureView extends BaseView {
    }

}
