/*
 * A mobile-number entry widget that toggles between a hint label and an input row. Tapping the
 * hint posts a LOGIN_MOBILE message on the app bus rather than opening the input itself, so the
 * caller decides when to call showInput(true). Errors swap the normal underline for an error
 * underline. Any later text change clears the error again, through the isError flag that the
 * watcher checks.
 */
package ir.veldelor.driver.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.BusActionEnum;

public class ChistaLoginMobileInput extends RelativeLayout {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.rl_mobile)
    View rlInput;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.fl_line_error)
    View flLineError;
    @BindView(R.id.fl_line_normal)
    View flLineNormal;

    Context context;
    private boolean isMobile = false;
    /**
     * Set by setError and cleared in setErrorShow(false). The watcher uses it so it only resets
     * the views when an error is actually showing.
     */
    boolean isError;

    public ChistaLoginMobileInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChistaLoginMobileInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ChistaLoginMobileInput(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public ChistaLoginMobileInput(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the layout becomes a child of this view before
        // ButterKnife binds the fields from it.
        View v = inflater.inflate(R.layout.widget_mobile_input_view, this, true);
        ButterKnife.bind(this, v);

        tvHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                G.getBus().post(new OttoToken(BusActionEnum.LOGIN_MOBILE, null));
            }
        });

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a shown error, including the setText("") in clearData.
                if (isError) {
                    setErrorShow(false);
                }
            }
        });
    }

    public void setTouchClick() {
    }

    /**
     * Showing the input hides the hint and focuses the field. It also makes taps anywhere on the
     * input row refocus the field.
     */
    public void showInput(boolean isVisible) {
        if (isVisible) {
            tvHint.setVisibility(View.GONE);
            rlInput.setVisibility(View.VISIBLE);
            rlInput.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    etMobile.requestFocus();
                }
            });
            etMobile.requestFocus();
        } else {
            tvHint.setVisibility(View.VISIBLE);
            rlInput.setVisibility(View.GONE);
        }
    }

    public String getText() {
        return etMobile.getText().toString();
    }

    public void setIsMobile(boolean isMobile) {
    }

    public void clearData() {
        etMobile.setText("");
    }

    /**
     * The message text is set before the views are shown. It stays in tvError after hiding,
     * because setErrorShow(false) changes only visibility.
     */
    public void setError(String error) {
        isError = true;
        tvError.setText(error);
        setErrorShow(true);
    }

    /**
     * Exactly one of the two underline views is visible at a time. Hiding the error also resets
     * isError, so the watcher stops calling this until the next setError.
     */
    private void setErrorShow(boolean isShow) {
        if (isShow) {
            tvError.setVisibility(View.VISIBLE);
            flLineError.setVisibility(View.VISIBLE);
            flLineNormal.setVisibility(View.GONE);
        } else {
            isError = false;
            tvError.setVisibility(View.GONE);
            flLineError.setVisibility(View.GONE);
            flLineNormal.setVisibility(View.VISIBLE);
        }
    }

    public void setMaxInput(int maxLength) {
        etMobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    @Override
    public void setGravity(int gravity) {
        // Uses its own codes rather than Gravity constants: 0 means left, 1 means center, and any
        // other value means right.
        if (gravity == 0) {
            etMobile.setGravity(Gravity.LEFT);
        } else if (gravity == 1) {
            etMobile.setGravity(Gravity.CENTER);
        } else {
            etMobile.setGravity(Gravity.RIGHT);
        }
    }

    public void setHint(String hint) {
        etMobile.setHint(hint);
    }
}
