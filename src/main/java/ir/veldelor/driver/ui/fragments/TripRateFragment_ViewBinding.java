/*
 * Looks up each view of the trip rating screen inside a given root view by resource id and stores
 * it in the matching field of a TripRateFragment. unbind later sets those fields back to null. All
 * lookups happen in the constructor, so the fragment's fields can be used only after it has
 * returned. unbind may run once; after that this object no longer refers to the fragment. Each
 * quoted field name goes into ButterKnife's error message when a required view is absent or has
 * the wrong class.
 */
package ir.veldelor.driver.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;

public class TripRateFragment_ViewBinding implements Unbinder {

    /**
     * The fragment whose fields are being filled; null means unbind has already run, and unbind
     * uses that as its guard.
     */
    private TripRateFragment target;

    /**
     * source must contain every id listed below, because each required lookup throws when its id
     * is missing. Fields are set in order, so a failure partway through leaves the earlier fields
     * filled.
     */
    public TripRateFragment_ViewBinding(TripRateFragment target, View source) {
        this.target = target;
        // These first nine lookups return a plain View with no cast, so only View methods can be
        // used on the matching fields without a cast.
        target.llContainer = Utils.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
        target.scrollview = Utils.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.progressBar = Utils.findRequiredView(source, R.id.base_progress, "field 'progressBar'");
        target.tvSubmit = Utils.findRequiredView(source, R.id.fragment_rate_tv_submit, "field 'tvSubmit'");
        target.rlStarVeryBadRate = Utils.findRequiredView(source, R.id.rate_rl_star_verybad, "field 'rlStarVeryBadRate'");
        target.rlStarBadRate = Utils.findRequiredView(source, R.id.rate_rl_star_bad, "field 'rlStarBadRate'");
        target.rlStarMidRate = Utils.findRequiredView(source, R.id.rate_rl_star_mid, "field 'rlStarMidRate'");
        target.rlStarGoodRate = Utils.findRequiredView(source, R.id.rate_rl_star_good, "field 'rlStarGoodRate'");
        target.rlStarVeryGoodRate = Utils.findRequiredView(source, R.id.rate_rl_star_verygood, "field 'rlStarVeryGoodRate'");
        // The AsType lookups also check the found view's class and cast it; a view of another
        // class under the same id makes the lookup throw instead of assigning.
        target.icStarVeryBadRate = Utils.findRequiredViewAsType(source, R.id.rate_iv_star_verybad, "field 'icStarVeryBadRate'", ImageView.class);
        target.icStarBadRate = Utils.findRequiredViewAsType(source, R.id.rate_iv_star_bad, "field 'icStarBadRate'", ImageView.class);
        target.icStarMidRate = Utils.findRequiredViewAsType(source, R.id.rate_iv_star_mid, "field 'icStarMidRate'", ImageView.class);
        target.icStarGoodRate = Utils.findRequiredViewAsType(source, R.id.rate_iv_star_good, "field 'icStarGoodRate'", ImageView.class);
        target.icStarVeryGoodRate = Utils.findRequiredViewAsType(source, R.id.rate_iv_star_verygood, "field 'icStarVeryGoodRate'", ImageView.class);
        target.etCommentRate = Utils.findRequiredViewAsType(source, R.id.rate_et_comment, "field 'etCommentRate'", EditText.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.rate_et_comment_count, "field 'tvCommentCount'", TextView.class);
        target.ivProfileRate = Utils.findRequiredViewAsType(source, R.id.rate_iv_profile, "field 'ivProfileRate'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.rate_tv_name, "field 'tvName'", TextView.class);
        target.tvDriverInfo1 = Utils.findRequiredViewAsType(source, R.id.rate_tv_driver_info1, "field 'tvDriverInfo1'", TextView.class);
        target.tvDriverInfo2 = Utils.findRequiredViewAsType(source, R.id.rate_tv_driver_info2, "field 'tvDriverInfo2'", TextView.class);
        target.tvDriverInfo3 = Utils.findRequiredViewAsType(source, R.id.rate_tv_driver_info3, "field 'tvDriverInfo3'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rate_bar, "field 'ratingBar'", RatingBar.class);
        target.tvRateValue = Utils.findRequiredViewAsType(source, R.id.rate_value, "field 'tvRateValue'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local lets the method drop its own reference first and still reach the
        // fragment to clear its fields.
        TripRateFragment target = this.target;
        // A second call to unbind lands here and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the fragment's references to this view tree, so stale views
        // are not used after unbinding.
        target.llContainer = null;
        target.scrollview = null;
        target.progressBar = null;
        target.tvSubmit = null;
        target.rlStarVeryBadRate = null;
        target.rlStarBadRate = null;
        target.rlStarMidRate = null;
        target.rlStarGoodRate = null;
        target.rlStarVeryGoodRate = null;
        target.icStarVeryBadRate = null;
        target.icStarBadRate = null;
        target.icStarMidRate = null;
        target.icStarGoodRate = null;
        target.icStarVeryGoodRate = null;
        target.etCommentRate = null;
        target.tvCommentCount = null;
        target.ivProfileRate = null;
        target.tvName = null;
        target.tvDriverInfo1 = null;
        target.tvDriverInfo2 = null;
        target.tvDriverInfo3 = null;
        target.ratingBar = null;
        target.tvRateValue = null;
    }
}
