/*
 * Shows the driver's profile. onCreateView sets up the header and starts the presenter. The
 * presenter fetches a DriverInfoModel and passes it to pInitFragment, which fills the labels, the
 * rating and the photo. The header's right button posts a back operation on the bus. Bus events
 * reach the presenter only between onResume and onPause.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.user.DriverInfoModel;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.ui.fragments.BaseFragment;
import ir.veldelor.driver.ui.presenter.nav.NavProfilePresenter;
import ir.veldelor.driver.utility.ViewUtils;

public class NavProfileFragment extends BaseFragment implements View.OnClickListener, NavProfilePresenter.NavProfileView {
  @BindView(R.id.nav_profile_rate_value)
  TextView rateValue;

  @BindView(R.id.nav_profile_rate_bar)
  RatingBar rateBar;

  @BindView(R.id.nav_profile_iv_image)
  CircleImageView ivImage;

  @BindView(R.id.nav_profile_name)
  TextView tvName;

  @BindView(R.id.nav_profile_national_code)
  TextView tvNationalCode;

  @BindView(R.id.nav_profile_city)
  TextView tvCity;

  @BindView(R.id.nav_profile_static_phone)
  TextView tvPhone;

  @BindView(R.id.nav_profile_mobile)
  TextView tvMobile;

  @BindView(R.id.nav_profile_home_address)
  TextView tvAddress;

  @BindView(R.id.nav_profile_car_info)
  TextView tvCarInfo;

  @BindView(R.id.nav_profile_percent_value)
  TextView tvPercentValue;

  @BindView(R.id.nav_profile_trip_count)
  TextView tvTripCount;

  @BindView(R.id.nav_profile_cc_number)
  TextView tvCreditCard;

  NavProfilePresenter presenter;

  @Override
  public String getTagName() {
    return this.getClass().getSimpleName();
  }

  @Override
  public BaseFragment getFragment() {
    return this;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = setViewContent(inflater.inflate(R.layout.fragment_nav_profile, container, false));
    ButterKnife.bind(this, view);
    getLeftButton().setVisibility(View.GONE);
    getRightButton().setVisibility(View.VISIBLE);
    setTitleText("پروفایل من");
    showHeader();
    setDarkHeaderTheme();
    getRightButton().setOnClickListener(this);

    presenter = new NavProfilePresenter(this, getActivity());
    presenter.onCreate();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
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
    super.onDestroy();
    presenter.onDestroy();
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
  public void pShowNetworkError(boolean cancelFragment) {
    baseShowNetworkError(cancelFragment);

  }

  @Override
  public void pInitFragment(DriverInfoModel response) {
    // The views are filled in order inside one try. If any step throws, the remaining views keep
    // their old content and the exception is swallowed.
    try {
      // String concatenation turns any null field into the text "null" rather than throwing.
      tvName.setText(response.getName()+"  "+response.getYearOld()+" ساله  ، "+response.getEducation());

      String nationalCode = response.getNationalIdentifier();
      // A missing or empty national code is shown as a dash placeholder.
      if (nationalCode==null||nationalCode.isEmpty())
        nationalCode=" - ";
      tvNationalCode.setText(nationalCode);

      tvCity.setText(response.getPro()+" ، "+response.getCity());
      tvPhone.setText(response.getPhone());
      tvMobile.setText(response.getMobile());



      // Builds the address line from a gray label prefix followed by the address in the default
      // text color.
      SpannableStringBuilder sb = new SpannableStringBuilder();
      SpannableString span1 = new SpannableString("آدرس منزل: ");
      // The color span covers the whole label, from 0 to its length, so only the prefix is gray.
      span1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGray1)), 0, span1.length(), 0);
      sb.append(span1);

      // Appending an empty string makes a null address appear as "null" instead of failing the
      // append.
      String str2 = response.getAddress()+"";
      sb.append(str2);
      tvAddress.setText(sb, TextView.BufferType.SPANNABLE);


      // Joins brand, color and model year, then the plate parts in the order second, code, letter,
      // first.
      tvCarInfo.setText(response.getBrand()+" ، "+response.getColor()+" ، مدل "+response.getYear()+" ، "+response.getLicensePlateSecond()+"-"+response.getLicensePlateCode()+" "+response.getLicensePlateLetter()+" "+response.getLicensePlateFirst());

      // Appending an empty string turns the value into text. A bare int passed to setText would be
      // read as a string resource id.
      tvPercentValue.setText(response.getShare()+"");

      tvTripCount.setText(response.getTripPerDay()+"");

      String shebaNumber = response.getShebaNumber();
      if (shebaNumber==null ||shebaNumber.isEmpty()){
        shebaNumber = "-";
      }
      tvCreditCard.setText(shebaNumber);

      rateValue.setText("("+response.getFinalScore()+")");
      // The score goes through a string and is parsed to a float for the rating bar. A value that
      // does not parse throws, and the catch below then skips loading the image.
      rateBar.setRating(Float.parseFloat(response.getFinalScore()+""));
      // The profile picture is loaded with the icon_profile_new drawable passed as the default
      // image.
      ViewUtils.loadImage(getActivity(), response.getImg(), ivImage, R.drawable.icon_profile_new);
    }catch (Exception e){

    }

  }


  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.base_right_iv_button)
      G.getBus().post(AppOperation.back);

  }

  /**
   * Otto delivers events here only while the fragment is registered between onResume and onPause.
   */
  @Subscribe
  public void answerAvailable(final OttoToken event) {
    presenter.answerAvailable(event);
  }

}
