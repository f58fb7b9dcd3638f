package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * Stand-in for the MultiStateToggleButton library (not served): one button per element, exactly one
 * selected (dark with white text, the others light with dark text); a tap selects and reports it.
 */
public class MultiStateToggleButton extends ToggleButton {
    private int value = -1;

    public MultiStateToggleButton(Context context) {
        this(context, null);
    }

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The first element marked in selected is chosen. */
    public void setElements(List<? extends CharSequence> texts, boolean[] selected) {
        removeAllViews();
        value = -1;
        for (int i = 0; i < texts.size(); i++) {
            final int position = i;
            Button button = new Button(getContext());
            button.setText(texts.get(i));
            button.setAllCaps(false);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == value) return;
                    select(position);
                    notifyValueChanged(position);
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(1, 0, 1, 0);
            addView(button, params);
            if (value < 0 && selected != null && i < selected.length && selected[i]) value = i;
        }
        select(value);
    }

    @Override
    public int getValue() {
        return value;
    }

    private void select(int position) {
        value = position;
        for (int i = 0; i < getChildCount(); i++) {
            Button button = (Button) getChildAt(i);
            button.setSelected(i == position);
            // The colours are fixed here and attrs reach only LinearLayout, so the library's
            // colour attributes are ignored.
            button.setBackgroundColor(i == position ? Color.rgb(0x00, 0x5B, 0x7F) : Color.rgb(0xEE, 0xEE, 0xEE));
            button.setTextColor(i == position ? Color.WHITE : Color.rgb(0x21, 0x21, 0x21));
        }
    }
}
