/*
 * Fills NavSubmitAccountFragment's four bound view fields by id from the inflated root view, and
 * clears them again on unbind.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;
import ir.veldelor.driver.widgets.ChistaEditTextBackEvent;

public class NavSubmitAccountFragment_ViewBinding implements Unbinder {
  private NavSubmitAccountFragment target;

  /**
   * Each lookup fails at bind time if the id is missing from the layout or the view has a
   * different type, and the quoted field name appears in that error.
   */
  public NavSubmitAccountFragment_ViewBinding(NavSubmitAccountFragment target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.nav_submit_account_et_name, "field 'etName'", ChistaEditTextBackEvent.class);
    target.etSheba = Utils.findRequiredViewAsType(source, R.id.nav_submit_account_et_sheba, "field 'etSheba'", ChistaEditTextBackEvent.class);
    target.rlSubmit = Utils.findRequiredViewAsType(source, R.id.nav_submit_account_rl_submit, "field 'rlSubmit'", RelativeLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
  }

  @Override
  public void unbind() {
    NavSubmitAccountFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etSheba = null;
    target.rlSubmit = null;
    target.scrollview = null;
  }
}
