/*
 * Shows the details of one trip: fare breakdown, pickup, middle and drop-off addresses, a static
 * route map, times, distance, duration, customer name and payment rows. The fragment is the view
 * side of TripInfoPresenter. onCreateView binds the layout and creates the presenter, which then
 * calls back through the p-prefixed TripInfoView methods, mainly pLoadData, to fill the screen.
 * The event bus is registered only between onResume and onPause, and answerAvailable forwards each
 * event to the presenter. pLoadData's isOnTrip flag switches between an in-progress layout that
 * shows the amount owed and a support call row, and a finished-trip report with end time and
 * payment type.
 */
package ir.veldelor.driver.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.MarkerMapField;
import ir.veldelor.driver.api.models.map.NamaAddressResponse;
import ir.veldelor.driver.api.models.trip.TripOptionModel;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppStateEnum;
import ir.veldelor.driver.ui.presenter.TripInfoPresenter;
import ir.veldelor.driver.utility.AppPreferences;
import ir.veldelor.driver.utility.JalaliCalendar;
import ir.veldelor.driver.utility.MapUtils;
import ir.veldelor.driver.utility.Utils;
import ir.veldelor.driver.utility.ViewUtils;
import ir.veldelor.driver.widgets.TripInfoLocationView;
import ir.veldelor.driver.widgets.TripOptionsView;

import java.util.ArrayList;

public class TripInfoFragment extends BaseFragment implements TripInfoPresenter.TripInfoView, View.OnClickListener {
	/**
	 * Created in onCreateView, so every lifecycle callback below expects onCreateView to have run
	 * first.
	 */
	TripInfoPresenter presenter;

	@BindView(R.id.row_report_trip_info_tv_date)
	TextView tvDate;
	@BindView(R.id.row_report_trip_info_tv_fare_user)
	TextView tvFare;
	@BindView(R.id.row_report_trip_info_tv_car)
	TextView tvCar;
	@BindView(R.id.row_report_trip_info_tv_car_plate)
	TextView tvCarPlate;
	@BindView(R.id.row_report_trip_info_tv_car_code)
	TextView tvCarCode;
	@BindView(R.id.location_view)
	LinearLayout vLocationView;
	@BindView(R.id.row_report_trip_info_tv_fare)
	TextView tvFareFull;
	@BindView(R.id.row_report_trip_info_tv_offer)
	TextView tvOffer;
	@BindView(R.id.row_report_trip_info_tv_driver_campaign)
	TextView tvDriverCampaign;
	@BindView(R.id.row_report_trip_info_tv_driver_share)
	TextView tvDriverShare;
	@BindView(R.id.row_report_trip_info_tv_option)
	TextView tvOption;
	@BindView(R.id.row_report_trip_info_tv_profile)
	TextView tvProfile;
	@BindView(R.id.row_report_trip_info_tv_pay_type)
	TextView tvPayType;
	@BindView(R.id.row_report_trip_info_tv_signer_name)
	TextView tvSignerName;
	@BindView(R.id.row_report_trip_info_iv_profile)
	ImageView ivProfile;
	@BindView(R.id.row_report_trip_info_tv_distance)
	TextView tvDistance;
	@BindView(R.id.row_report_trip_info_tv_duration_title)
	TextView tvDurationTitle;
	@BindView(R.id.row_report_trip_info_tv_duration)
	TextView tvDuration;
	@BindView(R.id.row_report_trip_info_iv_map)
	ImageView ivMap;
	@BindView(R.id.row_report_trip_info_ll_map_loading)
	View ivMapLoading;
	@BindView(R.id.row_report_trip_info_tv_time_accept)
	TextView tvTimeStart;
	@BindView(R.id.row_report_trip_info_tv_time_complete)
	TextView tvTimeEnd;
	@BindView(R.id.row_report_trip_info_tv_trip_type)
	TextView tvTripType;
	@BindView(R.id.row_report_trip_info_rl_map)
	View rlMap;
	@BindView(R.id.row_report_trip_info_rl_pay_type)
	View rlPayType;
	@BindView(R.id.row_report_trip_info_rl_driver_share)
	View rlDriverShare;
	@BindView(R.id.row_report_trip_info_rl_driver_campaign)
	View rlDriverCampaign;

	@BindView(R.id.row_report_trip_info_rl_trip_type)
	View rlTripType;
	@BindView(R.id.row_report_trip_info_rl_smstel_pay)
	View rlSmsTelPay;
	@BindView(R.id.row_report_trip_info_tv_smstel_pay)
	TextView tvSmsTelPay;
	@BindView(R.id.row_report_trip_info_rl_time_end)
	View rlTimeEnd;
	@BindView(R.id.row_report_trip_info_iv_loading_image)
	ImageView ivLoadingImage;
	@BindView(R.id.row_report_trip_info_rl_signer_name)
	RelativeLayout rlSignerName;
	@BindView(R.id.row_report_trip_info_rl_loading_image)
	RelativeLayout rlLoadingImage;
	@BindView(R.id.rl_support_telephone)
	View rlSupportTelephone;
	@BindView(R.id.row_report_trip_info_rl_percent_veldelor)
	View rlPercentVeldelor;
	@BindView(R.id.row_report_trip_info_rl_percent_driver)
	View rlPercentDriver;
	@BindView(R.id.row_report_trip_info_tv_percent_veldelor)
	TextView tvPercentVeldelor;
	@BindView(R.id.row_report_trip_info_tv_percent_driver)
	TextView tvPercentDriver;
	@BindView(R.id.row_report_trip_info_rl_offer)
	View llOffer;
	@BindView(R.id.row_report_trip_info_ll_option)
	View llOption;
	@BindView(R.id.row_report_trip_info_factor_content)
	View vContentFactor;
	@BindView(R.id.ll_main_container)
	View llMainContainer;
	@BindView(R.id.ll_container)
	View llContainer;
	@BindView(R.id.lnTripOptionsContainer)
	LinearLayout lnTripOptionsContainer;


	/**
	 * Refreshed on each pLoadData from the trip response and read only when the support row is
	 * clicked to build the dial number.
	 */
	private String supportTelephone;
	/**
	 * Set only when the header back button is clicked and never cleared in this class, so after
	 * that click every later click on this fragment is ignored.
	 */
	boolean isLock = false;

	@Override
	public String getTagName() {
		return getTag();
	}

	View mFragmentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// ButterKnife binds against the view returned by setViewContent, so all the @BindView
		// fields resolve inside that root.
		mFragmentView = setViewContent(inflater.inflate(R.layout.fragment_trip_info, container, false));
		ButterKnife.bind(this, mFragmentView);
		getLeftButton().setVisibility(View.GONE);
		getRightButton().setVisibility(View.VISIBLE);
		setTitleText(getString(R.string.fragment_trip_info));
		showHeader();
		// Only in the NAV_TRIP_INFO state is the main container shown at once, on white under a
		// dark header; otherwise it stays as the layout leaves it until pSetViewVisibility is
		// called.
		if (G.DATA_FIELD.getCurrentAppState() == AppStateEnum.NAV_TRIP_INFO) {
			setDarkHeaderTheme();
			llMainContainer.setBackgroundColor(Color.WHITE);
			llMainContainer.setVisibility(View.VISIBLE);
		}

		getRightButton().setOnClickListener(this);
		rlSupportTelephone.setOnClickListener(this);
		// Binding and click wiring come before the presenter exists, so any p-method it calls from
		// onCreate finds the view fields already set.
		presenter = new TripInfoPresenter(this, getActivity());
		presenter.onCreate();

		return mFragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairing register here with unregister in onPause limits answerAvailable to the time the
		// fragment is resumed.
		G.getBus().register(this);
		presenter.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		G.getBus().unregister(this);
		presenter.onPause();
	}

	@Override
	public void onDestroy() {
		// The presenter is torn down before the base fragment's own destroy runs.
		presenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public BaseFragment getFragment() {
		return this;
	}

	@Override
	public void pSetViewVisibility(boolean isVisible) {
		// Both containers are switched together, so one is never visible without the other.
		llMainContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		llContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void pSetHeaderVisibility(boolean isVisible) {
		if (isVisible)
			showHeader();
		else
			hideHeader();
	}

	@Override
	public void pShowNetworkError() {
		baseShowNetworkError(true);
	}

	@Override
	public void pLoadData(TripResponse tripModel, boolean isOnTrip) {

		// Restores the cached user info from preferences when the in-memory copy is missing.
		if (G.DATA_FIELD.getUserInfo() == null) {
			G.DATA_FIELD.setUserInfo(AppPreferences.getUserInfo());
		}

		supportTelephone = tripModel.getSupportTelephone();

		// While on a trip the map, end time and pay type rows are hidden, tvDate is reused as a
		// label, and the fare shown is what the passenger still owes: fare 50000 with credit 20000
		// shows 30,000.
		if (isOnTrip) {
			rlMap.setVisibility(View.GONE);
			rlTimeEnd.setVisibility(View.GONE);
			rlPayType.setVisibility(View.GONE);
			rlSupportTelephone.setVisibility(View.VISIBLE);
			tvDate.setText("مبلغ دریافتی از مسافر");
			tvFare.setText(Utils.getCurrencySeprated(tripModel.getFare() - tripModel.getFareCredit()) + " تومان");

		} else {
			rlSupportTelephone.setVisibility(View.GONE);
			// For a report the shown fare is the price before the discount: fare 45000 plus
			// decrease 5000 shows 50,000.
			tvFare.setText(Utils.getCurrencySeprated(tripModel.getFare() + tripModel.getFareDecrease()) + " تومان");
			tvDate.setText(tripModel.getCreatedTimeFa());
			// The end time prefers a positive completion timestamp, then a cancel message when the
			// status is TS_CANCELED, then a dash placeholder.
			if (tripModel.getTimeCompleted() > 0)
				tvTimeEnd.setText(JalaliCalendar.getTime(tripModel.getTimeCompleted()));
			else if (tripModel.getStatus().equals("TS_CANCELED"))
				tvTimeEnd.setText("سفر لغو شد");
			else
				tvTimeEnd.setText("---");

			if (TextUtils.isEmpty(tripModel.getPayTypeFa())) {
				rlPayType.setVisibility(View.GONE);
			} else {
				rlPayType.setVisibility(View.VISIBLE);
				tvPayType.setText(tripModel.getPayTypeFa());
			}
		}


		// Car name, code and plate are hidden on every load, whichever layout is used.
		tvCar.setVisibility(View.GONE);
		tvCarCode.setVisibility(View.GONE);
		tvCarPlate.setVisibility(View.GONE);

		// Clearing first keeps a repeated load from stacking duplicate address rows; initNama runs
		// before any address getter is read.
		vLocationView.removeAllViews();
		tripModel.initNama();

		ArrayList<NamaAddressResponse> middleDestinations = tripModel.getTripMiddleDests();

		// Rows are added in route order: origin, each middle destination in list order, then the
		// final destination, with the two boolean flags differing per position.
		vLocationView.addView(new TripInfoLocationView(getActivity(), tripModel.getNamaFrom().getFullAddress(), true, false));


		if (middleDestinations.size() > 0) {
			for (NamaAddressResponse destination : middleDestinations) {
				vLocationView.addView(new TripInfoLocationView(getActivity(), destination.getFullAddress(), false, true));
			}
		}

		vLocationView.addView(new TripInfoLocationView(getActivity(), tripModel.getNamaTo().getFullAddress(), false, false));


		// The options summary row is hidden when the trimmed text is empty or contains a fixed
		// placeholder word.
		String option = tripModel.getTripOptionsStr().trim();
		if (TextUtils.isEmpty(option) || option.contains("گزینه")) {
			llOption.setVisibility(View.GONE);
		} else {
			llOption.setVisibility(View.VISIBLE);
			tvOption.setText(option);
		}

		// Cleared as the location rows are, so that a repeated load rebuilds them.
		lnTripOptionsContainer.removeAllViews();
		for (TripOptionModel tripOptionModel : tripModel.getStringOptions()) {
			lnTripOptionsContainer.addView(new TripOptionsView(getActivity(), tripOptionModel));
		}

		String userName;
		// An empty name falls back to a fixed "no name" label.
		if (TextUtils.isEmpty(tripModel.getName())) {
			userName = "بی نام";
		} else {
			userName = tripModel.getName();
		}

		// isLoading chooses a sender label instead of a passenger label for the same name.
		if (tripModel.isLoading()) {
			tvProfile.setText("ارسال کننده : " + userName);
		} else {
			tvProfile.setText("مسافر شما : " + userName);
		}

		// The signer and loading-image rows appear only when their string is non-empty; the image
		// loads with a map placeholder until it arrives.
		if (TextUtils.isEmpty(tripModel.getSignerName())) {
			rlSignerName.setVisibility(View.GONE);
		}
		else {
			rlSignerName.setVisibility(View.VISIBLE);
			tvSignerName.setText(tripModel.getSignerName());
		}

		if (TextUtils.isEmpty(tripModel.getLoadingImage())) {
			rlLoadingImage.setVisibility(View.GONE);
		}
		else {
			rlLoadingImage.setVisibility(View.VISIBLE);
			ViewUtils.loadImage(getActivity(), tripModel.getLoadingImage(), ivLoadingImage, R.drawable.ic_map_placeholder);
		}

		// points stays empty; the map is built from the markers alone: origin, destination, then
		// one marker per middle destination, at 800 by 250.
		ArrayList<LatLng> points = new ArrayList<>();
		ArrayList<MarkerMapField> markers = new ArrayList<>();
		markers.add(new MarkerMapField("https://cdn.pbrd.co/images/GTUeSgo.png", new LatLng(tripModel.getLatF(), tripModel.getLonF())));
		markers.add(new MarkerMapField("https://cdn.pbrd.co/images/GTUfn1f.png", new LatLng(tripModel.getLatT(), tripModel.getLonT())));

		for (NamaAddressResponse tripMiddleDest : tripModel.getTripMiddleDests()) {
			markers.add(new MarkerMapField("https://uupload.ir/files/a40l_ic_marker_middle.png", new LatLng(tripMiddleDest.getLatitude(), tripMiddleDest.getLongitude())));
		}
		String url = MapUtils.getGeoRoutingScreenShot(markers, 800, 250, points);

		// The static map image falls back to the staticmap drawable.
		ViewUtils.loadImageFullUrl(url, ivMap, R.drawable.staticmap);

		tvTimeStart.setText(JalaliCalendar.getTime(tripModel.getTimeAccepted()));


		// Distances from 1 to 999 show as whole meters; zero and anything from 1000 up show as
		// kilometers: 850 gives 850 meters, 2500 gives 2.5 kilometers, 0 gives 0.0 kilometers.
		if (tripModel.getDis() < 1000 && tripModel.getDis() != 0) {
			tvDistance.setText((int) tripModel.getDis() + " متر");
		} else {
			tvDistance.setText((float) tripModel.getDis() / 1000 + " کیلومتر");
		}

		// The cast applies before the integer division by 60, so 150 gives 2 and the remainder is
		// dropped.
		tvDuration.setText((int) tripModel.getDur() / 60 + " دقیقه");
		tvFareFull.setText(Utils.getCurrencySeprated(tripModel.getFare() + tripModel.getFareDecrease()) + " تومان");
		// The discount row shows only for a positive decrease, and its amount is printed without
		// the thousands separator used on the other fare rows.
		if (tripModel.getFareDecrease() > 0) {
			llOffer.setVisibility(View.VISIBLE);
			tvOffer.setText(tripModel.getFareDecrease() + " تومان");
		} else
			llOffer.setVisibility(View.GONE);

		// The driver campaign row likewise shows only when the extra amount is positive.
		if (tripModel.getFareIncreasedForDriver() > 0) {
			rlDriverCampaign.setVisibility(View.VISIBLE);
			tvDriverCampaign.setText(tripModel.getFareIncreasedForDriver() + " تومان");
		} else {
			rlDriverCampaign.setVisibility(View.GONE);
		}
		tvDriverShare.setText(Utils.getCurrencySeprated(tripModel.getYourShare()) + " تومان");


		// The trip type row is only ever made visible here; an empty value leaves whatever
		// visibility the row already had.
		if (!TextUtils.isEmpty(tripModel.getOrderFrom())) {
			rlTripType.setVisibility(View.VISIBLE);
			tvTripType.setText(tripModel.getOrderFrom());
		}

		// The SMS and telephone fares are summed into one amount: 2000 plus 3000 shows 5,000.
		tvSmsTelPay.setText(Utils.getCurrencySeprated(tripModel.getFareSms() + tripModel.getFareTelephone()) + " تومان");

		tvPercentDriver.setText(tripModel.getSharePercentDriver() + " درصد");
		// The company share is the remainder of 100: a driver share of 85 shows 15.
		tvPercentVeldelor.setText((100 - tripModel.getSharePercentDriver()) + " درصد");

	}

	@Subscribe
	public void answerAvailable(OttoToken event) {
		presenter.answerAvailable(event);
	}

	@Override
	public void onClick(View v) {
		// Once the back button has set the lock, even the support row stops responding.
		if (isLock)
			return;

		switch (v.getId()) {
			// The back click sets the lock before asking the presenter to go back, so a second tap
			// cannot start another back action.
			case R.id.base_right_iv_button:
				isLock = true;
				presenter.onBackPressed();
				break;
			case R.id.rl_support_telephone:
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + supportTelephone));
				startActivity(intent);
				break;
		}

	}

	@Override
	public void pShowProgress() {
		showProgress();
	}

	@Override
	public void pHideProgress() {
		hideProgress();

	}

	@Override
	public void pShowNetworkError(boolean canCancel) {
		baseShowNetworkError(canCancel);
	}
}
