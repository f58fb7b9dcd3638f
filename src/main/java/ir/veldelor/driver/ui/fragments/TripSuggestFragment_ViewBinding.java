/*
 * Connects the trip suggestion fragment to its layout: the constructor looks up each widget by
 * resource id inside the given root view and stores it in the matching fragment field, and unbind
 * later releases them all. The two steps must pair up, one bind per unbind, because the instance
 * remembers its target only until it is unbound.
 */
package ir.veldelor.driver.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;
import ir.veldelor.driver.widgets.ChistaMaterialProgressBar;
import ir.veldelor.driver.widgets.ChistaSwipeButton;

public class TripSuggestFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; it is null afterwards, which is how unbind detects
   * a second call.
   */
  private TripSuggestFragment target;

  /**
   * Each required lookup fails with an exception naming the field when the id is absent from
   * source, so a layout missing any of these widgets breaks binding at once rather than leaving a
   * null field; the typed variant also casts the view to the given class.
   */
  public TripSuggestFragment_ViewBinding(TripSuggestFragment target, View source) {
    this.target = target;

    target.swipeButton = Utils.findRequiredViewAsType(source, R.id.fragment_swipe_button, "field 'swipeButton'", ChistaSwipeButton.class);
    // vContent is looked up without a type, so it stays a plain View.
    target.vContent = Utils.findRequiredView(source, R.id.view_container, "field 'vContent'");
    target.circleProgressViewSuggest = Utils.findRequiredViewAsType(source, R.id.circle_view_suggest, "field 'circleProgressViewSuggest'", CircleProgressView.class);
    target.tvDriverShareSuggest = Utils.findRequiredViewAsType(source, R.id.tv_driver_share_suggest, "field 'tvDriverShareSuggest'", TextView.class);
    target.tvDurationSuggest = Utils.findRequiredViewAsType(source, R.id.tv_duration_suggest, "field 'tvDurationSuggest'", TextView.class);
    target.tvDistanceSuggest = Utils.findRequiredViewAsType(source, R.id.tv_distance_suggest, "field 'tvDistanceSuggest'", TextView.class);
    target.tvFromAddressSuggest = Utils.findRequiredViewAsType(source, R.id.tv_start_location_suggest, "field 'tvFromAddressSuggest'", TextView.class);
    target.tvToAddressSuggest = Utils.findRequiredViewAsType(source, R.id.tv_end_location_suggest, "field 'tvToAddressSuggest'", TextView.class);
    target.tvOverLoadTripSuggest = Utils.findRequiredViewAsType(source, R.id.tv_is_overload_trip_suggest, "field 'tvOverLoadTripSuggest'", TextView.class);
    target.tvIsTripSuggest = Utils.findRequiredViewAsType(source, R.id.tv_is_return_trip_suggest, "field 'tvIsTripSuggest'", TextView.class);
    target.tvIsStopTripSuggest = Utils.findRequiredViewAsType(source, R.id.tv_is_stop_trip_suggest, "field 'tvIsStopTripSuggest'", TextView.class);
    target.flPrice = Utils.findRequiredViewAsType(source, R.id.view_suggest_price, "field 'flPrice'", LinearLayout.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.llMultiDestination = Utils.findRequiredViewAsType(source, R.id.ll_multi_suggest, "field 'llMultiDestination'", LinearLayout.class);
    target.rlSuggestTopMargin = Utils.findRequiredViewAsType(source, R.id.suggest_top_margin, "field 'rlSuggestTopMargin'", RelativeLayout.class);
    target.tvMultiDestination = Utils.findRequiredViewAsType(source, R.id.tv_multi_suggest, "field 'tvMultiDestination'", TextView.class);
    target.vProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'vProgressBar'", ChistaMaterialProgressBar.class);
  }

  @Override
  public void unbind() {
    // Reads and clears the target before touching any field, so a repeated unbind throws instead
    // of nulling the fields a second time.
    TripSuggestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every reference lets the fragment outlive its view without keeping the old widgets
    // alive.
    target.swipeButton = null;
    target.vContent = null;
    target.circleProgressViewSuggest = null;
    target.tvDriverShareSuggest = null;
    target.tvDurationSuggest = null;
    target.tvDistanceSuggest = null;
    target.tvFromAddressSuggest = null;
    target.tvToAddressSuggest = null;
    target.tvOverLoadTripSuggest = null;
    target.tvIsTripSuggest = null;
    target.tvIsStopTripSuggest = null;
    target.flPrice = null;
    target.rlSetting = null;
    target.llMultiDestination = null;
    target.rlSuggestTopMargin = null;
    target.tvMultiDestination = null;
    target.vProgressBar = null;
  }
}
