package ir.veldelor.driver.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.alimuzaffar.lib.pin.PinEntryEditText;

/**
 * The SMS code field. Besides the library's listener for a full pin, it can report every change.
 */
public class ChistaPinEntryEditText extends PinEntryEditText {

    public ChistaPinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener gets the whole text after each change, full or not. */
    public void setOnPinChangeListener(final OnPinEnteredListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onPinEntered(s);
            }
        });
    }
}
