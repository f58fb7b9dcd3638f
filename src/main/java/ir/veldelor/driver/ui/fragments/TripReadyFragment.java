/*
 * Shows the driver's ready-for-trip screen and passes user actions and bus events to a
 * TripReadyPresenter, which drives the screen back through the p-prefixed methods. onCreateView
 * inflates the layout, binds the annotated fields and creates the presenter, so the presenter
 * exists before onResume or any click reaches it. Between onResume and onPause the fragment is
 * registered on the shared Otto bus and hands each OttoToken to the presenter. The swipe button
 * offers only rejection, which calls notReadyForTrip, and the GPS button asks the presenter to
 * animate to the user's location.
 */
package ir.veldelor.driver.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.callback.OnResultCallback;
import ir.veldelor.driver.callback.SwipeButtonCallBack;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.SwipeButtonEnum;
import ir.veldelor.driver.ui.presenter.TripReadyPresenter;
import ir.veldelor.driver.utility.ViewUtils;
import ir.veldelor.driver.widgets.ChistaMaterialProgressBar;
import ir.veldelor.driver.widgets.ChistaSwipeButton;

public class TripReadyFragment extends BaseFragment implements TripReadyPresenter.TripReadyView, View.OnClickListener {

    /**
     * The name returned by getTagName.
     */
    private final String FRAGMENT_TAG = "TripReadyFragment";
    @BindView(R.id.fragment_swipe_button)
    ChistaSwipeButton swipeButton;
    @BindView(R.id.progress_bar)
    ChistaMaterialProgressBar vProgressBar;
    @BindView(R.id.view_container)
    View vContent;
    @BindView(R.id.fab_gps)
    View fabGps;

    View mFragmentView;
    TripReadyPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_trip_ready, container, false);
        // Binding must happen before the listener is set below, because fabGps stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, mFragmentView);
        // The presenter gets this view and the host activity; it is created once per view creation
        // and reused by the later lifecycle calls.
        mPresenter = new TripReadyPresenter(this, getActivity());
        mPresenter.onCreate();
        fabGps.setOnClickListener(this);
        return mFragmentView;
    }

    @Override
    public void onResume() {
        addLog("onResume");
        // Registering here and unregistering in onPause keeps the subscription balanced, so bus
        // events reach answerAvailable only while the fragment is resumed.
        G.getBus().register(this);
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        addLog("onPause");
        G.getBus().unregister(this);
        mPresenter.onPause();
    }

    @Override
    public void pShowNetworkError(boolean canCancel) {
        baseShowNetworkError(canCancel);
    }

    @Override
    public void pInitSwipe() {
        // REJECT mode with an empty accept callback: only the reject swipe does anything, and it
        // tells the presenter the driver is not ready.
        swipeButton.initSwipe(SwipeButtonEnum.REJECT, true, new SwipeButtonCallBack() {

            @Override
            public void reject() {
                mPresenter.notReadyForTrip();

            }

            @Override
            public void accept() {
            }
        });
    }

    @Override
    public void pShowProgress() {
    }

    @Override
    public void pHideProgress() {
    }

    /**
     * Hides only the progress bar; vContent is not changed here.
     */
    @Override
    public void pHideDataView() {
        vProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void pShowDataView() {
    }

    @Override
    public void pHideFabGps() {
        fabGps.setVisibility(View.GONE);
    }

    @Override
    public void pShowFabGps() {
        fabGps.setVisibility(View.VISIBLE);
    }

    @Override
    public void pShowMessage(String msg) {
        // Shows msg in an alert dialog. Both result callbacks are empty, so the driver's answer
        // has no effect.
        new ViewUtils().showDialogAlarm(getActivity(), "خطا", msg, new OnResultCallback() {
            @Override
            public void onAccept() {
            }

            @Override
            public void onReject() {
            }
        });
    }

    /**
     * Otto calls this for each posted OttoToken while the fragment is registered, and the
     * presenter decides what the token means.
     */
    @Subscribe
    public void answerAvailable(OttoToken answerResponse) {
        mPresenter.answerAvailable(answerResponse);
    }

    @Override
    public void onClick(View v) {
        // Only the GPS button is given this listener in onCreateView; the id check keeps other
        // views from triggering the camera move.
        if (v.getId() == R.id.fab_gps) {
            mPresenter.animateToUserLocation();
        }

    }

    /**
     * Lets the presenter and base class reach this fragment as a BaseFragment.
     */
    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getTagName() {
        return FRAGMENT_TAG;
    }
}
