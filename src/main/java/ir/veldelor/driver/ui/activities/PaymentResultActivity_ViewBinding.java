/*
 * Assigns PaymentResultActivity's bound view fields from the view tree by resource id and clears
 * them on unbind, which is allowed once before it throws. Lookups through the one-argument
 * constructor start at the window's decor view, so the content view must already be set.
 */
package ir.veldelor.driver.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;

public class PaymentResultActivity_ViewBinding implements Unbinder {
  private PaymentResultActivity target;

  public PaymentResultActivity_ViewBinding(PaymentResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentResultActivity_ViewBinding(PaymentResultActivity target, View source) {
    this.target = target;

    // The close area and both result icons are bound as plain View, so only their ids must exist.
    // The text fields must also be TextViews, or binding throws with the quoted field name.
    target.rlClose = Utils.findRequiredView(source, R.id.payment_result_rl_close, "field 'rlClose'");
    target.ivSuccess = Utils.findRequiredView(source, R.id.pay_factor_img_success, "field 'ivSuccess'");
    target.ivFail = Utils.findRequiredView(source, R.id.pay_factor_img_fail, "field 'ivFail'");
    target.tvFactorCode = Utils.findRequiredViewAsType(source, R.id.pay_factor_code, "field 'tvFactorCode'", TextView.class);
    target.tvFactorDate = Utils.findRequiredViewAsType(source, R.id.pay_factor_date, "field 'tvFactorDate'", TextView.class);
    target.tvFactorDescription = Utils.findRequiredViewAsType(source, R.id.pay_factor_description, "field 'tvFactorDescription'", TextView.class);
    target.tvFactorAmount = Utils.findRequiredViewAsType(source, R.id.pay_factor_price, "field 'tvFactorAmount'", TextView.class);
    target.tvFactorMessage = Utils.findRequiredViewAsType(source, R.id.pay_factor_message, "field 'tvFactorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's hold on the views it displayed.
    target.rlClose = null;
    target.ivSuccess = null;
    target.ivFail = null;
    target.tvFactorCode = null;
    target.tvFactorDate = null;
    target.tvFactorDescription = null;
    target.tvFactorAmount = null;
    target.tvFactorMessage = null;
  }
}
