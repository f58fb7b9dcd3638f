/*
 * Binds PaymentFragment's pay button, amount and title labels, amount toggle and two bank icons to
 * views of its layout by resource id, and clears them on unbind. Every lookup is required, so a
 * missing id or a view of the wrong class throws IllegalStateException during binding. unbind may
 * run once; a second call throws.
 */
package ir.veldelor.driver.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;
import ir.veldelor.driver.widgets.ChistaBankIcon;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;

public class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
    this.target = target;

    target.rlPayment = Utils.findRequiredView(source, R.id.rl_payment, "field 'rlPayment'");
    target.tvAmountPay = Utils.findRequiredViewAsType(source, R.id.payment_tv_amount_pay, "field 'tvAmountPay'", TextView.class);
    target.mstbPayment = Utils.findRequiredViewAsType(source, R.id.mstb_payment, "field 'mstbPayment'", MultiStateToggleButton.class);
    target.tvAmountTitle = Utils.findRequiredViewAsType(source, R.id.payment_tv_title, "field 'tvAmountTitle'", TextView.class);
    target.cbiSecond = Utils.findRequiredViewAsType(source, R.id.cbi_payment_second, "field 'cbiSecond'", ChistaBankIcon.class);
    target.cbiFirst = Utils.findRequiredViewAsType(source, R.id.cbi_payment_first, "field 'cbiFirst'", ChistaBankIcon.class);
  }

  /**
   * target is cleared before the fields, so the fragment keeps no views after unbinding.
   */
  @Override
  public void unbind() {
    PaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPayment = null;
    target.tvAmountPay = null;
    target.mstbPayment = null;
    target.tvAmountTitle = null;
    target.cbiSecond = null;
    target.cbiFirst = null;
  }
}
