/*
 * Fills a ChistaLoginMobileInput's view fields from its layout by id and clears them again on
 * unbind. Create it once the layout is inflated; unbind may run only once.
 */
package ir.veldelor.driver.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;

public class ChistaLoginMobileInput_ViewBinding implements Unbinder {
  private ChistaLoginMobileInput target;

  @UiThread
  public ChistaLoginMobileInput_ViewBinding(ChistaLoginMobileInput target) {
    // The target is itself the view tree searched for the ids.
    this(target, target);
  }

  @UiThread
  public ChistaLoginMobileInput_ViewBinding(ChistaLoginMobileInput target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or, for the typed lookups, if the view is of another
    // class; the message names the field.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.rlInput = Utils.findRequiredView(source, R.id.rl_mobile, "field 'rlInput'");
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.flLineError = Utils.findRequiredView(source, R.id.fl_line_error, "field 'flLineError'");
    target.flLineNormal = Utils.findRequiredView(source, R.id.fl_line_normal, "field 'flLineNormal'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChistaLoginMobileInput target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.etMobile = null;
    target.rlInput = null;
    target.tvError = null;
    target.flLineError = null;
    target.flLineNormal = null;
  }
}
