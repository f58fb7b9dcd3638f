/*
 * Shows one trip option as a title-value row, inflating layout_trip_options_row, filling both text
 * views from a TripOptionModel and then adding the row to this LinearLayout. Only the constructor
 * that takes a model builds the row.
 */
package ir.veldelor.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.trip.TripOptionModel;

public class TripOptionsView extends LinearLayout {

  View view;
  TextView tvOptionTitle;
  TextView tvOptionValue;
  Context context;

  /**
   * The option must be non-null because setOption reads it straight away.
   */
  public TripOptionsView(Context context, @NonNull TripOptionModel option) {
    super(context);
    init(context, option);
  }

  public TripOptionsView(Context context, @Nullable AttributeSet attrs) {
    // XML-style constructors don't call init, so these views stay empty and their fields null.
    super(context, attrs);
  }

  public TripOptionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public TripOptionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  private void init(final Context context, TripOptionModel tripOption) {
    this.context = context;
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // attachToRoot is false, so the row is configured first and attached by addView at the end of
    // init.
    view = layoutInflater.inflate(R.layout.layout_trip_options_row, this, false);
    tvOptionTitle = view.findViewById(R.id.tvOptionTitle);
    tvOptionValue = view.findViewById(R.id.tvOptionValue);
    setOption(tripOption);
    addView(view);
  }

  private void setOption(TripOptionModel tripOption) {
    // A colon is appended to the name, so a name "Luggage" shows as "Luggage:" beside its value.
    tvOptionTitle.setText(tripOption.getName() + ":");
    tvOptionValue.setText(tripOption.getValueFa());
  }

}
