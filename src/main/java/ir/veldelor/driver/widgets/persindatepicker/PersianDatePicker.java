/*
 * Three number wheels of equal width, side by side, hold a Persian year, month and day. Changing
 * the year or month by hand recomputes the last day the day wheel allows. Reading the picker
 * builds a PersianCalendar from the three values.
 */
package ir.veldelor.driver.widgets.persindatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Date;

import ir.veldelor.driver.widgets.persindatepicker.util.PersianCalendar;

/**
 * Picks a Persian date with three wheels: year, month and day. It starts at today.
 */
public class PersianDatePicker extends LinearLayout {
    private final NumberPicker yearPicker, monthPicker, dayPicker;

    public PersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addPicker(1300, 1500);
        monthPicker = addPicker(1, 12);
        dayPicker = addPicker(1, 31);
        // The year matters too, because a leap year decides whether the last month has 29 or 30
        // days.
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonthLength();
            }
        };
        yearPicker.setOnValueChangedListener(monthLength);
        monthPicker.setOnValueChangedListener(monthLength);
        setDisplayPersianDate(new PersianCalendar());
    }

    private NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Width 0 with weight 1 gives the three wheels equal shares of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** The first six months have 31 days, the next five 30, the last 30 in a leap year and 29 otherwise. */
    private void updateMonthLength() {
        int month = monthPicker.getValue();
        int days = month <= 6 ? 31 : 30;
        if (month == 12) {
            PersianCalendar lastDay = new PersianCalendar();
            // In a common year month 12 has no day 30, so the conversion lands on day 1 of the
            // next year and the month read back is 1, not 12.
            lastDay.setPersianDate(yearPicker.getValue(), 12, 30);
            if (lastDay.getPersianMonth() != 12) days = 29;
        }
        // NumberPicker lowers a current day above the new maximum, so day 31 becomes 30 when the
        // month moves to 7.
        dayPicker.setMaxValue(days);
    }

    public void setDisplayPersianDate(PersianCalendar date) {
        yearPicker.setValue(date.getPersianYear());
        monthPicker.setValue(date.getPersianMonth());
        // setValue does not call the change listener, so the month length is updated here. It runs
        // before the day is set, so a day such as 30 is not clamped to an old maximum of 29.
        updateMonthLength();
        dayPicker.setValue(date.getPersianDay());
    }

    public PersianCalendar getDisplayPersianDate() {
        PersianCalendar date = new PersianCalendar();
        // The time of day is the moment this calendar was created, since setPersianDate keeps it.
        date.setPersianDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        return date;
    }

    public Date getDisplayDate() {
        return getDisplayPersianDate().getTime();
    }
}
