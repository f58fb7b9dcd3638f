/*
 * Shows the driver profile by handing the user info held in G.DATA_FIELD to the view once, in
 * onCreate. No request is made, so the screen shows whatever that shared object holds at that
 * moment. The other lifecycle hooks are empty, and answerAvailable only turns a back-press token
 * into AppOperation.back on the bus.
 */
package ir.veldelor.driver.ui.presenter.nav;

import android.content.Context;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.models.user.DriverInfoModel;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;

public class NavProfilePresenter extends BasePresenter {
    private NavProfileView navProfileView;
    private Context context;


    public NavProfilePresenter(NavProfileView navProfileView, Context context) {
        this.navProfileView = navProfileView;
        this.context = context;
    }

    @Override
    public void onCreate() {
        navProfileView.pInitFragment(G.DATA_FIELD.getUserInfo());
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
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
     * Connection tokens reach onNetworkConnected, which is empty, so they change nothing.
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


    public interface NavProfileView extends BaseView {
        void pInitFragment(DriverInfoModel driverInfoModel);
    }
}
