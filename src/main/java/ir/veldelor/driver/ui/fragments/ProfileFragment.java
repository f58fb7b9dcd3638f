/*
 * Shows the driver's home profile screen: name, car, plate, credit, today's earnings, score, inbox
 * badge and a traffic switch, all filled from the shared driver info in G.DATA_FIELD. A
 * ProfilePresenter, built in onCreateView, drives the screen through the ProfileView callbacks
 * such as pLoadData, progress, alerts and swipe setup, and taps go back to it as navigation calls.
 * While progress is shown the presenter's lock flag is set, and both onClick and the traffic
 * switch listener check it. Bus events reach answerAvailable only between onResume and onPause and
 * are handed straight to the presenter.
 */
package ir.veldelor.driver.ui.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.user.DriverInfoModel;
import ir.veldelor.driver.callback.SwipeButtonCallBack;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.classes.enums.SwipeButtonEnum;
import ir.veldelor.driver.ui.presenter.ProfilePresenter;
import ir.veldelor.driver.utility.AppPreferences;
import ir.veldelor.driver.utility.Utils;
import ir.veldelor.driver.utility.ViewUtils;
import ir.veldelor.driver.widgets.ChistaMaterialProgressBar;
import ir.veldelor.driver.widgets.ChistaSwipeButton;

public class ProfileFragment extends BaseFragment implements ProfilePresenter.ProfileView, View.OnClickListener {

    private final String FRAGMENT_TAG = "ProfileFragment";
    View mFragmentView;
    ProfilePresenter mPresenter;

    @BindView(R.id.profile_iv_driver)
    ImageView ivDriverProfile;
    @BindView(R.id.profile_iv_car)
    ImageView ivCarProfile;
    @BindView(R.id.profile_tv_driver_name)
    TextView tvNameProfile;
    @BindView(R.id.profile_tv_car_name)
    TextView tvCarInfoProfile;
    @BindView(R.id.profile_tv_plate_value_normal)
    TextView tvPlateValueProfile;
    @BindView(R.id.profile_tv_plate_code_normal)
    TextView tvPlateCodeProfile;
    @BindView(R.id.profile_tv_earn_today)
    TextView tvFinanceTodayProfile;
    @BindView(R.id.profile_tv_earn_today_text)
    TextView tvFinanceTodayProfileText;
    @BindView(R.id.profile_tv_credit)
    TextView tvCreditProfile;
    @BindView(R.id.profile_tv_credit_text)
    TextView tvCreditProfileText;
    @BindView(R.id.profile_tv_credit_pay)
    TextView tvCreditPayProfile;
    @BindView(R.id.profile_rl_credit_pay)
    RelativeLayout rlCreditPayProfile;
    @BindView(R.id.profile_switch_traffic)
    SwitchButton sbTrafficProfile;
    @BindView(R.id.profile_ll_traffic)
    LinearLayout llTrafficProfile;
    @BindView(R.id.profile_rl_message_count)
    RelativeLayout rlMessageCount;
    @BindView(R.id.rl_profile_drawer)
    RelativeLayout rlNavigationDrawer;
    @BindView(R.id.profile_rl_inbox_count)
    RelativeLayout rlInboxCount;
    @BindView(R.id.profile_progress_bar)
    ChistaMaterialProgressBar profileProgressBar;
    @BindView(R.id.profile_tv_rate)
    TextView tvRateProfile;
    @BindView(R.id.profile_ll_driver_name)
    LinearLayout llNameProfile;
    @BindView(R.id.profile_ll_driver_earn)
    LinearLayout llEarnProfile;
    @BindView(R.id.profile_ll_driver_score)
    LinearLayout llScoreProfile;
    @BindView(R.id.profile_tv_internet_speed)
    TextView tvInternetSpeed;
    @BindView(R.id.profile_data_view)
    View vDataView;
    @BindView(R.id.fragment_driver_swipe_button)
    ChistaSwipeButton swipeButton;
    /**
     * Set around each programmatic setChecked on the traffic switch, so the change listener can
     * tell those changes from the driver's own toggles and skip reporting them to the presenter.
     */
    private boolean isSwitchTrafficByProgram;

    @Override
    public String getTagName() {
        return FRAGMENT_TAG;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        addLog("onCreateView");
        // Inflated without attaching to the container; ButterKnife then fills the @BindView
        // fields, so no bound field may be touched before the bind call.
        mFragmentView = inflater.inflate(R.layout.fragment_driver_profile, container, false);
        ButterKnife.bind(this, mFragmentView);
        keyboardHide(getActivity());

        // Built after binding, since the ProfileView callbacks the presenter can invoke write to
        // the bound views.
        mPresenter = new ProfilePresenter(this, getActivity());
        mPresenter.onCreate();

        // All six click targets share onClick, which picks the action by view id.
        rlMessageCount.setOnClickListener(this);
        rlNavigationDrawer.setOnClickListener(this);
        llNameProfile.setOnClickListener(this);
        llEarnProfile.setOnClickListener(this);
        llScoreProfile.setOnClickListener(this);
        rlCreditPayProfile.setOnClickListener(this);

        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        addLog("onResume");
        // Registered only while resumed; onPause unregisters, so bus events posted while paused
        // never reach answerAvailable.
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
    public void onDestroy() {
        // The presenter is shut down before the base class teardown runs.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1013 is handled here. An empty result array, as for an interrupted
        // request, counts as a denial and just re-arms the swipe button so the driver can try
        // again.
        if (requestCode == 1013) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.driverWantTrip();
            } else {
                pInitSwipe();
            }
        }
    }

    @Override
    public void pInitSwipe() {
        // Re-arms the swipe button in ACCEPT mode; a completed swipe asks the presenter to put the
        // driver up for trips, and reject does nothing.
        swipeButton.initSwipe(SwipeButtonEnum.ACCEPT, false, new SwipeButtonCallBack() {
            @Override
            public void accept() {
                mPresenter.driverWantTrip();
            }

            @Override
            public void reject() {

            }
        });
    }

    @Override
    public void pLoadData() {

        try {

            // Falls back to the copy in AppPreferences when the in-memory info is null. The whole
            // body sits in a try, so a null there or any later failure is printed and every view
            // after the failing step keeps its old content.
            if (G.DATA_FIELD.getUserInfo() == null) {
                G.DATA_FIELD.setUserInfo(AppPreferences.getUserInfo());
            }

            DriverInfoModel userInfo = G.DATA_FIELD.getUserInfo();
            boolean isInProfileConfirm = G.DATA_FIELD.isUpdateProfile();
            tvNameProfile.setText(userInfo.getName());
            tvCarInfoProfile.setText(userInfo.getBrand() + " ، " + userInfo.getColor());
            tvPlateValueProfile.setText(userInfo.getLicensePlateSecond() + " " + userInfo.getLicensePlateLetter() + " " + userInfo.getLicensePlateFirst());
            tvPlateCodeProfile.setText(userInfo.getLicensePlateCode() + "");

            //region pay
            if (isInProfileConfirm && userInfo.getCreditPay() >= userInfo.getMinimumPay()) {
                // Payment is enabled only when the profile update flag is set and the payable
                // credit reaches the minimum; equality counts, so creditPay 50000 with minimumPay
                // 50000 enables it, while 49999 disables it.
                rlCreditPayProfile.setEnabled(true);
                tvCreditPayProfile.setEnabled(true);
                tvCreditPayProfile.setTextColor(getResources().getColor(R.color.colorPayEnable));
            } else {
                rlCreditPayProfile.setEnabled(false);
                tvCreditPayProfile.setEnabled(false);
                tvCreditPayProfile.setTextColor(getResources().getColor(R.color.colorPayDisable));
            }
            //endregion

            //region credit
            int credit = userInfo.getCredit();
            // The sign comes from the raw credit and the amount is shown without it, sign after:
            // credit -15000 gives sign "-" and prints 15000 in separated form, then "-", then the
            // currency word; zero gets a blank in place of a sign.
            String sign = (userInfo.getCredit() < 0) ? "-" : ((userInfo.getCredit() > 0) ? "+" : " ");
            credit = Math.abs(credit);
            tvCreditProfile.setText(String.format(" %s %s تومان", Utils.getCurrencySeprated(credit), sign));
            tvCreditProfileText.setText(" ");
            //endregion

            //region traffic
            isSwitchTrafficByProgram = true;
            // The flag is raised around setChecked so a listener installed by an earlier pLoadData
            // call does not send this value back to the presenter.
            sbTrafficProfile.setChecked(userInfo.isTraffic());
            isSwitchTrafficByProgram = false;
            //endregion

            //region finance
            tvFinanceTodayProfile.setText("" + Utils.getCurrencySeprated(userInfo.getFinanceToday()));
            tvFinanceTodayProfileText.setText(" تومان");
            //endregion

            if (userInfo.isTrafficNeeded()) {
                // The traffic row is shown only when the driver info says traffic is needed.
                llTrafficProfile.setVisibility(View.VISIBLE);
            } else {
                llTrafficProfile.setVisibility(View.GONE);
            }

            // to prevent changeEvent call
            isSwitchTrafficByProgram = true;
            if (userInfo.isTraffic()) {
                sbTrafficProfile.setChecked(true);
            } else {
                sbTrafficProfile.setChecked(false);
            }
            isSwitchTrafficByProgram = false;
            // A fresh listener replaces the previous one on each load. While the layout is locked,
            // a toggle is pushed back to its prior state and the presenter is not told; otherwise
            // only toggles not made under the flag reach setTrafficState.
            sbTrafficProfile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (mPresenter.isLockLayout()) {
                        sbTrafficProfile.setChecked(!isChecked);
                    } else {
                        if (!isSwitchTrafficByProgram) {
                            mPresenter.setTrafficState(isChecked);
                        }
                    }
                }
            });

            ViewUtils.loadImage(getActivity(), userInfo.getImg(), ivDriverProfile, R.drawable.icon_profile_new);
            ViewUtils.loadImage(getActivity(), userInfo.getImgFront(), ivCarProfile, R.drawable.ic_car_default);

            //region navigation drawer
            G.getBus().post(new OttoToken(BusActionEnum.INIT_NAVIGATION_DRAWER, null));
            //endregion

            //region message count text
            if (userInfo.getConfig().getCountMsg() == 0) {
                // A zero count hides the inbox badge; any other count shows it and raises a
                // notification, which repeats on each load while the count stays non-zero.
                rlInboxCount.setVisibility(View.GONE);
            } else {
                rlInboxCount.setVisibility(View.VISIBLE);
                Utils.showNotification(getActivity(), "پیام جدید دارید");
            }
            //endregion

            //region rate
            tvRateProfile.setText("" + (userInfo.getFinalScore()));
            //endregion

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void pHideDataView() {
        vDataView.setVisibility(View.GONE);
    }

    @Override
    public void pShowDataView() {
        vDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void pShowGpsAlert() {
        ViewUtils.alertGPSAccess(getActivity(), true, false);
    }

    @Override
    public void pShowAlert(String strMessage) {
        ViewUtils.showMessage(strMessage, getActivity());
    }

    @Override
    public void setTrafficSwitch(boolean isChecked) {
        // Lets the presenter move the switch without the listener echoing the change back to
        // setTrafficState.
        isSwitchTrafficByProgram = true;
        sbTrafficProfile.setChecked(isChecked);
        isSwitchTrafficByProgram = false;
    }

    @Override
    public void pShowProgress() {
        // The layout is locked before the bar appears, so clicks and traffic toggles are refused
        // for as long as it is visible; pHideProgress undoes both.
        mPresenter.setLockLayout(true);
        profileProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pHideProgress() {
        mPresenter.setLockLayout(false);
        profileProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void pShowNetworkError(boolean isTimeOut) {
        baseShowNetworkError(isTimeOut);
    }

    @Override
    public void onClick(View v) {

        // Taps during a lock are dropped, not queued.
        if (mPresenter.isLockLayout()) {
            return;
        }

        // Ids not listed below do nothing.
        switch (v.getId()) {
            case R.id.rl_profile_drawer:
                mPresenter.openMenu();
                break;

            case R.id.profile_rl_message_count:
                mPresenter.gotoMessage();
                break;

            case R.id.profile_ll_driver_name:
                mPresenter.gotoProfile();
                break;

            case R.id.profile_ll_driver_earn:
                mPresenter.gotoEarnHistory();
                break;

            case R.id.profile_ll_driver_score:
                mPresenter.gotoScore();
                break;

            case R.id.profile_rl_credit_pay:
                mPresenter.gotoPayment();
                break;
        }
    }

    @Subscribe
    public void answerAvailable(OttoToken token) {
        // Every bus token is forwarded unfiltered; the presenter decides which actions matter.
        mPresenter.answerAvailable(token);
    }

}
