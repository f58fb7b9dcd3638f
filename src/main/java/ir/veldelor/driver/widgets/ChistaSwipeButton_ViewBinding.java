/*
 * Binds ChistaSwipeButton's annotated fields to its child views. The constructor looks up each id
 * in the source view and assigns the result to the target's package-private field;
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind reverses the
 * binding by nulling every field.
 */
package ir.veldelor.driver.widgets;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;

public class ChistaSwipeButton_ViewBinding implements Unbinder {
  private ChistaSwipeButton target;

  @UiThread
  public ChistaSwipeButton_ViewBinding(ChistaSwipeButton target) {
    // The widget is used as its own source because init inflates the layout straight into it.
    this(target, target);
  }

  @UiThread
  public ChistaSwipeButton_ViewBinding(ChistaSwipeButton target, View source) {
    this.target = target;

    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center_swipe_button, "field 'tvCenter'", TextView.class);
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept_swipe_button, "field 'tvAccept'", TextView.class);
    target.tvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject_swipe_button, "field 'tvReject'", TextView.class);
    target.rlAccept = Utils.findRequiredViewAsType(source, R.id.rl_accept_swipe_button, "field 'rlAccept'", RelativeLayout.class);
    target.rlReject = Utils.findRequiredViewAsType(source, R.id.rl_reject_swipe_button, "field 'rlReject'", RelativeLayout.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rl_background, "field 'rlBackground'", RelativeLayout.class);
    target.vContent = Utils.findRequiredView(source, R.id.swipe_content, "field 'vContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChistaSwipeButton target = this.target;
    // Clearing target first makes unbind work only once; any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCenter = null;
    target.tvAccept = null;
    target.tvReject = null;
    target.rlAccept = null;
    target.rlReject = null;
    target.rlBackground = null;
    target.vContent = null;
  }
}
