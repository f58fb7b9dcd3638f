/*
 * Generated ButterKnife binder for the profile screen. The constructor looks up each of the
 * thirteen annotated fields by id in the inflated view, checking its class, and assigns it. unbind
 * sets every one of those fields back to null and forbids a second call.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.veldelor.driver.R;

public class NavProfileFragment_ViewBinding implements Unbinder {
  private NavProfileFragment target;

  /**
   * Any id missing from the layout, or any view of the wrong class, makes the lookup throw before
   * the fragment can use its fields.
   */
  public NavProfileFragment_ViewBinding(NavProfileFragment target, View source) {
    this.target = target;

    target.rateValue = Utils.findRequiredViewAsType(source, R.id.nav_profile_rate_value, "field 'rateValue'", TextView.class);
    target.rateBar = Utils.findRequiredViewAsType(source, R.id.nav_profile_rate_bar, "field 'rateBar'", RatingBar.class);
    // The photo view must be a CircleImageView, matching the field's declared type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.nav_profile_iv_image, "field 'ivImage'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.nav_profile_name, "field 'tvName'", TextView.class);
    target.tvNationalCode = Utils.findRequiredViewAsType(source, R.id.nav_profile_national_code, "field 'tvNationalCode'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.nav_profile_city, "field 'tvCity'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.nav_profile_static_phone, "field 'tvPhone'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.nav_profile_mobile, "field 'tvMobile'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.nav_profile_home_address, "field 'tvAddress'", TextView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.nav_profile_car_info, "field 'tvCarInfo'", TextView.class);
    target.tvPercentValue = Utils.findRequiredViewAsType(source, R.id.nav_profile_percent_value, "field 'tvPercentValue'", TextView.class);
    target.tvTripCount = Utils.findRequiredViewAsType(source, R.id.nav_profile_trip_count, "field 'tvTripCount'", TextView.class);
    target.tvCreditCard = Utils.findRequiredViewAsType(source, R.id.nav_profile_cc_number, "field 'tvCreditCard'", TextView.class);
  }

  /**
   * Clearing every view field lets the inflated views be released once the fragment's views are
   * gone.
   */
  @Override
  public void unbind() {
    NavProfileFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order the constructor assigned them, and all thirteen are
    // covered.
    target.rateValue = null;
    target.rateBar = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvNationalCode = null;
    target.tvCity = null;
    target.tvPhone = null;
    target.tvMobile = null;
    target.tvAddress = null;
    target.tvCarInfo = null;
    target.tvPercentValue = null;
    target.tvTripCount = null;
    target.tvCreditCard = null;
  }
}
