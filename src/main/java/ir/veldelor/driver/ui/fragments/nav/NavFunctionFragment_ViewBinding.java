/*
 * Generated ButterKnife binder that assigns the fragment's expandable list from the inflated view
 * and clears it again on unbind.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;

public class NavFunctionFragment_ViewBinding implements Unbinder {
    private NavFunctionFragment target;

    public NavFunctionFragment_ViewBinding(NavFunctionFragment target, View source) {
        this.target = target;

        // Throws if the view has no R.id.list view or that view is not an ExpandableListView.
        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'expandableListView'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        NavFunctionFragment target = this.target;
        // A second unbind throws, because the target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandableListView = null;
    }
}
