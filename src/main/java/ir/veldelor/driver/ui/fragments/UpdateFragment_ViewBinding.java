/*
 * Binds the four update screen widgets to UpdateFragment's fields by resource id and clears them
 * again on unbind; the close and update entries are kept as plain Views, since the fragment uses
 * only View methods on them.
 */
package ir.veldelor.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;

public class UpdateFragment_ViewBinding implements Unbinder {
  private UpdateFragment target;

  public UpdateFragment_ViewBinding(UpdateFragment target, View source) {
    this.target = target;

    target.tvClose = Utils.findRequiredView(source, R.id.update_tv_close, "field 'tvClose'");
    target.tvUpdate = Utils.findRequiredView(source, R.id.update_tv_update, "field 'tvUpdate'");
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.update_tv_description, "field 'tvDescription'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.update_iv_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    UpdateFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
    target.tvUpdate = null;
    target.tvDescription = null;
    target.ivLogo = null;
  }
}
