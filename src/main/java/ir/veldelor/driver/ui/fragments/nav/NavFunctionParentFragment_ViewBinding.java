/*
 * Generated ButterKnife binder that assigns this fragment's content view, tab layout and pager
 * from the inflated layout, and sets all three to null on unbind.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ir.veldelor.driver.R;

public class NavFunctionParentFragment_ViewBinding implements Unbinder {
  private NavFunctionParentFragment target;

  public NavFunctionParentFragment_ViewBinding(NavFunctionParentFragment target, View source) {
    this.target = target;

    // Uses the untyped lookup because vContent is declared as a plain View. The next two lookups
    // also check the view's class.
    target.vContent = Utils.findRequiredView(source, R.id.nav_report_content, "field 'vContent'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.nav_report_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.nav_report_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NavFunctionParentFragment target = this.target;
    // Guards against unbinding twice; the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContent = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
