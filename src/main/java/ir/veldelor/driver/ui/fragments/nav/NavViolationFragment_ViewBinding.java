/*
 * Binds NavViolationFragment's single violation list for ButterKnife. The constructor sets the
 * field from the inflated view, and unbind clears it.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;

public class NavViolationFragment_ViewBinding implements Unbinder {
  private NavViolationFragment target;

  public NavViolationFragment_ViewBinding(NavViolationFragment target, View source) {
    this.target = target;

    // Throws if nav_violation_rv_list is absent or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nav_violation_rv_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NavViolationFragment target = this.target;
    // A repeated unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
