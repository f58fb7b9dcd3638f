/*
 * Connects MainActivity's view fields to the views of its layout and later releases them. The
 * one-argument constructor takes the window's decor view as the search root and passes it to the
 * two-argument one. That constructor looks each field up by resource id and assigns it directly on
 * the activity, so those fields must be reachable from this package. unbind reverses this once: it
 * drops the stored activity and sets every field it bound back to null.
 */
package ir.veldelor.driver.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

import ir.veldelor.driver.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Searches the whole window content, so it must run after the activity's content view has been
   * set, or the required lookups find nothing and fail.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each typed lookup throws, with the quoted field description in its message, if the id is
    // absent from the view tree or the view found is not of the requested class. A layout change
    // that removes or retypes any of these ids therefore breaks binding.
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
    target.nvDrawer = Utils.findRequiredViewAsType(source, R.id.nvView, "field 'nvDrawer'", NavigationView.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    // Untyped lookups return a plain View and only need the id to exist, so the concrete class of
    // these views in the layout can change without touching this code.
    target.mNavigationDrawerLayout = Utils.findRequiredView(source, R.id.includeNavigationDrawer, "field 'mNavigationDrawerLayout'");
    target.vNavLogout = Utils.findRequiredView(source, R.id.nav_ll_logout, "field 'vNavLogout'");
    target.vNavProfile = Utils.findRequiredView(source, R.id.nav_ll_profile, "field 'vNavProfile'");
    target.vNavTrip = Utils.findRequiredView(source, R.id.nav_ll_my_trip, "field 'vNavTrip'");
    target.vNavViolation = Utils.findRequiredView(source, R.id.nav_ll_violation, "field 'vNavViolation'");
    target.vNavReport = Utils.findRequiredView(source, R.id.nav_ll_report, "field 'vNavReport'");
    target.vNavSubmitAccount = Utils.findRequiredView(source, R.id.nav_ll_card, "field 'vNavSubmitAccount'");
    target.vNavPaymentHistory = Utils.findRequiredView(source, R.id.nav_ll_payment_history, "field 'vNavPaymentHistory'");
    target.vNavScore = Utils.findRequiredView(source, R.id.nav_ll_score, "field 'vNavScore'");
    target.vNavAbout = Utils.findRequiredView(source, R.id.nav_ll_about, "field 'vNavAbout'");
    target.vNavHelp = Utils.findRequiredView(source, R.id.nav_ll_help, "field 'vNavHelp'");
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.nav_iv_profile, "field 'ivProfile'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.nav_tv_name, "field 'tvName'", TextView.class);
    target.tvTripCount = Utils.findRequiredViewAsType(source, R.id.nav_tv_count_trip, "field 'tvTripCount'", TextView.class);
    target.viewNetwork = Utils.findRequiredView(source, R.id.content_network, "field 'viewNetwork'");
    target.vNetworkClose = Utils.findRequiredView(source, R.id.network_v_close, "field 'vNetworkClose'");
    target.vNetworkCall = Utils.findRequiredView(source, R.id.network_v_call, "field 'vNetworkCall'");
    target.vBottomSheetHeader = Utils.findRequiredView(source, R.id.fl_header_height, "field 'vBottomSheetHeader'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target marks bindings already released, so a second unbind call fails instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity with no references into this view tree.
    target.tvVersionCode = null;
    target.nvDrawer = null;
    target.mDrawer = null;
    target.mNavigationDrawerLayout = null;
    target.vNavLogout = null;
    target.vNavProfile = null;
    target.vNavTrip = null;
    target.vNavViolation = null;
    target.vNavReport = null;
    target.vNavSubmitAccount = null;
    target.vNavPaymentHistory = null;
    target.vNavScore = null;
    target.vNavAbout = null;
    target.vNavHelp = null;
    target.ivProfile = null;
    target.tvName = null;
    target.tvTripCount = null;
    target.viewNetwork = null;
    target.vNetworkClose = null;
    target.vNetworkCall = null;
    target.vBottomSheetHeader = null;
  }
}
