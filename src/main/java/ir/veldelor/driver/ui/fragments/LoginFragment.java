/*
 * Runs the login screen as the passive view for LoginPresenter: it binds the layout, passes clicks
 * and lifecycle events to the presenter, and the presenter calls back through the p-prefixed
 * methods to move between the mobile, SMS-code and captcha panels with slide animations. A bottom
 * sheet starts hidden. It is raised to collapsed when the logo animation in pStartAnim ends, and
 * each state it settles in is reported back to the presenter. Two countdown runnables, one for the
 * code-request link and one for the call-request link, share their counters and busy flags with
 * pResetSmsHandler. Bus events reach answerAvailable only between onResume and onPause.
 */
package ir.veldelor.driver.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MotionEventCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.callback.OnAnimationCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.ui.presenter.LoginPresenter;
import ir.veldelor.driver.utility.AnimationUtils;
import ir.veldelor.driver.utility.IntentMaker;
import ir.veldelor.driver.utility.ViewUtils;
import ir.veldelor.driver.widgets.ChistaLoginMobileInput;
import ir.veldelor.driver.widgets.ChistaPinEntryEditText;

/**
 * Implements LoginPresenter.LoginView so the presenter can drive every screen change, and handles
 * all button clicks itself in onClick.
 */
public class LoginFragment extends BaseFragment implements LoginPresenter.LoginView, View.OnClickListener {


    private final String FRAGMENT_TAG = "LoginFragment";
    LoginPresenter loginPresenter;
    View mFragmentView;
    @BindView(R.id.login_enter_mobile_iv_back)
    View ivBack;
    @BindView(R.id.login_widget_enter_mobile)
    ChistaLoginMobileInput vMobileInput;
    @BindView(R.id.login_fab_mobile_next)
    View fabMobile;
    @BindView(R.id.login_fab_mobile_next_tv)
    TextView btnMobileNext;
    @BindView(R.id.login_progress_bar)
    View progressbar;
    @BindView(R.id.login_enter_mobile_fl_shadow)
    View vEnterMobileShadow;
    /**
     * Created in initBottomSheet, so it stays null until onCreateView has called that method;
     * pStartAnim and the back transitions rely on it.
     */
    BottomSheetBehavior behavior;
    CoordinatorLayout coordinatorLayout;
    /**
     * Seconds left on the code-request countdown. Each tick lowers it by one, and it goes back to
     * timeShowDefault when the countdown ends or pResetSmsHandler runs.
     */
    int timeShow = 60;
    /**
     * Same role as timeShow, but for the call-request countdown run by handleCallTimer.
     */
    int timeShowCall = 60;
    int timeShowDefault = 60;
    /**
     * The two busy flags stop a second countdown loop from starting while one is ticking. A loop
     * also ends on its next tick once its flag is false.
     */
    boolean isHandleCallWorking = false;
    boolean isHandleSmsWorking = false;
    /**
     * Holds the last settled sheet state, expanded or collapsed. It is restored whenever a drag
     * starts, so the sheet cannot be moved by hand. It stays 0 until the first expand or collapse.
     */
    private int sheetState;
    @BindView(R.id.login_view_rl_mobile)
    View vLoginMobile;
    @BindView(R.id.login_view_rl_sms)
    View vSms;
    @BindView(R.id.login_rl_sms)
    View vSmsBottom;
    @BindView(R.id.login_sms_tv_title)
    TextView vSmsTvTitle;
    @BindView(R.id.login_sms_tv_timer)
    TextView vSmsTvTimer;
    @BindView(R.id.login_sms_ll_timer)
    View cSmsllTimer;
    @BindView(R.id.login_sms_tv_call)
    TextView vSmsTvCallRequest;
    @BindView(R.id.login_sms_tv_code)
    TextView vSmsTvCodeRequest;
    @BindView(R.id.login_fab_sms_next)
    View vSmsFab;

    @BindView(R.id.login_call_ll_timer)
    View cSmsllTimerCall;
    @BindView(R.id.login_call_tv_timer)
    TextView vSmsTvTimerCall;

    @BindView(R.id.login_sms_code_input_error)
    TextView vSmsCodeError;
    @BindView(R.id.login_sms_code_input)
    ChistaPinEntryEditText vSmsCodeInput;

    @BindView(R.id.login_mobile_chb)
    AppCompatCheckBox chbMobile;
    @BindView(R.id.login_mobile_chb_tv)
    TextView chbMobileTitle;


    @BindView(R.id.login_view_rl_captcha)
    View vCaptcha;
    @BindView(R.id.login_rl_captcha)
    View vCaptchaBottom;
    @BindView(R.id.login_captcha_iv_captcha)
    ImageView vCaptchaImage;
    @BindView(R.id.login_captcha_et_captcha)
    ChistaLoginMobileInput vCaptchaInput;
    @BindView(R.id.login_captcha_tv_refresh)
    View vCaptchaRefresh;
    @BindView(R.id.login_captcha_fab_next)
    View vCaptchaFab;

    @BindView(R.id.ic_splash_logo)
    ImageView ivLogo;
    /**
     * True while vSmsCodeError is visible, so the pin listener clears the error only when one is
     * shown.
     */
    private boolean isShowErrorSms = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFragmentView = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding has to happen before any @BindView field below is used; before it they are all
        // null.
        ButterKnife.bind(this, mFragmentView);
        keyboardHide(getActivity());

        // The presenter is created before initBottomSheet because the sheet callback calls into it
        // on every settled state change.
        loginPresenter = new LoginPresenter(this, getActivity());
        loginPresenter.onCreate();

        initBottomSheet();

        vCaptchaInput.setGravity(Gravity.CENTER_HORIZONTAL);
        vCaptchaInput.setHint("           ");
        // The captcha field is centred and accepts at most 5 characters.
        vCaptchaInput.setMaxInput(5);
        vCaptchaInput.showInput(true);
        vCaptchaInput.setTouchClick();

        // Only the mobile panel starts visible. The SMS and captcha panels appear later through
        // the presenter-driven transitions.
        vSmsBottom.setVisibility(View.GONE);
        vSms.setVisibility(View.GONE);
        vCaptcha.setVisibility(View.GONE);
        vCaptchaBottom.setVisibility(View.GONE);


        ivBack.setOnClickListener(this);
        btnMobileNext.setOnClickListener(this);
        vSmsFab.setOnClickListener(this);
        vCaptchaFab.setOnClickListener(this);
        vCaptchaRefresh.setOnClickListener(this);
        vSmsTvCallRequest.setOnClickListener(this);
        vSmsTvCodeRequest.setOnClickListener(this);
        vMobileInput.setIsMobile(true);

        // Each change to the pin clears an SMS error shown earlier, so the message does not stay
        // up while the user retypes.
        vSmsCodeInput.setOnPinChangeListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                if (isShowErrorSms) pShowErrorSms("");
            }
        });

        initMobileView();

        return mFragmentView;
    }

    private void initMobileView() {
        // The next button starts disabled, and only the checkbox listener below enables it.
        disableBtn();

        // Tapping the checkbox caption opens the activity from IntentMaker.getGhavaninIntent; it
        // does not toggle the box.
        chbMobileTitle.setOnClickListener(view ->
                requireContext().startActivity(IntentMaker.getGhavaninIntent()));

        // Ticking enables the button and unticking disables it, so the mobile number can only be
        // sent while the box is ticked.
        chbMobile.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b)
                enableBtn();
            else disableBtn();
        });
    }

    /**
     * Enabled state and background colour are always changed together, so the colour shows whether
     * the button accepts clicks.
     */
    private void enableBtn() {
        btnMobileNext.setEnabled(true);
        btnMobileNext.setBackgroundColor(getResources().getColor(R.color.colorButton));
    }

    private void disableBtn() {
        btnMobileNext.setEnabled(false);
        btnMobileNext.setBackgroundColor(getResources().getColor(R.color.colorButtonDisable));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the presenter, which owns the permission request
        // logic.
        loginPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so answerAvailable receives bus events only while the
        // fragment is resumed.
        G.getBus().register(this);
        loginPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        G.getBus().unregister(this);
        keyboardHide(getActivity());
        loginPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the superclass finishes destroying the fragment.
        loginPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root view reference is dropped here; the bound child fields keep their views
        // until the next onCreateView rebinds them.
        mFragmentView = null;
    }

    @Override
    public void pStartAnim() {
        // The logo target y is a quarter of SIZE_FULL minus the sheet peek height. For example,
        // SIZE_FULL 1920 and h 800 give logH 560 and y 280. Integer division truncates before the
        // value becomes a float.
        int h = G.context.getResources().getDimensionPixelSize(R.dimen.login_ui_bottom_sheet_middle);
        int logH = ((G.SIZE_FULL - h) / 2);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivLogo, "y", logH / 2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(objectAnimator);
        // The listener is on the animator itself. When the 1000 ms move ends, the sheet goes from
        // hidden to collapsed, and the sheet callback then reports sheetCollapsed to the
        // presenter.
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator anim) {

            }

            @Override
            public void onAnimationEnd(Animator anim) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            @Override
            public void onAnimationCancel(Animator anim) {

            }

            @Override
            public void onAnimationRepeat(Animator anim) {

            }
        });

        animatorSet.start();
    }

    @Override
    public void pShowProgress() {
        // The presenter's layout lock is set while progress is shown and released in
        // pHideProgress, so the two calls must come in pairs.
        loginPresenter.setLockLayout(true);
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pHideProgress() {
        loginPresenter.setLockLayout(false);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void pMobileState() {
        // Expanding the sheet is reported back to the presenter as sheetExpanded through
        // onStateChanged.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void pMobileStateReady() {
        fabMobile.setVisibility(View.VISIBLE);
        vMobileInput.showInput(true);

        // Any failure of the slide animation is swallowed, so the shadow below is hidden in any
        // case. The back arrow becomes visible only when the slide starts.
        try {
            AnimationUtils.slideInRight(ivBack, getActivity(), new OnAnimationCallback() {
                @Override
                public void onStartAnimate() {
                    ivBack.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinishAnimate() {

                }
            });
        } catch (Exception ignored) {
        }
        vEnterMobileShadow.setVisibility(View.GONE);
    }

    @Override
    public void pBackStartFromMobile() {
        // The keyboard is hidden at once, and the panel reset runs 100 ms later on the main
        // thread.
        keyboardHide(getActivity());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fabMobile.setVisibility(View.GONE);
                ivLogo.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                vEnterMobileShadow.setVisibility(View.VISIBLE);
                vMobileInput.showInput(false);
                // The mobile number and the SMS pin are both cleared, so the next login attempt
                // starts from empty fields.
                vMobileInput.clearData();
                vSmsCodeInput.setText("");
                // Collapsing triggers the COLLAPSED branch of the sheet callback, which calls the
                // presenter's onResume and sheetCollapsed.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }, 100);
    }

    @Override
    public void pBackMobileFromSms() {
        // The pin is cleared before the SMS panel leaves, so a later return to it shows an empty
        // field.
        vSmsCodeInput.setText("");
        // The SMS panels slide out to the left and are set GONE only when their own animations
        // finish. The mobile panel and its next button slide in from the right at the same time.
        AnimationUtils.slideOutLeft(vSms, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {
                vSms.setVisibility(View.GONE);
            }
        });
        AnimationUtils.slideOutLeft(vSmsBottom, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {
                vSmsBottom.setVisibility(View.GONE);
            }
        });
        AnimationUtils.slideInRight(vLoginMobile, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {

            }
        });
        AnimationUtils.slideInRight(fabMobile, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {
                fabMobile.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinishAnimate() {

            }
        });
    }

    @Override
    public void pGoCaptchaFromSms() {
        // The back arrow stays hidden while the captcha shows. pBackMobileFromCaptcha and
        // pBackSmsFromCaptcha bring it back once the captcha bottom panel has slid out.
        ivBack.setVisibility(View.GONE);
        // These outgoing slides have empty callbacks and never change visibility. vSmsBottom is
        // set GONE only in the captcha bottom's finish callback, and vSms keeps its visibility
        // setting.
        AnimationUtils.slideOutLeft(vSmsBottom, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {

            }
        });

        AnimationUtils.slideOutLeft(vSms, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {

            }
        });

        AnimationUtils.slideInRight(vCaptcha, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {
                vCaptcha.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinishAnimate() {
                // The captcha field gets focus only after its panel has finished sliding in.
                vCaptchaInput.requestFocus();
            }
        });

        AnimationUtils.slideInRight(vCaptchaBottom, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {
                vCaptchaBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinishAnimate() {
                vSmsBottom.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void pGoCaptchaFromMobile() {
        // Same sequence as pGoCaptchaFromSms, except that the last finish callback hides the
        // mobile next button instead of the SMS bottom panel.
        ivBack.setVisibility(View.GONE);
        AnimationUtils.slideOutLeft(vSmsBottom, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {

            }
        });

        AnimationUtils.slideOutLeft(vSms, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {

            }
        });

        AnimationUtils.slideInRight(vCaptcha, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {
                vCaptcha.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinishAnimate() {
                vCaptchaInput.requestFocus();
            }
        });

        AnimationUtils.slideInRight(vCaptchaBottom, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {
                vCaptchaBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinishAnimate() {
                fabMobile.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void pGoSmsFromMobile() {
        // The call link colour is reset each time the SMS panel opens. The title is built from the
        // mobile number as it is typed in the input at that moment.
        vSmsTvCallRequest.setTextColor(getResources().getColor(R.color.colorLightBlue));
        vSmsTvTitle.setText("کد ارسال شده به " + vMobileInput.getText() + " را وارد نمایید");
        AnimationUtils.slideOutRight(fabMobile, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {
                fabMobile.setVisibility(View.GONE);
            }
        });
        AnimationUtils.slideOutRight(vLoginMobile, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {

            }
        });
        AnimationUtils.slideInLeft(vSms, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {
                vSms.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinishAnimate() {

            }
        });
        AnimationUtils.slideInLeft(vSmsBottom, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {
                vSmsBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinishAnimate() {
                // The code countdown starts only after the SMS bottom panel has finished sliding
                // in. handleTimerSms ignores the call if a countdown is already running.
                handleTimerSms();
                vSmsCodeInput.requestFocus();
            }
        });
    }

    @Override
    public void pBackMobileFromCaptcha() {
        // The mobile next button is shown at once. The captcha panels slide out to the right and
        // become GONE when their animations finish, and the back arrow returns with the bottom
        // panel.
        fabMobile.setVisibility(View.VISIBLE);
        AnimationUtils.slideOutRight(vCaptcha, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {
                vCaptcha.setVisibility(View.GONE);
                vMobileInput.requestFocus();
            }
        });

        AnimationUtils.slideOutRight(vCaptchaBottom, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {
                ivBack.setVisibility(View.VISIBLE);
                vCaptchaBottom.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void pBackSmsFromCaptcha() {
        // The SMS bottom panel is made visible at once, because the captcha transition set it
        // GONE. vSms was never hidden by that transition.
        vSmsBottom.setVisibility(View.VISIBLE);
        AnimationUtils.slideOutRight(vCaptcha, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {
                vCaptcha.setVisibility(View.GONE);
                vSmsCodeInput.requestFocus();
            }
        });

        AnimationUtils.slideOutRight(vCaptchaBottom, getActivity(), new OnAnimationCallback() {
            @Override
            public void onStartAnimate() {

            }

            @Override
            public void onFinishAnimate() {
                ivBack.setVisibility(View.VISIBLE);
                vCaptchaBottom.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void pResetSmsHandler() {
        // Both counters and both link and timer pairs are reset. A countdown that is already
        // ticking keeps running, and its next tick continues down from timeShowDefault, for
        // example 60 then 59.
        this.timeShow = timeShowDefault;
        vSmsTvTimer.setText(timeShowDefault + "");
        cSmsllTimer.setVisibility(View.VISIBLE);
        vSmsTvCodeRequest.setVisibility(View.GONE);

        this.timeShowCall = timeShowDefault;
        vSmsTvTimerCall.setText(timeShowDefault + "");
        vSmsTvCallRequest.setVisibility(View.VISIBLE);
        cSmsllTimerCall.setVisibility(View.GONE);
    }

    @Override
    public void pSmsHandlerCode() {
        // This delegates to handleTimerSms, so repeated calls while the countdown runs do nothing.
        handleTimerSms();
    }

    @Override
    public void pSmsHandlerCall() {
        handleCallTimer();
    }

    @Override
    public void pSetSmsCode(String code) {
        vSmsCodeInput.setText(code);
    }

    @Override
    public void pShowErrorSms(String message) {
        // A null or empty message hides the error and clears the flag; any other text shows it.
        // The text is set in both cases.
        if (TextUtils.isEmpty(message)) {
            isShowErrorSms = false;
            vSmsCodeError.setVisibility(View.GONE);
        } else {
            isShowErrorSms = true;
            vSmsCodeError.setVisibility(View.VISIBLE);
        }
        vSmsCodeError.setText(message);
    }

    @Override
    public void pShowErrorMobile(String message) {
        vMobileInput.setError(message);
    }

    @Override
    public void pShowErrorCaptcha(String message) {
        vCaptchaInput.setError(message);
    }

    @Override
    public void pCaptchaClearData() {
        vCaptchaInput.clearData();
    }

    @Override
    public void pShowNetworkError() {
        baseShowNetworkError(true);
    }

    @Override
    public void pShowCaptchaImage(String imageUrl) {
        // The transparent drawable is passed to ViewUtils.loadImageFullUrl together with the
        // captcha image URL.
        ViewUtils.loadImageFullUrl(G.context, imageUrl, vCaptchaImage, R.drawable.transparent);
    }

    @Override
    public void pKeyboardShow() {
        keyboardShow(getActivity());
    }

    @Override
    public void pKeyboardHide() {
        keyboardHide(getActivity());
    }


    @Override
    public void onClick(View view) {
        // Each clickable view is routed to one presenter call. The mobile, pin or captcha text is
        // read at click time and passed on as it is; ids with no case do nothing.
        switch (view.getId()) {
            case R.id.login_enter_mobile_iv_back:
                loginPresenter.onBackPressed();
                break;
            case R.id.login_fab_mobile_next_tv:
                loginPresenter.checkMobileExist(vMobileInput.getText());
                break;
            case R.id.login_sms_tv_code:
                loginPresenter.apiSmsCodeRequest();
                break;
            case R.id.login_sms_tv_call:
                loginPresenter.apiSmsCallRequest();
                break;
            case R.id.login_fab_sms_next:
                loginPresenter.apiSmsAccept(vSmsCodeInput.getText().toString());
                break;
            case R.id.login_captcha_tv_refresh:
                loginPresenter.apiLoadCaptcha();
                break;
            case R.id.login_captcha_fab_next:
                loginPresenter.apiConfirmCaptcha(vCaptchaInput.getText().toString());
                break;

        }
    }

    private void handleCallTimer() {
        // Trace: timeShowCall starts at 60. The first run happens at once and shows 59, then one
        // tick follows every 1000 ms. Single digits are padded, so 9 shows "09". At 0 the else
        // branch writes "00", puts the counter back to 60 and swaps the call link back in for the
        // timer.
        if (isHandleCallWorking) return;
        isHandleCallWorking = true;
        vSmsTvCallRequest.setVisibility(View.GONE);
        cSmsllTimerCall.setVisibility(View.VISIBLE);
        final Handler timeHandler = new Handler();
        timeHandler.post(new Runnable() {
            @Override
            public void run() {
                timeShowCall -= 1;
                String time = timeShowCall + "";
                if (time.length() == 1) time = "0" + time;
                // The check comes after the decrement, so the tick that reaches 0 ends the loop. A
                // cleared flag also ends it at the next tick.
                if (timeShowCall > 0 && isHandleCallWorking) {
                    vSmsTvTimerCall.setText(time);
                    timeHandler.postDelayed(this, 1000);
                } else {
                    isHandleCallWorking = false;
                    timeShowCall = timeShowDefault;
                    vSmsTvCallRequest.setVisibility(View.VISIBLE);
                    cSmsllTimerCall.setVisibility(View.GONE);
                    vSmsTvTimerCall.setText(time);
                }
            }
        });
    }

    private void handleTimerSms() {
        if (isHandleSmsWorking) return;
        isHandleSmsWorking = true;
        cSmsllTimer.setVisibility(View.VISIBLE);
        vSmsTvCodeRequest.setVisibility(View.GONE);
        final Handler timeHandler = new Handler();
        timeHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the call loop, the text is written before the check, so "00" is set just
                // before the timer row is hidden and the code-request link reappears.
                timeShow -= 1;
                String s = timeShow + "";
                if (s.length() == 1) s = "0" + s;
                vSmsTvTimer.setText(s);
                if (timeShow > 0 && isHandleSmsWorking) {
                    // Each tick posts the same runnable again, so only one chain of ticks exists
                    // per started countdown; the busy flag keeps a second chain from starting.
                    timeHandler.postDelayed(this, 1000);
                } else {
                    isHandleSmsWorking = false;
                    timeShow = timeShowDefault;
                    cSmsllTimer.setVisibility(View.GONE);
                    vSmsTvCodeRequest.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initBottomSheet() {
        coordinatorLayout = mFragmentView.findViewById(R.id.coordinatorlayout);
        // The sheet is looked up inside the coordinator layout, and the peek height below uses the
        // same dimension as pStartAnim, so the logo maths matches the collapsed sheet.
        behavior = BottomSheetBehavior.from(coordinatorLayout.findViewById(R.id.bottom_sheet));
        behavior.setPeekHeight(G.context.getResources().getDimensionPixelSize(R.dimen.login_ui_bottom_sheet_middle));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        // user dragging is undone by restoring the last settled state
                        try {
                            // Any drag is undone at once by returning to the last settled state.
                            // The try swallows any exception setState throws here.
                            behavior.setState(sheetState);
                        } catch (Exception ignored) {
                        }
                        break;
                    // Settling is ignored, so sheetState records only the expanded and collapsed
                    // states the sheet comes to rest in.
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        try {
                            sheetState = BottomSheetBehavior.STATE_EXPANDED;
                            // Exceptions thrown by the presenter here are swallowed, so a failure
                            // does not escape the sheet callback.
                            loginPresenter.sheetExpanded();
                        } catch (Exception ignored) {
                        }
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        try {
                            sheetState = BottomSheetBehavior.STATE_COLLAPSED;
                            // Each collapse first reruns the presenter's onResume and then calls
                            // sheetCollapsed, so resume logic runs again on every collapse as well
                            // as in the fragment's onResume.
                            loginPresenter.onResume();
                            loginPresenter.sheetCollapsed();
                        } catch (Exception ignored) {
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // A new touch listener is installed on every slide callback. It reports every
                // event except ACTION_DOWN as handled.
                bottomSheet.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return MotionEventCompat.getActionMasked(event) != MotionEvent.ACTION_DOWN;
                    }
                });
            }
        });
        // The sheet starts hidden; pStartAnim later collapses it after the logo animation.
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Subscribe
    public void answerAvailable(OttoToken ottoToken) {
        // Only two bus actions are handled and any other action is ignored. BACK_PRESSED goes to
        // the same presenter method as the back arrow click.
        switch (ottoToken.getAction()) {
            case BACK_PRESSED:
                loginPresenter.onBackPressed();
                break;
            case LOGIN_MOBILE:
                // LOGIN_MOBILE sets the presenter's login state to mobile.
                loginPresenter.setLoginState(LoginPresenter.LoginStateOperation.mobile);
                break;
        }
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getTagName() {
        // getTagName returns this tag, which stays the same for every instance.
        return FRAGMENT_TAG;
    }
}
