/*
 * Connects TripAcceptFragment's view fields to the views of an inflated layout, and clears them
 * again later. The constructor looks up each id under source and assigns the result to the
 * matching target field. unbind nulls the same fields, so the two lists must stay in step whenever
 * a field is added or removed. The binding can be cleared only once.
 */
package ir.veldelor.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.veldelor.driver.R;
import ir.veldelor.driver.widgets.ChistaMaterialProgressBar;
import ir.veldelor.driver.widgets.ChistaSwipeButton;

public class TripAcceptFragment_ViewBinding implements Unbinder {
  /**
   * The fragment is held until unbind runs. A null value here marks the bindings as cleared.
   */
  private TripAcceptFragment target;

  public TripAcceptFragment_ViewBinding(TripAcceptFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once, naming the quoted field, if the id is missing or the
    // view has another type. A mismatch between layout and field therefore shows up at bind time
    // rather than at first use.
    target.swipeButton = Utils.findRequiredViewAsType(source, R.id.fragment_swipe_button, "field 'swipeButton'", ChistaSwipeButton.class);
    target.vProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'vProgressBar'", ChistaMaterialProgressBar.class);
    target.rlCallAccepted = Utils.findRequiredViewAsType(source, R.id.fragment_accept_rl_call_passenger, "field 'rlCallAccepted'", RelativeLayout.class);
    target.rlChatAccepted = Utils.findRequiredViewAsType(source, R.id.fragment_accept_rl_chat, "field 'rlChatAccepted'", RelativeLayout.class);
    target.tvTripInfoAccepted = Utils.findRequiredViewAsType(source, R.id.fragment_accept_tv_info, "field 'tvTripInfoAccepted'", TextView.class);
    target.tvRefreshAccepted = Utils.findRequiredViewAsType(source, R.id.fragment_accept_tv_refresh, "field 'tvRefreshAccepted'", TextView.class);
    target.tvPriceAccepted = Utils.findRequiredViewAsType(source, R.id.fragment_accept_tv_price, "field 'tvPriceAccepted'", TextView.class);
    target.tvPassengerName = Utils.findRequiredViewAsType(source, R.id.fragment_accept_tv_passenger_name, "field 'tvPassengerName'", TextView.class);
    target.tvPassengerRateAccepted = Utils.findRequiredViewAsType(source, R.id.fragment_accept_tv_passenger_rate, "field 'tvPassengerRateAccepted'", TextView.class);
    target.ivPassengerImage = Utils.findRequiredViewAsType(source, R.id.fragment_accept_iv_passenger, "field 'ivPassengerImage'", ImageView.class);
    target.llChatEnable = Utils.findRequiredViewAsType(source, R.id.ll_chat_enable, "field 'llChatEnable'", LinearLayout.class);
    target.llCallEnable = Utils.findRequiredViewAsType(source, R.id.ll_call_enable, "field 'llCallEnable'", LinearLayout.class);
    target.rlNewChat = Utils.findRequiredViewAsType(source, R.id.fragment_accept_chat_rl_count, "field 'rlNewChat'", RelativeLayout.class);
    target.fabLocation = Utils.findRequiredViewAsType(source, R.id.fragment_accept_fab_location, "field 'fabLocation'", FloatingActionButton.class);
    // These four lookups do no type cast, so the fields are plain View and accept any widget
    // placed under those ids.
    target.viewCancel = Utils.findRequiredView(source, R.id.fragment_accept_iv_cancel, "field 'viewCancel'");
    target.viewMenu = Utils.findRequiredView(source, R.id.fragment_accept_iv_menu, "field 'viewMenu'");
    target.viewContent = Utils.findRequiredView(source, R.id.fragment_accept_content, "field 'viewContent'");
    target.viewSendSms=Utils.findRequiredView(source, R.id.fragment_accept_rl_accept_sms, "field 'viewSendSms'");

  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is nulled, so its fields can still be
    // cleared afterwards.
    TripAcceptFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the views, so the view hierarchy is
    // not kept alive after unbind.
    target.swipeButton = null;
    target.vProgressBar = null;
    target.rlCallAccepted = null;
    target.rlChatAccepted = null;
    target.tvTripInfoAccepted = null;
    target.tvRefreshAccepted = null;
    target.tvPriceAccepted = null;
    target.tvPassengerName = null;
    target.tvPassengerRateAccepted = null;
    target.ivPassengerImage = null;
    target.llChatEnable = null;
    target.llCallEnable = null;
    target.rlNewChat = null;
    target.fabLocation = null;
    target.viewCancel = null;
    target.viewMenu = null;
    target.viewContent = null;
    target.viewSendSms=null;

  }
}
