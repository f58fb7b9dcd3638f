/*
 * A titled text field built by inflating a layout and adding it as this layout's only child, with
 * a red or black underline for error state and a bus message asking for the keyboard when the
 * field is touched or the row is clicked. One text watcher does three jobs. It clears any shown
 * error on edits, fades the title out or back in as the text becomes non-empty or empty when
 * hiding is enabled, and regroups digits with thousands separators when the input type is exactly
 * a plain number. XML attributes are applied after init, so they override the defaults set there.
 */
package ir.veldelor.driver.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.utility.LogUtils;

public class ChistaEditTextWithTitle extends LinearLayout implements View.OnClickListener {

    boolean hintMode;
    TextView tvTitle;
    TextView tvError;
    EditText editText;
    View vLine;
    View customView;
    private String fontName;
    boolean isHideable = false;
    boolean isTitleHidden = false;
    View clear;

    public ChistaEditTextWithTitle(Context context) {
        super(context);
        init(context);
    }

    public ChistaEditTextWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        handleAttrs(context, attrs);
    }

    public ChistaEditTextWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        handleAttrs(context, attrs);
    }

    /**
     * Fades the title to transparent and only then sets it GONE, from the end callback, so it
     * stops taking layout space once the fade finishes.
     */
    private void hideTitle() {
        tvTitle.animate()
                .translationX(0)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tvTitle.setVisibility(GONE);
                    }
                });
    }

    /**
     * Cancels any running fade before forcing the title visible and opaque, so a fade in progress
     * does not carry on toward zero alpha after the title is shown again.
     */
    private void showTitle() {
        tvTitle.animate().cancel();
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setAlpha(1.0f);
    }

    /**
     * The error stays visible until the field gains focus or its text changes, since both of those
     * paths call hideError.
     */
    public void setError(String errorMsg) {
        tvError.setVisibility(VISIBLE);
        tvError.setText(errorMsg);
        vLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorRed));
    }

    private void hideError() {
        tvError.setVisibility(GONE);
        tvError.setText("");
        vLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
    }

    private void log(String log) {
        LogUtils.d("ChistaEditText", log);
    }

    /**
     * Runs from every constructor before handleAttrs. The touch listener returns false, so the
     * EditText still handles the touch normally after the keyboard message is posted.
     */
    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        customView = inflater.inflate(R.layout.chista_edit_text_with_title, this, false);
        tvTitle = customView.findViewById(R.id.chista_editText_title);
        tvError = customView.findViewById(R.id.tv_error);

        editText = customView.findViewById(R.id.chista_editText);
        vLine = customView.findViewById(R.id.chista_editText_line);

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_SHOW, null));
                }
                return false;
            }
        });

        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.requestFocus();
                G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_SHOW, null));
            }
        });

        // The typeface is static and loaded from assets only once, then shared by every instance.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans-Light.ttf");
        }
        editText.setTypeface(typeface);

        // Adds the no-suggestions and filter flags to the current type. A later inputType
        // attribute in handleAttrs replaces this whole value.
        editText.setInputType(editText.getInputType() |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_FILTER);

        editText.addTextChangedListener(watcher);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                log("call onFocusChange hasFocus > " + hasFocus);
                // Hides the error as soon as the field gains focus, and only does so when an error
                // is currently showing.
                if (hasFocus && tvError.getVisibility() == VISIBLE) {
                    hideError();
                }
            }
        });

        addView(customView);
    }

    /**
     * Shared across instances, so it is null only until the first instance is created.
     */
    public static Typeface typeface = null;

    /**
     * Attached in init and detached and reattached around its own setText call in
     * afterTextChanged. That stops the reformatting from triggering itself again.
     */
    TextWatcher watcher = new TextWatcher() {
        int length;
        int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            length = s.length();
            if (tvError.getVisibility() == VISIBLE) {
                hideError();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            length = s.length();
            // Only a change between empty and non-empty moves the title. For example, typing "a"
            // into an empty field hides it, and deleting back to "" shows it.
            if (isHideable) {
                // isTitleHidden makes the title animate only when the text moves between empty and
                // non-empty, not on every keystroke.
                if (editText.length() > 0 && !isTitleHidden) {
                    isTitleHidden = true;
                    hideTitle();
                } else if (editText.length() == 0 && isTitleHidden) {
                    showTitle();
                    isTitleHidden = false;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            log("afterTextChanged");
            // Formatting runs only when the input type equals TYPE_CLASS_NUMBER exactly. Any extra
            // flag, such as those added in init, skips it.
            if (editText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                String val = s.toString();
                // Maps Persian digits to ASCII in this copy only. txt is used to count digits
                // before the cursor, while parsing works on val.
                String txt = val.replace("۰", "0")
                        .replace("۱", "1")
                        .replace("۲", "2")
                        .replace("۳", "3")
                        .replace("۴", "4")
                        .replace("۵", "5")
                        .replace("۶", "6")
                        .replace("۷", "7")
                        .replace("۸", "8")
                        .replace("۹", "9");

                position = editText.getSelectionStart();

                // cursor position counted in digits only
                for (int i = 0; i < position; i++) {
                    if (txt.toCharArray()[i] > '9' || txt.toCharArray()[i] < '0') {
                        position--;
                    }
                }

                // Both the ASCII comma and the Arabic thousands separator are stripped, because
                // the grouping character that %,d produces depends on the default locale.
                String numberStr = val.replace("٬", "").replace(",", "");
                String formattedStr = val;
                try {
                    // If parsing fails, for example on empty text or a value beyond long range,
                    // formattedStr keeps the unformatted text.
                    formattedStr = String.format("%,d", Long.parseLong(numberStr));
                } catch (Exception e) {

                }

                // move the cursor past the inserted group separators
                for (int i = 0; i != position; i++) {
                    if (formattedStr.toCharArray()[i] == '٬' || formattedStr.toCharArray()[i] == ',') {
                        position++;
                    }
                }

                editText.removeTextChangedListener(watcher);
                editText.setText(formattedStr);
                // The position is clamped to the new length so setSelection never gets an offset
                // past the end.
                editText.setSelection(Math.min(position, editText.length()));
                editText.addTextChangedListener(watcher);
            }
        }
    };

    /**
     * For events other than key-up, Delete removes the character before the cursor and moves the
     * cursor back one, and both Delete and Enter are consumed. Key-up events are always consumed.
     */
    View.OnKeyListener listener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                String val = editText.getText().toString().replace(",", "");
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    int cur = editText.getSelectionStart();
                    if (cur > 0) {
                        String valf = editText.getText().subSequence(0, cur - 1).toString() + editText.getText().subSequence(cur, editText.getText().length()).toString();
                        editText.setText(valf);
                        editText.setSelection(cur - 1);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
            } else
                return true;
            return false;
        }
    };

    /**
     * Any exception while reading attributes skips the remaining setters, but the finally block
     * still recycles the TypedArray.
     */
    private void handleAttrs(Context context, AttributeSet attrs) {
        // Defaults: the field's own input type, gravity 0, max length 200, one line, no
        // underline, title not hideable.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChistaEditTextWithTitle,
                0, 0);

        try {
            setTitle(typedArray.getString(R.styleable.ChistaEditTextWithTitle_input_title));
            setText(typedArray.getString(R.styleable.ChistaEditTextWithTitle_input_text));
            setInputHint(typedArray.getString(R.styleable.ChistaEditTextWithTitle_input_hint));
            setInputType(typedArray.getInt(R.styleable.ChistaEditTextWithTitle_inputType, editText.getInputType()));
            setGravity(typedArray.getInt(R.styleable.ChistaEditTextWithTitle_input_gravity, 0));
            setMaxLength(typedArray.getInt(R.styleable.ChistaEditTextWithTitle_inputMaxLength, 200));
            setLineVisibility(typedArray.getBoolean(R.styleable.ChistaEditTextWithTitle_input_line, false));
            setTitleHideable(typedArray.getBoolean(R.styleable.ChistaEditTextWithTitle_input_title_hideable, false));
            setMaxLine(typedArray.getInt(R.styleable.ChistaEditTextWithTitle_input_max_line, 1));
        } catch (Exception ignored) {
        } finally {

            invalidate();
            requestLayout();
            typedArray.recycle();
        }
    }

    private void setInputHint(String hint) {
        editText.setHint(hint);
    }

    private void setMaxLength(int maxLength) {
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    private void setTitleHideable(boolean hide) {
        this.isHideable = hide;
    }

    private void setLineVisibility(boolean isVisible) {
        if (isVisible) {
            vLine.setVisibility(VISIBLE);
        } else {
            vLine.setVisibility(GONE);
        }
    }

    private void setMaxLine(int maxLine) {
        // A value of 1 turns on single-line mode. Any other value allows wrapping up to that many
        // lines.
        if (maxLine == 1) {
            editText.setSingleLine(true);
        } else {
            editText.setSingleLine(false);
        }
        editText.setMaxLines(maxLine);
    }

    private void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setTitle(String text) {
        tvTitle.setText(text);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void setGravity(int gravity) {
        log("call setGravity > " + gravity);
        editText.setGravity(gravity);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.chista_editText_title) {
            editText.requestFocus();
            G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_SHOW, null));
        }
    }

    /**
     * Whatever value is passed, the field is disabled and its text turned light gray. Nothing here
     * enables it again.
     */
    public void setHintMode(boolean b) {
        this.hintMode = b;
        editText.setEnabled(false);
        editText.setTextColor(getResources().getColor(R.color.light_gray));
    }
}
