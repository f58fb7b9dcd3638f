/*
 * Fills the four view fields of a TripReadyFragment from a root view by resource id and clears
 * them again on unbind. A missing id or a view of the wrong class makes the constructor throw, and
 * a second call to unbind throws.
 */
package ir.veldelor.driver.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;
import ir.veldelor.driver.widgets.ChistaMaterialProgressBar;
import ir.veldelor.driver.widgets.ChistaSwipeButton;

public class TripReadyFragment_ViewBinding implements Unbinder {

    private TripReadyFragment target;

    public TripReadyFragment_ViewBinding(TripReadyFragment target, View source) {
        this.target = target;
        target.swipeButton = Utils.findRequiredViewAsType(source, R.id.fragment_swipe_button, "field 'swipeButton'", ChistaSwipeButton.class);
        target.vProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'vProgressBar'", ChistaMaterialProgressBar.class);
        // These two lookups return a plain View with no cast, so vContent and fabGps can only be
        // used as View without a cast.
        target.vContent = Utils.findRequiredView(source, R.id.view_container, "field 'vContent'");
        target.fabGps = Utils.findRequiredView(source, R.id.fab_gps, "field 'fabGps'");
    }

    @Override
    public void unbind() {
        TripReadyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeButton = null;
        target.vProgressBar = null;
        target.vContent = null;
        target.fabGps = null;
    }
}
