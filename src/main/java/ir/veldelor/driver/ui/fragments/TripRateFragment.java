/*
 * Shows a post-trip rating screen where the driver picks one to five stars, may write a comment,
 * and submits through a RatePresenter. The fragment serves as the presenter's RateView, and the
 * p-prefixed callbacks load the trip, show progress and errors, and toggle visibility. Star clicks
 * store the chosen value and update the five icons, and buttonManager enables or disables submit
 * from that value. Submit passes the value and comment to the presenter. Bus events reach
 * answerAvailable only between onResume and onPause.
 */
package ir.veldelor.driver.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.IdNameModel;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.ui.presenter.RatePresenter;

import java.util.ArrayList;

public class TripRateFragment extends BaseFragment implements RatePresenter.RateView, View.OnClickListener {

	private final String FRAGMENT_TAG = "TripRateFragment";
	View                                          mFragmentView;
	@BindView (R.id.fragment_rate_tv_submit) View tvSubmit;

	@BindView (R.id.rate_tv_driver_info1) TextView tvDriverInfo1;
	@BindView (R.id.rate_tv_driver_info2)     TextView       tvDriverInfo2;
	@BindView (R.id.rate_tv_driver_info3)     TextView       tvDriverInfo3;
	@BindView (R.id.rate_et_comment)          EditText       etCommentRate;
	@BindView (R.id.rate_et_comment_count)    TextView       tvCommentCount;
	@BindView (R.id.rate_bar)                 RatingBar      ratingBar;
	@BindView (R.id.rate_tv_name)             TextView       tvName;
	@BindView (R.id.rate_value)               TextView       tvRateValue;
	@BindView (R.id.rate_iv_profile)          ImageView      ivProfileRate;
	@BindView (R.id.rate_iv_star_bad)         ImageView      icStarBadRate;
	@BindView (R.id.rate_rl_star_bad)         View           rlStarBadRate;
	@BindView (R.id.rate_iv_star_good)        ImageView      icStarGoodRate;
	@BindView (R.id.rate_rl_star_good)        View           rlStarGoodRate;
	@BindView (R.id.rate_iv_star_mid)         ImageView      icStarMidRate;
	@BindView (R.id.rate_rl_star_mid)         View           rlStarMidRate;
	@BindView (R.id.rate_iv_star_verybad)     ImageView      icStarVeryBadRate;
	@BindView (R.id.rate_rl_star_verybad)     View           rlStarVeryBadRate;
	@BindView (R.id.rate_iv_star_verygood)    ImageView      icStarVeryGoodRate;
	@BindView (R.id.rate_rl_star_verygood)    View           rlStarVeryGoodRate;
	@BindView (R.id.ll_container)             View           llContainer;
	@BindView (R.id.base_progress)            View           progressBar;
	@BindView (R.id.scrollview)               View           scrollview;
	RatePresenter   mPresenter;
	/**
	 * Selected star count. It is 0 until a star row is clicked, then 1 to 5, and both
	 * buttonManager and submitClicked read it.
	 */
	private int         rateValueRate       = 0;
	private String      rateTextRate        = "";
	private ArrayList<IdNameModel> arrayViolation      = new ArrayList<>();
	/**
	 * True while progress is shown; onClick ignores every click while it is set, so submit cannot
	 * be pressed again until pHideProgress runs.
	 */
	boolean  isLockLayout       = false;

	@Override
	public View onCreateView(final LayoutInflater inf, final ViewGroup grp, final Bundle icicle) {
		super.onCreateView(inf, grp, icicle);
        // Inflated with attachToRoot false; the fragment returns its own view tree instead of
        // adding it to grp.
        final View v = inf.inflate(R.layout.fragment_trip_rate, grp, false);
		mFragmentView = setViewContent(v);
		// Binding must follow setViewContent and precede any use of the @BindView fields below,
		// which stay null until then.
		ButterKnife.bind(this, mFragmentView);

		getLeftButton().setVisibility(View.GONE);
		getRightButton().setVisibility(View.GONE);

		setTitleText(getString(R.string.fragment_trip_rate));
		showHeader();

		// This one listener handles all five star rows and submit, and onClick tells them apart by
		// view id.
		rlStarVeryBadRate.setOnClickListener(this);
		rlStarBadRate.setOnClickListener(this);
		rlStarMidRate.setOnClickListener(this);
		rlStarGoodRate.setOnClickListener(this);
		rlStarVeryGoodRate.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);

		// The presenter is created last, after binding and listener setup, so any view callback it
		// makes from onCreate finds the fields set.
		mPresenter = new RatePresenter(this, getActivity());
		mPresenter.onCreate();
		return mFragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Register here and unregister in onPause form a pair, so answerAvailable only fires while
		// the fragment is resumed.
		G.getBus().register(this);
		mPresenter.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		G.getBus().unregister(this);
		mPresenter.onPause();
	}

	@Override
	public void onDestroy() {
		mPresenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void pShowProgress() {
		showProgress();
		isLockLayout = true;
	}

	@Override
	public void pHideProgress() {
		hideProgress();
		isLockLayout = false;
	}

	@Override
	public void pShowNetworkError(boolean canClose) {
		baseShowNetworkError(canClose);
	}

	@Override
	public void pSetViewVisibility(boolean isVisible) {
		if(isVisible)
			llContainer.setVisibility(View.VISIBLE);
		else
			llContainer.setVisibility(View.GONE);
	}

	@Override
	public void pSetHeaderVisibility(boolean isVisible) {
		if(isVisible)
			showHeader();
		else
			hideHeader();
	}

	@Override
	public void pLoadData(TripResponse trip) {
		tvName.setText(trip.getName());
		tvDriverInfo1.setText("");
		tvDriverInfo2.setText("");
		tvDriverInfo3.setText("");
		ratingBar.setRating((float) trip.getRate());
		tvRateValue.setText("( " + trip.getRate() + " )");

		// With no star picked yet (rateValueRate 0), this leaves submit disabled.
		buttonManager();

		etCommentRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Updates the counter on every edit; for example, 42 typed characters show "42 /
				// 300".
				tvCommentCount.setText(etCommentRate.getText().length() + " / 300");
				// getLayout is null until the EditText has been laid out, hence the check. Once
				// the text wraps past six lines, the last character is removed, which is itself an
				// edit and runs this method again.
				if(etCommentRate.getLayout() != null && etCommentRate.getLayout().getLineCount() > 6) {
					etCommentRate.getText().delete(etCommentRate.getText().length() - 1, etCommentRate.getText().length());
				}
				buttonManager();
			}
		});
	}

	/**
	 * Enables submit with colorButton or disables it with colorButtonDisable. Traced case by case,
	 * the result depends only on rateValueRate. Any value above 0 takes the first branch and
	 * enables submit, for example 3 with an empty comment. At 0 the outer else runs, its first
	 * test fails, and the second is true because rateValueRate <= 0, so submit is disabled
	 * whatever the comment or arrayViolation hold.
	 */
	private void buttonManager() {
		if(rateValueRate > 0) {
			tvSubmit.setBackgroundColor(getResources().getColor(R.color.colorButton));
			tvSubmit.setEnabled(true);
		}
		else if(rateValueRate <= 0 || etCommentRate.getText().toString().isEmpty()) {
			if(rateValueRate > 0 && !etCommentRate.getText().toString().isEmpty()) {
				tvSubmit.setBackgroundColor(getResources().getColor(R.color.colorButton));
				tvSubmit.setEnabled(true);
			}
			else if(rateValueRate <= 0 || arrayViolation.size() <= 0) {
				tvSubmit.setBackgroundColor(getResources().getColor(R.color.colorButtonDisable));
				tvSubmit.setEnabled(false);
			}
			else if(rateValueRate > 0 && arrayViolation.size() > 0) {
				tvSubmit.setBackgroundColor(getResources().getColor(R.color.colorButton));
				tvSubmit.setEnabled(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Drops every click, star rows included, while progress is shown.
		if(isLockLayout)
			return;

		switch (v.getId()) {
			case R.id.fragment_rate_tv_submit:
				// Sends the stored star count and the full comment text, which may be empty.
				mPresenter.submitClicked(rateValueRate, etCommentRate.getText().toString());
				break;
			// Each star case sets rateValueRate to its position and fills that many icons from the
			// left, emptying the rest. The mid row, for example, gives 3: it fills very bad, bad
			// and mid and empties good and very good. Every case then re-runs buttonManager, which
			// enables submit because the value is now above 0.
			case R.id.rate_rl_star_verybad:
				rateValueRate = 1;
				rateTextRate = "بد";
				setRateName("بد");

				icStarVeryBadRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarBadRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
				icStarMidRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
				icStarGoodRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
				icStarVeryGoodRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));

				buttonManager();
				break;
			case R.id.rate_rl_star_bad:
				rateValueRate = 2;
				rateTextRate = "ضعیف";
				setRateName("ضعیف");

				icStarVeryBadRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarBadRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarMidRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
				icStarGoodRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
				icStarVeryGoodRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));

				buttonManager();
				break;
			case R.id.rate_rl_star_mid:
				rateValueRate = 3;
				rateTextRate = "متوسط";
				setRateName("متوسط");

				icStarVeryBadRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarBadRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarMidRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarGoodRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));
				icStarVeryGoodRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));

				buttonManager();

				break;
			case R.id.rate_rl_star_good:
				rateValueRate = 4;
				rateTextRate = "خوب";
				setRateName("خوب");

				icStarVeryBadRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarBadRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarMidRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarGoodRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarVeryGoodRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty));

				buttonManager();

				break;
			case R.id.rate_rl_star_verygood:
				rateValueRate = 5;
				rateTextRate = "عالی";
				setRateName("عالی");

				icStarVeryBadRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarBadRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarMidRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarGoodRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));
				icStarVeryGoodRate.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_fill));

				buttonManager();

				break;
			default:
				break;
		}
	}

	private void setRateName(String str) {
	}

	/**
	 * The bus calls this for OttoToken events while the fragment is registered, and handling is
	 * left to the presenter.
	 */
	@Subscribe
	public void answerAvailable(final OttoToken event) {
		mPresenter.answerAvailable(event);
	}

	@Override
	public BaseFragment getFragment() {
		return this;
	}

	@Override
	public String getTagName() {
		return FRAGMENT_TAG;
	}
}
