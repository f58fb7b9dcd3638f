/*
 * Connects a LoginFragment to the views of its inflated layout and releases them again later. The
 * constructor looks up each view in source by resource id and writes it straight into a field of
 * the fragment, so those fields must be visible from this package. unbind clears the same fields.
 * The views form three groups: the mobile-number step, the SMS-code step with its resend and call
 * timers, and the captcha step. The constructor must run after the layout is inflated, and unbind
 * may run only once after it.
 */
package ir.veldelor.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;
import ir.veldelor.driver.widgets.ChistaLoginMobileInput;
import ir.veldelor.driver.widgets.ChistaPinEntryEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields receive the views. It becomes null once unbind has run, which is how
   * a second unbind is detected.
   */
  private LoginFragment target;

  /**
   * Every lookup is required. If an id is absent from source, ButterKnife throws
   * IllegalStateException naming the field from the description string, so a layout missing any of
   * these ids fails here rather than later with a null field.
   */
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // The AsType variant also casts the view to the given class and throws IllegalStateException
    // if the view under that id has another type. For example, ic_splash_logo must be an
    // ImageView.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ic_splash_logo, "field 'ivLogo'", ImageView.class);
    // Plain findRequiredView returns a View, so fields bound this way need no particular widget
    // type.
    target.progressbar = Utils.findRequiredView(source, R.id.login_progress_bar, "field 'progressbar'");
    target.vMobileInput = Utils.findRequiredViewAsType(source, R.id.login_widget_enter_mobile, "field 'vMobileInput'", ChistaLoginMobileInput.class);
    target.vEnterMobileShadow = Utils.findRequiredView(source, R.id.login_enter_mobile_fl_shadow, "field 'vEnterMobileShadow'");
    target.vLoginMobile = Utils.findRequiredView(source, R.id.login_view_rl_mobile, "field 'vLoginMobile'");
    target.ivBack = Utils.findRequiredView(source, R.id.login_enter_mobile_iv_back, "field 'ivBack'");
    target.fabMobile = Utils.findRequiredView(source, R.id.login_fab_mobile_next, "field 'fabMobile'");
    target.chbMobile = Utils.findRequiredViewAsType(source, R.id.login_mobile_chb, "field 'chbMobile'", AppCompatCheckBox.class);
    target.chbMobileTitle = Utils.findRequiredViewAsType(source, R.id.login_mobile_chb_tv, "field 'chbMobileTitle'", TextView.class);
    target.btnMobileNext = Utils.findRequiredViewAsType(source, R.id.login_fab_mobile_next_tv, "field 'btnMobileNext'", TextView.class);
    // From here on the views belong to the SMS-code step, which has two timer rows: one for
    // requesting the code again and one for the call request.
    target.vSms = Utils.findRequiredView(source, R.id.login_view_rl_sms, "field 'vSms'");
    target.vSmsFab = Utils.findRequiredView(source, R.id.login_fab_sms_next, "field 'vSmsFab'");
    target.vSmsBottom = Utils.findRequiredView(source, R.id.login_rl_sms, "field 'vSmsBottom'");
    target.vSmsTvTitle = Utils.findRequiredViewAsType(source, R.id.login_sms_tv_title, "field 'vSmsTvTitle'", TextView.class);
    target.vSmsCodeInput = Utils.findRequiredViewAsType(source, R.id.login_sms_code_input, "field 'vSmsCodeInput'", ChistaPinEntryEditText.class);
    target.vSmsCodeError = Utils.findRequiredViewAsType(source, R.id.login_sms_code_input_error, "field 'vSmsCodeError'", TextView.class);
    target.vSmsTvTimer = Utils.findRequiredViewAsType(source, R.id.login_sms_tv_timer, "field 'vSmsTvTimer'", TextView.class);
    target.vSmsTvCodeRequest = Utils.findRequiredViewAsType(source, R.id.login_sms_tv_code, "field 'vSmsTvCodeRequest'", TextView.class);
    target.cSmsllTimer = Utils.findRequiredView(source, R.id.login_sms_ll_timer, "field 'cSmsllTimer'");
    target.vSmsTvCallRequest = Utils.findRequiredViewAsType(source, R.id.login_sms_tv_call, "field 'vSmsTvCallRequest'", TextView.class);
    target.cSmsllTimerCall = Utils.findRequiredView(source, R.id.login_call_ll_timer, "field 'cSmsllTimerCall'");
    target.vSmsTvTimerCall = Utils.findRequiredViewAsType(source, R.id.login_call_tv_timer, "field 'vSmsTvTimerCall'", TextView.class);
    // The remaining views make up the captcha step. vCaptchaInput uses the same widget type as
    // vMobileInput.
    target.vCaptcha = Utils.findRequiredView(source, R.id.login_view_rl_captcha, "field 'vCaptcha'");
    target.vCaptchaBottom = Utils.findRequiredView(source, R.id.login_rl_captcha, "field 'vCaptchaBottom'");
    target.vCaptchaRefresh = Utils.findRequiredView(source, R.id.login_captcha_tv_refresh, "field 'vCaptchaRefresh'");
    target.vCaptchaImage = Utils.findRequiredViewAsType(source, R.id.login_captcha_iv_captcha, "field 'vCaptchaImage'", ImageView.class);
    target.vCaptchaInput = Utils.findRequiredViewAsType(source, R.id.login_captcha_et_captcha, "field 'vCaptchaInput'", ChistaLoginMobileInput.class);
    target.vCaptchaFab = Utils.findRequiredView(source, R.id.login_captcha_fab_next, "field 'vCaptchaFab'");
  }

  /**
   * Drops the link to the fragment before nulling its fields, so the fragment keeps none of these
   * views once unbinding is done.
   */
  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.progressbar = null;
    target.vMobileInput = null;
    target.vEnterMobileShadow = null;
    target.vLoginMobile = null;
    target.ivBack = null;
    target.fabMobile = null;
    target.chbMobile = null;
    target.chbMobileTitle = null;
    target.btnMobileNext = null;
    target.vSms = null;
    target.vSmsFab = null;
    target.vSmsBottom = null;
    target.vSmsTvTitle = null;
    target.vSmsCodeInput = null;
    target.vSmsCodeError = null;
    target.vSmsTvTimer = null;
    target.vSmsTvCodeRequest = null;
    target.cSmsllTimer = null;
    target.vSmsTvCallRequest = null;
    target.cSmsllTimerCall = null;
    target.vSmsTvTimerCall = null;
    target.vCaptcha = null;
    target.vCaptchaBottom = null;
    target.vCaptchaRefresh = null;
    target.vCaptchaImage = null;
    target.vCaptchaInput = null;
    target.vCaptchaFab = null;
  }
}
