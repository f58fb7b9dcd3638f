/*
 * Builds one stop row of a trip: it inflates trip_info_location_view, fills its text from either a
 * plain String or a spannable, and styles the icon and connecting line for an origin, middle or
 * destination stop. Only the two programmatic constructors run init; the XML constructors leave
 * the row empty.
 */
package ir.veldelor.driver.widgets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ir.veldelor.driver.R;

public class TripInfoLocationView extends LinearLayout {

  Context context;
  View tripInfoLocationView;
  TextView etLocationMainPart;
  ImageView imgIcon;
  View line;

  /**
   * The empty builder is used only when location is null or empty, which then leaves the text
   * blank.
   */
  public TripInfoLocationView(Context context, String location, boolean isOrigin, boolean isMiddle) {
    super(context);
    init(context, location, new SpannableStringBuilder(), isOrigin, isMiddle);

  }

  public TripInfoLocationView(Context context, SpannableStringBuilder location, boolean isOrigin, boolean isMiddle) {
    super(context);
    // Passing "" makes init always take the spannable branch, so styling spans are kept.
    init(context, "", location, isOrigin, isMiddle);

  }

  public TripInfoLocationView(Context context, @Nullable AttributeSet attrs) {
    // No init call here, so the view fields stay null and no row is inflated.
    super(context, attrs);
  }

  public TripInfoLocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public TripInfoLocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  private void init(Context context, String location, SpannableStringBuilder locationSpannable, boolean isOrigin, boolean isMiddle) {
    this.context = context;
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflating with attachToRoot false keeps the layout params from this parent, and the row is
    // added only after it is fully set up.
    tripInfoLocationView = layoutInflater.inflate(R.layout.trip_info_location_view, this, false);
    etLocationMainPart = tripInfoLocationView.findViewById(R.id.et_location_main_part);
    imgIcon = tripInfoLocationView.findViewById(R.id.img_icon);
    line = tripInfoLocationView.findViewById(R.id.chista_marker_v_line);

    if (TextUtils.isEmpty(location)) {
      // BufferType.SPANNABLE keeps the text as spannable so its spans stay editable after setting.
      etLocationMainPart.setText(locationSpannable, TextView.BufferType.SPANNABLE);
    } else {
      etLocationMainPart.setText(location);

    }
    // isOrigin wins over isMiddle; when both are false the row is styled as the destination.
    if (isOrigin) setOriginView();
    else if (isMiddle) {
      setMiddleView();
    } else {
      setDestView();
    }
    addView(tripInfoLocationView);
  }


  private void setOriginView() {
    imgIcon.setImageResource(R.drawable.ic_circle_24dp);
    imgIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorDarkBlue));
    // Origin and middle rows show the line that links to the next stop; the destination row hides
    // it.
    line.setVisibility(VISIBLE);


  }

  private void setDestView() {
    imgIcon.setImageResource(R.drawable.ic_circle_24dp);
    imgIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorRed));
    line.setVisibility(GONE);
  }

  private void setMiddleView() {
    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imgIcon.getLayoutParams();
    // Margins are raw pixels, not dp, and the cast requires the icon's layout params to be
    // MarginLayoutParams; the middle icon gets no colour filter.
    marginLayoutParams.setMargins(0, 5, 0, 5);
    imgIcon.setLayoutParams(marginLayoutParams);
    imgIcon.setImageResource(R.drawable.ic_marker_middle_large);
    line.setVisibility(VISIBLE);
  }
}
