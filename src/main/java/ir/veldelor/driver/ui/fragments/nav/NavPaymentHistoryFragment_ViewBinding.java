/*
 * Binds NavPaymentHistoryFragment's views for ButterKnife. The constructor stores the payment list
 * and the message layout from the inflated view in the fragment's fields; unbind sets both back to
 * null.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;

public class NavPaymentHistoryFragment_ViewBinding implements Unbinder {
  private NavPaymentHistoryFragment target;

  public NavPaymentHistoryFragment_ViewBinding(NavPaymentHistoryFragment target, View source) {
    this.target = target;

    // Throws when nav_rv_list is absent or is not a RecyclerView, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nav_rv_list, "field 'recyclerView'", RecyclerView.class);
    target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NavPaymentHistoryFragment target = this.target;
    // Guards against unbinding twice; target is cleared before the fields, so any repeat fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rlMessage = null;
  }
}
