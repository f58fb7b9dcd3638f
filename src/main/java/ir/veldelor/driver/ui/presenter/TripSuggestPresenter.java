/*
 * Runs the incoming trip offer screen: it shows the suggested trip, counts the seconds the driver
 * has to answer, and ends the offer on accept, user reject, timeout or an MQTT event. A private
 * state value is shared between the lifecycle methods and a one-second Handler loop, and the loop
 * keeps ticking only while that state is SUGGEST. Each ending other than accept hides the data
 * view, clears map markers, shows the sheet and posts an AppOperation. A timeout reached while
 * paused is stored in the state and sent on the next resume.
 */
package ir.veldelor.driver.ui.presenter;

import android.media.MediaPlayer;
import android.os.Handler;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.classes.enums.TripStatusEnum;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;
import ir.veldelor.driver.utility.LogUtils;
import ir.veldelor.driver.utility.MapUtils;
import ir.veldelor.driver.utility.ViewUtils;

public class TripSuggestPresenter extends BasePresenter
{
    TripSuggestView view;

    /**
     * This player is only released in playBeep's delayed task; the beep itself is played through
     * ViewUtils.playRaw.
     */
    MediaPlayer mPlayer     = new MediaPlayer();
    boolean     isPlaying = false;

    private TripResponse tripResponse;
    MapUtils      mapUtils;
    /**
     * This is true from a connected resume with a live trip until onPause. While it is false, the
     * ticker still counts but skips view updates and beeps, and only records a timeout.
     */
    private boolean       isReadyView;

    /**
     * Holds the seconds elapsed since the trip arrived. onResume recomputes it from the trip's
     * input time, so time spent paused is counted.
     */
    private int progressValue;

    private StateTripSuggest stateTrip = StateTripSuggest.SUGGEST;

    private enum StateTripSuggest
    {
        SUGGEST,
        ACCEPT,
        ACCEPTED,
        REJECT_TIMER,
        REJECT_USER,
        DESTROY
    }

    public TripSuggestPresenter(TripSuggestView view)
    {
        this.view = view;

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
        // The countdown starts here, and progressValue stays 0 until onResume sets it from the
        // input time.
        tripResponse = G.DATA_FIELD.getTrip();
        progressHandler();
    }

    @Override
    public void onPause()
    {
        isReadyView = false;
    }

    @Override
    public void onResume()
    {
        try
        {
            // A missing trip is rejected first, and a canceled trip ends the offer before any view
            // data is loaded.
            if (TripResponse.isNull(G.DATA_FIELD.getTrip()))
            {
                rejectTrip();
                return;
            }

            if (!G.DATA_FIELD.isConnectMqtt())
            {
                // When MQTT is down, only readyDisconnect is posted. isReadyView is left unchanged
                // and the sheet is still expanded below.
                G.getBus().post(AppOperation.readyDisconnect);
            }
            else
            {
                if (G.DATA_FIELD.getTrip() != null && G.DATA_FIELD.getTrip().getStatus() != null && G.DATA_FIELD.getTrip().getStatus().equals(TripStatusEnum.TS_CANCELED.name()))
                {
                    // A timeout while paused also marks the trip canceled; its reject is sent here.
                    if (stateTrip == StateTripSuggest.REJECT_TIMER)
                        timerRejectTrip();
                    else
                        rejectTrip();
                    return;
                }
                else
                {
                    tripResponse = G.DATA_FIELD.getTrip();
                }

                isReadyView = true;

                // The value is in whole seconds. For example, an input time 12,700 ms ago gives
                // 12, so a late return shows the progress already advanced.
                progressValue = (int) ((System.currentTimeMillis() - tripResponse.getInputTime()) / 1000);


                view.pLoadData(tripResponse);
                view.pInitCircleProgress(tripResponse, G.DATA_FIELD.getTripResponseTime());

            }

            G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND_FULL, null));

            // This sends a timeout recorded while paused that the canceled-trip branch above did
            // not already handle, as on the disconnected path.
            if (stateTrip == StateTripSuggest.REJECT_TIMER)
            {
                timerRejectTrip();
            }

        }
        catch (Exception e)
        {
            // Any failure while reading the trip or loading the view ends the offer instead of
            // leaving it on screen.
            rejectTrip();
        }

    }

    @Override
    public void onDestroy()
    {
        setState(StateTripSuggest.DESTROY);
    }

    private void expanded()
    {
        if (TripResponse.isNull(tripResponse))
        {
            rejectTrip();
            return;
        }

        mapUtils.animateCarAndPassenger();

        view.pInitSwipe();
        view.pShowDataView();
        view.pLoadData(tripResponse);

    }

    public void answerAvailable(OttoToken event)
    {
        switch (event.getAction())
        {
            case SHEET_EXPANDED:
                expanded();
                break;

            case MQTT_RES_TRIP_REJECT:
                rejectTrip();
                break;

            // userAcceptTrip already stopped the ticker by setting ACCEPT. The server's
            // confirmation sets ACCEPTED and posts tripAccept.
            case MQTT_RES_ACCEPT:
                setState(StateTripSuggest.ACCEPTED);
                G.getBus().post(AppOperation.tripAccept);
                break;

            case MQTT_RES_USER_PROBLEM:
                userProblem();
                break;

            case MQTT_RES_DISCONNECT:
                readyDisconnect();
                break;

        }
    }

    public void userAcceptTrip()
    {
        setState(StateTripSuggest.ACCEPT);
        G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_TRIP_ACCEPT_BY_USER, null));
    }

    /**
     * REJECT_USER is set first so the ticker stops before the reject request and the local
     * teardown.
     */
    public void userRejectTrip()
    {
        setState(StateTripSuggest.REJECT_USER);
        ViewUtils.playRaw(R.raw.trip_reject);
        G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_TRIP_REJECT_BY_USER, null));
        rejectTrip();
    }

    /**
     * onResume also calls this for a timeout that happened while paused, so the request is sent
     * once the view is back.
     */
    public void timerRejectTrip()
    {
        setState(StateTripSuggest.REJECT_TIMER);
        G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_TRIP_REJECT_BY_USER_TIMER, null));
        rejectTrip();
    }

    private void rejectTrip()
    {
        view.pHideDataView();

        mapUtils.clearMarkers();
        G.getBus().post(new OttoToken(BusActionEnum.SHEET_VISIBLE, null));
        G.getBus().post(AppOperation.tripReject);
    }

    private void userProblem()
    {
        view.pHideDataView();

        mapUtils.clearMarkers();
        G.getBus().post(new OttoToken(BusActionEnum.SHEET_VISIBLE, null));
        G.getBus().post(AppOperation.userProblem);
    }

    private void readyDisconnect()
    {
        view.pHideDataView();

        mapUtils.clearMarkers();
        G.getBus().post(new OttoToken(BusActionEnum.SHEET_VISIBLE, null));
        G.getBus().post(AppOperation.readyDisconnect);
    }

    // Ticks once a second while the suggestion is pending; rejects the trip when the response time runs out.
    private void progressHandler()
    {
        final Handler handlerProgress = new Handler();
        handlerProgress.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (stateTrip != StateTripSuggest.SUGGEST)
                    return;

                // The value is incremented before the comparison. With a response time of 30 and a
                // start of 28, the third tick reaches 31 and times out; a value equal to the limit
                // keeps ticking.
                progressValue++;

                if (isReadyView)
                {
                    view.pSetProgressValue(progressValue);
                    if (stateTrip != StateTripSuggest.DESTROY)
                        playBeep();

                }

                if (progressValue > G.DATA_FIELD.getTripResponseTime())
                {
                    // The shared trip is marked canceled, so onResume finds it canceled in
                    // REJECT_TIMER and sends the timer reject.
                    G.DATA_FIELD.getTrip().setStatus(TripStatusEnum.TS_CANCELED.name());
                    tripResponse = G.DATA_FIELD.getTrip();

                    if (isReadyView)
                    {
                        timerRejectTrip();
                    }
                    else
                    {
                        setState(StateTripSuggest.REJECT_TIMER);
                    }

                }
                else if (isReadyView && G.DATA_FIELD.getTrip().getStatus() != null && G.DATA_FIELD.getTrip().getStatus().equals(TripStatusEnum.TS_CANCELED.name()))
                {
                    // A trip canceled elsewhere while visible ends the loop here without a repost.
                    tripResponse = G.DATA_FIELD.getTrip();
                }
                else
                {
                    // The loop reposts only on this branch, so it stops after a timeout or an
                    // outside cancel.
                    handlerProgress.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }


    @Override
    public void onBackPressed()
    {

    }

    @Override
    public void onNetworkConnected()
    {

    }

    public void animateToSuggestLocation()
    {

    }

    public void playBeep()
    {
        // isPlaying blocks new beeps until the delayed task clears it 2000 ms later. With
        // one-second ticks, a beep plays about every other tick.
        if (isPlaying)
            return;

        isPlaying = true;

        Handler delayed = new Handler();
        delayed.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mPlayer.release();
                isPlaying = false;
            }
        }, 2000);

        ViewUtils.playRaw(R.raw.trip_suggest);

    }

    private void setState(StateTripSuggest state)
    {
        stateTrip = state;
    }

    public interface TripSuggestView extends BaseView
    {
        void pLoadData(TripResponse tripResponse);

        void pInitSwipe();

        void pShowDataView();

        void pHideDataView();

        void pSetProgressValue(int progressValue);

        void pInitCircleProgress(TripResponse tripResponse, int second);
    }
}
