/*
 * Presenter whose lifecycle hooks are all empty; its only work is answerAvailable, which turns a
 * back-press token into an AppOperation.back post on the shared bus. Connection tokens reach
 * onNetworkConnected, which does nothing here, and the view interface adds nothing beyond
 * BaseView.
 */
package ir.veldelor.driver.ui.presenter.nav;

import android.content.Context;

import ir.veldelor.driver.G;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;

public class NavFunctionParentPresenter extends BasePresenter {

    private NavFunctionParentView view;
    private Context mContext;

    public NavFunctionParentPresenter(NavFunctionParentView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onNetworkConnected() {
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
     * Tokens other than back-press and the two connection actions go through the switch without a
     * match and are ignored.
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

    public interface NavFunctionParentView extends BaseView {
    }
}
