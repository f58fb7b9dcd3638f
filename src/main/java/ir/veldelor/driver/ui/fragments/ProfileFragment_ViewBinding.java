/*
 * Connects each @BindView field of ProfileFragment to the view with the matching id under a root
 * view, and later releases them. ButterKnife.bind in ProfileFragment.onCreateView reaches this
 * class by its name and passes the fragment and its inflated layout. The constructor sets every
 * field at once and unbind clears the same fields, so both lists must be kept in step with the
 * fields in ProfileFragment whenever a binding is added or removed.
 */
package ir.veldelor.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import ir.veldelor.driver.R;
import ir.veldelor.driver.widgets.ChistaMaterialProgressBar;
import ir.veldelor.driver.widgets.ChistaSwipeButton;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks a binder that has already been released.
   */
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the layout or the view is not of the
    // named class, and the quoted field name goes into that error, so a bad layout stops here
    // rather than showing up later as a null field.
    target.ivDriverProfile = Utils.findRequiredViewAsType(source, R.id.profile_iv_driver, "field 'ivDriverProfile'", ImageView.class);
    target.ivCarProfile = Utils.findRequiredViewAsType(source, R.id.profile_iv_car, "field 'ivCarProfile'", ImageView.class);
    target.tvNameProfile = Utils.findRequiredViewAsType(source, R.id.profile_tv_driver_name, "field 'tvNameProfile'", TextView.class);
    target.tvCarInfoProfile = Utils.findRequiredViewAsType(source, R.id.profile_tv_car_name, "field 'tvCarInfoProfile'", TextView.class);
    target.tvPlateValueProfile = Utils.findRequiredViewAsType(source, R.id.profile_tv_plate_value_normal, "field 'tvPlateValueProfile'", TextView.class);
    target.tvPlateCodeProfile = Utils.findRequiredViewAsType(source, R.id.profile_tv_plate_code_normal, "field 'tvPlateCodeProfile'", TextView.class);
    target.tvFinanceTodayProfile = Utils.findRequiredViewAsType(source, R.id.profile_tv_earn_today, "field 'tvFinanceTodayProfile'", TextView.class);
    target.tvFinanceTodayProfileText = Utils.findRequiredViewAsType(source, R.id.profile_tv_earn_today_text, "field 'tvFinanceTodayProfileText'", TextView.class);
    target.tvCreditProfile = Utils.findRequiredViewAsType(source, R.id.profile_tv_credit, "field 'tvCreditProfile'", TextView.class);
    target.tvCreditProfileText = Utils.findRequiredViewAsType(source, R.id.profile_tv_credit_text, "field 'tvCreditProfileText'", TextView.class);
    target.tvCreditPayProfile = Utils.findRequiredViewAsType(source, R.id.profile_tv_credit_pay, "field 'tvCreditPayProfile'", TextView.class);
    target.rlCreditPayProfile = Utils.findRequiredViewAsType(source, R.id.profile_rl_credit_pay, "field 'rlCreditPayProfile'", RelativeLayout.class);
    target.sbTrafficProfile = Utils.findRequiredViewAsType(source, R.id.profile_switch_traffic, "field 'sbTrafficProfile'", SwitchButton.class);
    target.llTrafficProfile = Utils.findRequiredViewAsType(source, R.id.profile_ll_traffic, "field 'llTrafficProfile'", LinearLayout.class);
    target.rlMessageCount = Utils.findRequiredViewAsType(source, R.id.profile_rl_message_count, "field 'rlMessageCount'", RelativeLayout.class);
    target.rlNavigationDrawer = Utils.findRequiredViewAsType(source, R.id.rl_profile_drawer, "field 'rlNavigationDrawer'", RelativeLayout.class);
    target.rlInboxCount = Utils.findRequiredViewAsType(source, R.id.profile_rl_inbox_count, "field 'rlInboxCount'", RelativeLayout.class);
    target.profileProgressBar = Utils.findRequiredViewAsType(source, R.id.profile_progress_bar, "field 'profileProgressBar'", ChistaMaterialProgressBar.class);
    target.tvRateProfile = Utils.findRequiredViewAsType(source, R.id.profile_tv_rate, "field 'tvRateProfile'", TextView.class);
    target.llNameProfile = Utils.findRequiredViewAsType(source, R.id.profile_ll_driver_name, "field 'llNameProfile'", LinearLayout.class);
    target.llEarnProfile = Utils.findRequiredViewAsType(source, R.id.profile_ll_driver_earn, "field 'llEarnProfile'", LinearLayout.class);
    target.llScoreProfile = Utils.findRequiredViewAsType(source, R.id.profile_ll_driver_score, "field 'llScoreProfile'", LinearLayout.class);
    target.tvInternetSpeed = Utils.findRequiredViewAsType(source, R.id.profile_tv_internet_speed, "field 'tvInternetSpeed'", TextView.class);
    // vDataView is declared as a plain View, so only its presence is checked, not its type.
    target.vDataView = Utils.findRequiredView(source, R.id.profile_data_view, "field 'vDataView'");
    target.swipeButton = Utils.findRequiredViewAsType(source, R.id.fragment_driver_swipe_button, "field 'swipeButton'", ChistaSwipeButton.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared before the views, so a second unbind
    // finds null and throws instead of clearing twice.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the fragment's references to the bound views; code that touches
    // any of them after unbind gets null.
    target.ivDriverProfile = null;
    target.ivCarProfile = null;
    target.tvNameProfile = null;
    target.tvCarInfoProfile = null;
    target.tvPlateValueProfile = null;
    target.tvPlateCodeProfile = null;
    target.tvFinanceTodayProfile = null;
    target.tvFinanceTodayProfileText = null;
    target.tvCreditProfile = null;
    target.tvCreditProfileText = null;
    target.tvCreditPayProfile = null;
    target.rlCreditPayProfile = null;
    target.sbTrafficProfile = null;
    target.llTrafficProfile = null;
    target.rlMessageCount = null;
    target.rlNavigationDrawer = null;
    target.rlInboxCount = null;
    target.profileProgressBar = null;
    target.tvRateProfile = null;
    target.llNameProfile = null;
    target.llEarnProfile = null;
    target.llScoreProfile = null;
    target.tvInternetSpeed = null;
    target.vDataView = null;
    target.swipeButton = null;
  }
}
