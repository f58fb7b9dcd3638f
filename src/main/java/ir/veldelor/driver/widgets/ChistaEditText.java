/*
 * An EditText subclass that carries a number-formatting text watcher and a delete-handling key
 * listener as fields, with no-op `init` and `setCustomFont`. For plain number input, the watcher
 * turns Persian digits into ASCII, strips grouping separators and regroups the value. It also
 * tracks the cursor across the change and writes the result back while detached, so the write does
 * not re-trigger it. The key listener consumes key-up events, deletes the character before the
 * cursor on DEL and consumes ENTER.
 */
package ir.veldelor.driver.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import ir.veldelor.driver.utility.LogUtils;

@SuppressWarnings("WeakerAccess")
public class ChistaEditText extends AppCompatEditText {
    public static Typeface FONT_NAME;
    /**
     * Static, so up to 12 typefaces keyed by string are shared across all instances.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<>(12);
    boolean isUserChange = false;
    private static String NAME = "MaterialIcons-Regular.ttf";
    private String fontName;

    TextWatcher watcher = new TextWatcher() {
        int position, length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            length = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            length = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            log("afterTextChanged");
            // This is an exact comparison, so number input with added flags such as signed or
            // decimal is left unformatted.
            if (getInputType() == InputType.TYPE_CLASS_NUMBER) {
                String originalText = s.toString();
                // Persian digits to ASCII digits
                String numText = originalText.replace("۰", "0").replace("۱", "1").replace("۲", "2").replace("۳", "3").replace("۴", "4").replace("۵", "5").replace("۶", "6").replace("۷", "7").replace("۸", "8").replace("۹", "9");
                // Counts digits before the cursor by decrementing once per non-digit. For example,
                // in "1,234" with the cursor at 5, the comma is skipped and the count is 4.
                position = getSelectionStart();
                for (int i = 0; i < position; i++) {
                    if (numText.toCharArray()[i] > '9' || numText.toCharArray()[i] < '0') {
                        position--;
                    }
                }

                // Stripping is done on the unconverted text, removing both comma and the other
                // grouping separator before parsing.
                final String oldString = originalText.replace("\u066C", "").replace(",", "");
                String newString;
                try {
                    // Grouping follows the default locale, so 1234567 gives "1,234,567" in an
                    // English locale. Empty, non-numeric or out-of-range input fails the parse and
                    // keeps the text unchanged.
                    newString = String.format("%,d", Long.parseLong(oldString));
                } catch (Exception e) {
                    newString = originalText;
                }
                // Steps forward through the formatted string, pushing the position one further for
                // each occurrence of the separator character stripped above.
                for (int i = 0; i != position; i++) {
                    if (newString.toCharArray()[i] == '\u066C') {
                        position++;
                    }
                }

                // The watcher is removed around `setText` because otherwise the write would call
                // `afterTextChanged` again without end.
                removeTextChangedListener(watcher);
                setText(newString);
                addTextChangedListener(watcher);
            }
        }
    };

    View.OnKeyListener listener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key-up events are consumed, so only key-down events reach the handling below.
            if (event.getAction() == KeyEvent.ACTION_UP)
                return true;

            String clearString = getText().toString().replace(",", "");
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                int cursorPosition = getSelectionStart();
                // For example, "123" with the cursor at 2 becomes "13" with the cursor at 1. At
                // position 0 nothing is removed, but the key is still consumed.
                if (cursorPosition > 0) {

                    String newString = getText().subSequence(0, cursorPosition - 1).toString() + getText().subSequence(cursorPosition, getText().length()).toString();
                    setText(newString);
                    setSelection(cursorPosition - 1);
                }
                return true;
            }
            // ENTER is consumed, and every other key falls through to the default handling.
            return keyCode == KeyEvent.KEYCODE_ENTER;
        }
    };

    private void log(String log) {
        LogUtils.d("ChistaEditText", log);
    }

    public ChistaEditText(Context context) {
        super(context);
    }

    public ChistaEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ChistaEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
    }

    public boolean setCustomFont(Context ctx) {
        return true;

    }

}
