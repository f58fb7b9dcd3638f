/*
 * Connects a TripInfoFragment's view fields to the views of an inflated layout and later releases
 * them. The constructor looks up each field's view by resource id inside the given root view and
 * assigns it straight into the fragment, so those fields must be reachable from this package.
 * unbind undoes this by nulling the same fields and dropping the stored fragment. It works once
 * per binding, and the fragment should not read these fields afterwards.
 */
package ir.veldelor.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;

/**
 * Implements ButterKnife's Unbinder, so the holder of this object calls unbind when the fragment's
 * view goes away.
 */
public class TripInfoFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, kept only so unbind can reach its fields; unbind sets it to null to mark
   * the binding as cleared.
   */
  private TripInfoFragment target;

  /**
   * Each lookup searches source, the root of the inflated layout, for one id. A missing id throws
   * at once, with the quoted field description in the message, so a layout that lacks any of these
   * ids fails here instead of leaving a null field to fail later.
   */
  public TripInfoFragment_ViewBinding(TripInfoFragment target, View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llMainContainer = Utils.findRequiredView(source, R.id.ll_main_container, "field 'llMainContainer'");
    // The AsType variant also casts the found view to the given class, so a layout that declares
    // this id as a different widget type fails during binding.
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_iv_map, "field 'ivMap'", ImageView.class);
    // Plain findRequiredView takes no class argument, so these fields get whatever view is at the
    // id without the named type check that the AsType calls add.
    target.ivMapLoading = Utils.findRequiredView(source, R.id.row_report_trip_info_ll_map_loading, "field 'ivMapLoading'");
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_date, "field 'tvDate'", TextView.class);
    target.tvFare = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_fare_user, "field 'tvFare'", TextView.class);
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_car, "field 'tvCar'", TextView.class);
    target.tvCarCode = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_car_code, "field 'tvCarCode'", TextView.class);
    target.tvCarPlate = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_car_plate, "field 'tvCarPlate'", TextView.class);
    target.tvOption = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_option, "field 'tvOption'", TextView.class);
    target.llOption = Utils.findRequiredView(source, R.id.row_report_trip_info_ll_option, "field 'llOption'");
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_iv_profile, "field 'ivProfile'", ImageView.class);
    target.tvProfile = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_profile, "field 'tvProfile'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_distance, "field 'tvDistance'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_duration, "field 'tvDuration'", TextView.class);
    target.tvDurationTitle = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_duration_title, "field 'tvDurationTitle'", TextView.class);
    // Field names and ids differ here: tvTimeStart reads the time_accept id and tvTimeEnd the
    // time_complete id, which matters when renaming either side.
    target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_time_accept, "field 'tvTimeStart'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_time_complete, "field 'tvTimeEnd'", TextView.class);
    target.rlTimeEnd = Utils.findRequiredView(source, R.id.row_report_trip_info_rl_time_end, "field 'rlTimeEnd'");
    target.tvFareFull = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_fare, "field 'tvFareFull'", TextView.class);
    target.tvOffer = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_offer, "field 'tvOffer'", TextView.class);
    target.llOffer = Utils.findRequiredView(source, R.id.row_report_trip_info_rl_offer, "field 'llOffer'");
    target.tvDriverShare = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_driver_share, "field 'tvDriverShare'", TextView.class);
    target.rlDriverShare = Utils.findRequiredView(source, R.id.row_report_trip_info_rl_driver_share, "field 'rlDriverShare'");
    target.tvDriverCampaign = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_driver_campaign, "field 'tvDriverCampaign'", TextView.class);
    target.rlDriverCampaign = Utils.findRequiredView(source, R.id.row_report_trip_info_rl_driver_campaign, "field 'rlDriverCampaign'");
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_pay_type, "field 'tvPayType'", TextView.class);
    target.rlPayType = Utils.findRequiredView(source, R.id.row_report_trip_info_rl_pay_type, "field 'rlPayType'");
    target.tvSmsTelPay = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_smstel_pay, "field 'tvSmsTelPay'", TextView.class);
    target.rlSmsTelPay = Utils.findRequiredView(source, R.id.row_report_trip_info_rl_smstel_pay, "field 'rlSmsTelPay'");
    target.tvPercentDriver = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_percent_driver, "field 'tvPercentDriver'", TextView.class);
    target.rlPercentDriver = Utils.findRequiredView(source, R.id.row_report_trip_info_rl_percent_driver, "field 'rlPercentDriver'");
    target.tvPercentVeldelor = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_percent_veldelor, "field 'tvPercentVeldelor'", TextView.class);
    target.rlPercentVeldelor = Utils.findRequiredView(source, R.id.row_report_trip_info_rl_percent_veldelor, "field 'rlPercentVeldelor'");
    target.tvTripType = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_trip_type, "field 'tvTripType'", TextView.class);
    target.rlTripType = Utils.findRequiredView(source, R.id.row_report_trip_info_rl_trip_type, "field 'rlTripType'");
    // These ids lack the row_report_trip_info_ prefix that most others use, but they must still
    // exist somewhere under source for binding to succeed.
    target.rlSupportTelephone = Utils.findRequiredView(source, R.id.rl_support_telephone, "field 'rlSupportTelephone'");
    target.rlMap = Utils.findRequiredView(source, R.id.row_report_trip_info_rl_map, "field 'rlMap'");
    target.vContentFactor = Utils.findRequiredView(source, R.id.row_report_trip_info_factor_content, "field 'vContentFactor'");
    // Typed as LinearLayout, so this id and lnTripOptionsContainer below must be LinearLayouts or
    // subclasses in the layout.
    target.vLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'vLocationView'", LinearLayout.class);
    target.tvSignerName = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_tv_signer_name, "field 'tvSignerName'", TextView.class);
    target.ivLoadingImage = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_iv_loading_image, "field 'ivLoadingImage'", ImageView.class);
    // The signer name and loading image rows are cast to RelativeLayout, unlike the other row
    // containers, which are bound as plain views.
    target.rlSignerName = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_rl_signer_name, "field 'rlSignerName'", RelativeLayout.class);
    target.rlLoadingImage = Utils.findRequiredViewAsType(source, R.id.row_report_trip_info_rl_loading_image, "field 'rlLoadingImage'", RelativeLayout.class);
    target.lnTripOptionsContainer = Utils.findRequiredViewAsType(source, R.id.lnTripOptionsContainer, "field 'lnTripOptionsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the fragment into a local before nulling the field, so the clearing below still has a
    // target.
    TripInfoFragment target = this.target;
    // A second unbind on the same binding lands here, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment keeps no references to the old
    // view tree; any field added to the constructor needs a matching line here.
    target.llContainer = null;
    target.llMainContainer = null;
    target.ivMap = null;
    target.ivMapLoading = null;
    target.tvDate = null;
    target.tvFare = null;
    target.tvCar = null;
    target.tvCarCode = null;
    target.tvCarPlate = null;
    target.tvOption = null;
    target.llOption = null;
    target.ivProfile = null;
    target.tvProfile = null;
    target.tvDistance = null;
    target.tvDuration = null;
    target.tvDurationTitle = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.rlTimeEnd = null;
    target.tvFareFull = null;
    target.tvOffer = null;
    target.llOffer = null;
    target.tvDriverShare = null;
    target.rlDriverShare = null;
    target.tvDriverCampaign = null;
    target.rlDriverCampaign = null;
    target.tvPayType = null;
    target.rlPayType = null;
    target.tvSmsTelPay = null;
    target.rlSmsTelPay = null;
    target.tvPercentDriver = null;
    target.rlPercentDriver = null;
    target.tvPercentVeldelor = null;
    target.rlPercentVeldelor = null;
    target.tvTripType = null;
    target.rlTripType = null;
    target.rlSupportTelephone = null;
    target.rlMap = null;
    target.vContentFactor = null;
    target.vLocationView = null;
    target.tvSignerName = null;
    target.ivLoadingImage = null;
    target.rlSignerName = null;
    target.rlLoadingImage = null;
    target.lnTripOptionsContainer = null;
  }
}
