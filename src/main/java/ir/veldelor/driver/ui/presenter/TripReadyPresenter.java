/*
 * Drives the driver's ready-for-trip screen by turning lifecycle calls and event-bus tokens into
 * bottom-sheet commands and view calls. On resume it checks the MQTT connection and GPS. If either
 * check fails, it expands the sheet, which takes the driver out of ready state. Otherwise it asks
 * the sheet to collapse. A collapsed sheet then posts the ready-for-trip request, while an
 * expanded sheet ends in an AppOperation chosen from flags set earlier. A GPS receiver is
 * registered on each resume and unregistered on pause.
 */
package ir.veldelor.driver.ui.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.receivers.GpsReceiver;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;
import ir.veldelor.driver.utility.GpsUtils;
import ir.veldelor.driver.utility.LogUtils;
import ir.veldelor.driver.utility.MapUtils;
import ir.veldelor.driver.utility.ViewUtils;

public class TripReadyPresenter extends BasePresenter
{
    TripReadyView view;

    MapUtils      mapUtils;
    private Context context;

    /**
     * These flags record why the sheet was expanded. expanded() reads them with isTripSuggest
     * first, then isReadyDisconnect, then isUserProblem.
     */
    private boolean isTripSuggest  = false;
    private boolean isReadyDisconnect = false;
    private boolean isUserProblem  = false;

    private GpsReceiver      gpsReceiver = new GpsReceiver();

    public TripReadyPresenter(TripReadyView view, Context context)
    {
        this.view = view;
        this.context = context;
        mapUtils = new MapUtils();
    }

    @Override
    public void addLog(String strMethod, String strLog)
    {
        LogUtils.d(getClass().getSimpleName(), strMethod + " ::: " + strLog);
    }

    @Override
    public void onCreate()
    {
        view.pInitSwipe();
    }

    @Override
    public void onPause()
    {
        // This pairs with the registration at the end of onResume. unregisterReceiver throws if
        // the receiver is not registered, so the two calls must stay balanced across the
        // lifecycle.
        context.unregisterReceiver(gpsReceiver);
    }

    @Override
    public void onResume()
    {
        // The checks run in order: a lost MQTT connection wins over a disabled GPS. Only when both
        // pass is the sheet asked to collapse, which leads to the ready-for-trip request in
        // answerAvailable.
        if (!G.DATA_FIELD.isConnectMqtt())
        {
            isReadyDisconnect = true;
            G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND_FULL, null));
            view.pHideDataView();
        }
        else if (new GpsUtils(context).isDisabledGps())
        {
            view.pShowMessage("لطفا دسترسی خود به موقعیت یاب را چک کرده و دوباره تلاش کنید");
            notReadyForTrip();
        }

        else
            try
            {
                G.getBus().post(new OttoToken(BusActionEnum.SHEET_COLLAPSE_READY, null));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        // The receiver is registered whichever branch ran above, so turning location off while the
        // screen is showing also calls notReadyForTrip.
        IntentFilter intent = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        context.registerReceiver(gpsReceiver, intent);

        gpsReceiver.setLocationStateChange(new GpsReceiver.LocationStateChange()
        {
            @Override
            public void onDisable()
            {
                view.pShowMessage("لطفا دسترسی خود به موقعیت یاب را چک کرده و دوباره تلاش کنید");
                notReadyForTrip();
            }
        });
    }

    /**
     * This stops the MQTT service and expands the sheet. The later SHEET_EXPANDED event reaches
     * expanded(), which posts AppOperation.back if no flag is set.
     */
    public void notReadyForTrip()
    {
        G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_SERVICE_STOP, null));

        G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND_FULL, null));
        view.pHideDataView();
    }

    /**
     * This runs once the sheet is fully expanded. The offline sound plays for every reason except
     * a trip suggestion; after a disconnect, for example, it plays and readyDisconnect is posted.
     */
    public void expanded()
    {

        if (!isTripSuggest)
            ViewUtils.playRaw(R.raw.driver_offline);

        if (isTripSuggest)
            G.getBus().post(AppOperation.tripSuggest);
        else if (isReadyDisconnect)
            G.getBus().post(AppOperation.readyDisconnect);
        else if (isUserProblem)
            G.getBus().post(AppOperation.userProblem);
        else
            G.getBus().post(AppOperation.back);
    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onNetworkConnected()
    {

    }

    /**
     * Automatic car tracking is switched on before the check below, so the camera is animated back
     * to the car and the GPS button is hidden.
     */
    public void animateToUserLocation()
    {
        mapUtils.setAutoCarTrack(true);
        view.pHideFabGps();


        if (mapUtils.isAutoCarTrack())
            mapUtils.animateUserLocation();
    }

    public void answerAvailable(OttoToken event)
    {
        switch (event.getAction())
        {
            case SHEET_EXPANDED:
                expanded();
                break;

            // A collapsed sheet confirms ready state. The data view is shown, the shared
            // trip-suggest flag is cleared and the ready-for-trip request is posted.
            case SHEET_COLLAPSED:
                animateToUserLocation();
                view.pShowDataView();
                G.DATA_FIELD.setTripSuggestShow(false);
                G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_READY_FOR_TRIP, null));
                break;
            case FAB_SHOW:
                view.pShowFabGps();
                break;
            case FAB_HIDE:
                view.pHideFabGps();
                break;
            // Each MQTT response only records its reason and expands the sheet. The reason is
            // acted on when SHEET_EXPANDED later arrives and expanded() runs.
            case MQTT_RES_TRIP_SUGGEST:
                isTripSuggest = true;
                G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND_FULL, null));
                view.pHideDataView();
                break;
            case MQTT_RES_DISCONNECT:
                isReadyDisconnect = true;
                G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND_FULL, null));
                view.pHideDataView();
                break;
            case MQTT_RES_USER_PROBLEM:
                isUserProblem = true;
                G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND_FULL, null));
                view.pHideDataView();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {

    }

    public interface TripReadyView extends BaseView
    {
        void pInitSwipe();

        void pHideDataView();

        void pShowDataView();

        void pShowFabGps();

        void pHideFabGps();

        void pShowMessage(String message);
    }
}
