/*
 * Binds NavTripsFragment's views for ButterKnife. The constructor stores the trip list and the
 * message layout in the fragment's fields; unbind nulls them so the views are no longer held.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;

public class NavTripsFragment_ViewBinding implements Unbinder {
  private NavTripsFragment target;

  public NavTripsFragment_ViewBinding(NavTripsFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field when nav_trip_rv_list is missing or has the wrong
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nav_trip_rv_list, "field 'recyclerView'", RecyclerView.class);
    target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NavTripsFragment target = this.target;
    // Once unbind has run, target is null and a further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rlMessage = null;
  }
}
