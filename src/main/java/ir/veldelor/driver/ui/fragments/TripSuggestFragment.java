/*
 * Shows an incoming trip offer to the driver and lets the driver accept or reject it with a
 * two-way swipe. The screen shows the route addresses, distance, duration, the driver's share, up
 * to three enabled trip options and a countdown circle. A TripSuggestPresenter created in
 * onCreateView decides what to show and calls back through the p-prefixed methods. It also gets
 * onCreate, onResume, onPause and onDestroy from the matching fragment callbacks. The fragment
 * listens on the Otto bus only between onResume and onPause and forwards each token to the
 * presenter.
 */
package ir.veldelor.driver.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.trip.TripOptionModel;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.callback.SwipeButtonCallBack;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.SwipeButtonEnum;
import ir.veldelor.driver.ui.presenter.TripSuggestPresenter;
import ir.veldelor.driver.utility.Utils;
import ir.veldelor.driver.widgets.ChistaMaterialProgressBar;
import ir.veldelor.driver.widgets.ChistaSwipeButton;

import java.util.ArrayList;
import java.util.List;

public class TripSuggestFragment extends BaseFragment implements TripSuggestPresenter.TripSuggestView, View.OnClickListener {

    private final String FRAGMENT_TAG = "TripSuggestFragment";


    @BindView(R.id.circle_view_suggest)
    CircleProgressView circleProgressViewSuggest;
    @BindView(R.id.tv_start_location_suggest)
    TextView tvFromAddressSuggest;
    @BindView(R.id.tv_end_location_suggest)
    TextView tvToAddressSuggest;
    @BindView(R.id.tv_distance_suggest)
    TextView tvDistanceSuggest;
    @BindView(R.id.tv_duration_suggest)
    TextView tvDurationSuggest;
    @BindView(R.id.tv_driver_share_suggest)
    TextView tvDriverShareSuggest;
    @BindView(R.id.fragment_swipe_button)
    ChistaSwipeButton swipeButton;
    @BindView(R.id.tv_is_return_trip_suggest)
    TextView tvIsTripSuggest;
    @BindView(R.id.tv_is_stop_trip_suggest)
    TextView tvIsStopTripSuggest;
    @BindView(R.id.tv_multi_suggest)
    TextView tvMultiDestination;
    @BindView(R.id.view_suggest_price)
    LinearLayout flPrice;
    @BindView(R.id.progress_bar)
    ChistaMaterialProgressBar vProgressBar;
    @BindView(R.id.view_container)
    View vContent;
    @BindView(R.id.tv_is_overload_trip_suggest)
    TextView tvOverLoadTripSuggest;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.suggest_top_margin)
    RelativeLayout rlSuggestTopMargin;
    @BindView(R.id.ll_multi_suggest)
    LinearLayout llMultiDestination;


    View mFragmentView;
    TripSuggestPresenter mPresenter;

    /**
     * Whole seconds elapsed since the trip's input time, as computed in pInitCircleProgress.
     */
    int progressValue = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_trip_suggest, container, false);
        ButterKnife.bind(this, mFragmentView);
        mPresenter = new TripSuggestPresenter(this);
        mPresenter.onCreate();
        return mFragmentView;
    }

    @Override
    public void onResume() {
        addLog("onResume");
        super.onResume();
        G.getBus().register(this);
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
    public void onDestroyView() {
        super.onDestroyView();
        // Tying the presenter's teardown to view destruction matches its creation in onCreateView,
        // so each view gets a fresh presenter.
        mPresenter.onDestroy();

    }

    @Override
    public void pShowNetworkError(boolean canCancel) {
        baseShowNetworkError(canCancel);
    }

    @Override
    public void pInitSwipe() {
        // BOTH mode wires both directions: accept goes to userAcceptTrip and reject goes to
        // userRejectTrip.
        swipeButton.initSwipe(SwipeButtonEnum.BOTH, true, new SwipeButtonCallBack() {

            @Override
            public void accept() {
                mPresenter.userAcceptTrip();
            }

            @Override
            public void reject() {
                mPresenter.userRejectTrip();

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
     * Hides both the spinner and the content. pShowDataView restores only the content, so the
     * spinner stays hidden after that.
     */
    @Override
    public void pHideDataView() {
        vProgressBar.setVisibility(View.GONE);
        vContent.setVisibility(View.GONE);
    }

    @Override
    public void pShowDataView() {
        vContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void pInitCircleProgress(TripResponse trip, int totalTripWaitForResponse) {

        // The input time is subtracted from System.currentTimeMillis(), so it is treated as epoch
        // milliseconds. For example, 10,500 ms elapsed becomes 10 seconds, because integer
        // division truncates. A trip time ahead of the device clock gives a negative value.
        long tripInputTime = trip.getInputTime();
        long now = System.currentTimeMillis();

        long millisecondsPassed = now - tripInputTime;
        long secondsPassed = millisecondsPassed / 1000;

        progressValue = (int) secondsPassed;

        // The maximum and the block count are both the wait limit, so each unit of value fills one
        // block; a limit of 30 gives 30 blocks. The 0.98 scale draws each block slightly smaller
        // than its slot.
        circleProgressViewSuggest.setMaxValue(totalTripWaitForResponse);
        circleProgressViewSuggest.setBlockCount(totalTripWaitForResponse);
        circleProgressViewSuggest.setBlockScale(0.98f);
    }

    @Override
    public void pSetProgressValue(int value) {
        circleProgressViewSuggest.setValue(value);
    }

    @Override
    public void pLoadData(TripResponse trip) {
        // The label counts the origin leg as well: int addition runs before string concatenation,
        // so 2 middle stops display as 3. With no middle stops the row's visibility is left as the
        // layout set it.
        if (trip.getTripMiddleDests() != null && trip.getTripMiddleDests().size() > 0) {
            llMultiDestination.setVisibility(View.VISIBLE);
            tvMultiDestination.setText(trip.getTripMiddleDests().size() + 1 + " مقصدی");
        }
        // Duration is divided by 60 and truncated for a minutes label, so 150 becomes 2.
        int dur = (int) (trip.getDurTo() / 60.0);
        String duration = dur + " دقیقه";
        // A nonzero distance under 1000 is shown as whole meters (850 gives 850). Anything else,
        // zero included, is shown in kilometers as a float (2500 gives 2.5, 0 gives 0.0).
        String distance = (trip.getDisTo() < 1000 && trip.getDisTo() != 0) ? (int) trip.getDisTo() + " متر " : (float) (trip.getDisTo() / 1000.0) + " کیلومتر ";
        tvDurationSuggest.setText(duration);
        tvDistanceSuggest.setText(distance);
        // initNama runs before getNamaFrom and getNamaTo are read below.
        trip.initNama();
        // Each address line is a gray prefix span followed by the address. The "" + converts the
        // address to a string, so a null address prints as the text null.
        SpannableStringBuilder sb1 = new SpannableStringBuilder();
        SpannableString sb1_str = new SpannableString("از: ");
        sb1_str.setSpan(new ForegroundColorSpan(Color.GRAY), 0, sb1_str.length(), 0);
        sb1.append(sb1_str);
        sb1.append("" + trip.getNamaFrom().getReverse().getAddressInfo().getLocalAddress());
        tvFromAddressSuggest.setText(sb1, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder sb2 = new SpannableStringBuilder();
        SpannableString sb2_str = new SpannableString("به: ");
        sb2_str.setSpan(new ForegroundColorSpan(Color.GRAY), 0, sb2_str.length(), 0);
        sb2.append(sb2_str);
        sb2.append("" + trip.getNamaTo().getReverse().getAddressInfo().getLocalAddress());
        tvToAddressSuggest.setText(sb2, TextView.BufferType.SPANNABLE);


        // The driver's share is formatted by Utils.getCurrencySeprated and followed by a currency
        // word.
        tvDriverShareSuggest.setText(Utils.getCurrencySeprated(trip.getYourShare()) + " تومان");


        // m counts the options whose value is exactly the string "true"; null values are skipped.
        // modelArray keeps those options in their original order, so m always equals
        // modelArray.size().
        int m = 0;
        List<TripOptionModel> modelArray = new ArrayList<>();
        for (int i = 0; i < trip.getTripOptions().size(); i++) {
            if (trip.getTripOptions().get(i).getValue() != null && trip.getTripOptions().get(i).getValue().equals("true")) {
                m++;
                modelArray.add(trip.getTripOptions().get(i));
            }
        }

        // The number of enabled options picks which of the three labels show. With none, the whole
        // setting row is hidden and a top-margin spacer is shown instead. No other branch here
        // makes rlSetting visible again.
        if (m == 0) {
            rlSetting.setVisibility(View.GONE);
            rlSuggestTopMargin.setVisibility(View.VISIBLE);
        } else if (m == 1) {
            // A single option goes in the middle label, and the two outer labels are hidden but
            // keep their space.
            String mStr = modelArray.get(0).getName();
            // A stopDuration option shows its first child's getValueFa plus a stop word instead of
            // its name, so it needs at least one child.
            if (modelArray.get(0).getId().equals("stopDuration")) {
                mStr = modelArray.get(0).getChild().get(0).getValueFa() + " توقف";
            }
            tvOverLoadTripSuggest.setText(mStr);
            tvIsTripSuggest.setVisibility(View.INVISIBLE);
            tvOverLoadTripSuggest.setVisibility(View.VISIBLE);
            tvIsStopTripSuggest.setVisibility(View.INVISIBLE);

        } else if (m == 2) {
            // With two options, the first goes in the left label and the second in the right
            // label, and the middle one is hidden.
            String mStr1 = modelArray.get(0).getName();
            if (modelArray.get(0).getId().equals("stopDuration")) {
                mStr1 = modelArray.get(0).getChild().get(0).getValueFa() + " توقف";
            }
            tvIsTripSuggest.setText(mStr1);

            String mStr2 = modelArray.get(1).getName();
            if (modelArray.get(1).getId().equals("stopDuration")) {
                mStr2 = modelArray.get(1).getChild().get(0).getValueFa() + " توقف";
            }
            tvIsStopTripSuggest.setText(mStr2);
            tvIsTripSuggest.setVisibility(View.VISIBLE);
            tvOverLoadTripSuggest.setVisibility(View.INVISIBLE);
            tvIsStopTripSuggest.setVisibility(View.VISIBLE);

        } else if (m > 2) {
            // With three or more options, the first three fill the three labels in order; any
            // further options are not shown.
            String mStr1 = modelArray.get(0).getName();
            if (modelArray.get(0).getId().equals("stopDuration")) {
                mStr1 = modelArray.get(0).getChild().get(0).getValueFa() + " توقف";
            }
            tvIsTripSuggest.setText(mStr1);

            String mStr2 = modelArray.get(1).getName();
            if (modelArray.get(1).getId().equals("stopDuration")) {
                mStr2 = modelArray.get(1).getChild().get(0).getValueFa() + " توقف";
            }
            tvOverLoadTripSuggest.setText(mStr2);

            String mStr3 = modelArray.get(2).getName();
            if (modelArray.get(2).getId().equals("stopDuration")) {
                mStr3 = modelArray.get(2).getChild().get(0).getValueFa() + " توقف";
            }
            tvIsStopTripSuggest.setText(mStr3);

            tvIsTripSuggest.setVisibility(View.VISIBLE);
            tvOverLoadTripSuggest.setVisibility(View.VISIBLE);
            tvIsStopTripSuggest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Otto calls this for each posted OttoToken while the fragment is registered, and the
     * presenter interprets the token.
     */
    @Subscribe
    public void answerAvailable(OttoToken answerResponse) {
        mPresenter.answerAvailable(answerResponse);
    }

    @Override
    public void onClick(View v) {
        // Only the fab_gps id is handled, asking the presenter to move the map to the suggested
        // trip location.
        if (v.getId() == R.id.fab_gps) {
            mPresenter.animateToSuggestLocation();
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
