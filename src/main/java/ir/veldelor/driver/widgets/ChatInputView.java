/*
 * A chat input bar that keeps its message field read-only and collapsed until the user touches it
 * or a caller enables it. Entering chat mode shows the send area, restores the field's saved key
 * listener, focuses it and animates the card's margins and elevation. Leaving chat mode reverses
 * those steps, but is refused while the field still holds text. The mode is held in `isChatMode`,
 * and a tap on the send area hands the text to the registered callback and then clears the field.
 */
package ir.veldelor.driver.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.veldelor.driver.R;
import ir.veldelor.driver.utility.LogUtils;
import ir.veldelor.driver.utility.ViewUtils;

public class ChatInputView extends LinearLayout {
    @BindView(R.id.custom_chat_content_send)
    View vContentSend;
    @BindView(R.id.custom_chat_et_message)
    EditText etMessage;
    @BindView(R.id.custom_chat_cv_input)
    CardView cvChat;
    @BindView(R.id.custom_chat_content_shadow)
    View vShadow;
    /**
     * The field's original key listener, saved in `init` before it is replaced with null; putting
     * it back is what makes the field editable again in chat mode.
     */
    KeyListener keyListener;
    /**
     * Current mode, compared in `setupInputView` so that asking for the mode already in effect
     * does nothing.
     */
    boolean isChatMode = false;
    View customView;
    ChatInputView.OnChatInputViewCallback callback;

    /**
     * Both the send area and the card are routed here, but only the send id acts; a click on the
     * card changes nothing.
     */
    @OnClick({R.id.custom_chat_content_send, R.id.custom_chat_cv_input})
    void clickPressed(View v) {
        if (v.getId() == R.id.custom_chat_content_send) {
            if(callback != null)
                callback.onSend(getTextInput());
            // Runs after the callback has received the text, and also runs when no callback is
            // set, so the typed message is discarded in that case.
            etMessage.setText("");
        }
    }

    private void log(String log) {
        LogUtils.d("ChatInputView", log);
    }

    public ChatInputView(Context context) {
        super(context);
        init(context);
    }

    public ChatInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        handleAttrs(context, attrs);
    }

    public ChatInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        handleAttrs(context, attrs);
    }

    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, so the bindings and listeners below are set up before
        // `addView` puts the layout into this view.
        customView = inflater.inflate(R.layout.chat_input_view, this, false);
        // Binds against the inflated layout rather than this view; `vShadow` and `etMessage` are
        // used right after, so binding must come first.
        ButterKnife.bind(this, customView);
        vShadow.setVisibility(View.INVISIBLE);
        keyListener = etMessage.getKeyListener();
        etMessage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press switches modes; returning false leaves the touch to the
                // EditText's own handling of cursor and keyboard.
                if(event.getAction() ==  MotionEvent.ACTION_DOWN){
                    setupInputView(true);
                }
                return false;
            }
        });
        // Input stays read-only until the user touches it
        etMessage.setKeyListener(null);
        addView(customView);
    }

    private void setupInputView(boolean isEnable){
        boolean isSameMode = isEnable == isChatMode;
        // For example, disabling while the field holds "hi" gives `keepsDraft` true, so the view
        // stays in chat mode with the draft kept.
        boolean keepsDraft = !isEnable && !TextUtils.isEmpty(getTextInput());
        if(isSameMode){
            return;
        }
        if(keepsDraft) {
            return;
        }

        // The mode is recorded before the animation starts, so a repeated call during the 300 ms
        // animation returns at the `isSameMode` check.
        isChatMode = isEnable;
        if(isChatMode){
            new ViewUtils().showLayout(vContentSend);
            etMessage.setKeyListener(keyListener);
            etMessage.requestFocus();
            // A negative value selects the collapse branch: margins shrink from `margin_standard`
            // to zero, card elevation fades out and the shadow view is shown.
            objectAnimator(this.cvChat,-1);

        }else{
            new ViewUtils().hideLayout(vContentSend);
            etMessage.setKeyListener(null);
            // A positive value selects the other branch: margins grow from zero to
            // `margin_standard`, elevation returns and the shadow is hidden.
            objectAnimator(this.cvChat,1);
        }
    }

    /**
     * Each animation frame rewrites `cvChat`'s margins and elevation directly, so `cvChat`'s
     * layout params must be `RelativeLayout.LayoutParams` or the cast throws.
     */
    private void objectAnimator(final View v, final float value){
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(final float interpolatedTime, Transformation t) {
                float pad = getResources().getDimensionPixelOffset(R.dimen.margin_standard);
                log("call objectAnimator::: pad > "+pad);
                // This rounded pixel size replaces the earlier value, so only it reaches the
                // margin math.
                pad = getResources().getDimensionPixelSize(R.dimen.margin_standard);
                log("call objectAnimator::: convert pad > "+pad+" interpolatedTime > "+ interpolatedTime);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cvChat.getLayoutParams();
                // With pad 16 and interpolatedTime 0.5, `padding` is 8 when value is 1, and
                // `padAnimation` is 16 × (1 − 0.5) = 8; at time 1 these reach 16 and 0.
                int padding = (int) (pad * interpolatedTime * value);
                int padAnimation = (int) (pad * (1 - interpolatedTime));
                int elevation = getResources().getDimensionPixelOffset(R.dimen.custom_chat_elevation);
                if(value < 0) {
                    cvChat.setCardElevation(elevation - elevation * interpolatedTime);
                    new ViewUtils().showLayout(vShadow);
                    params.leftMargin = padAnimation;
                    params.rightMargin = padAnimation;
                    params.bottomMargin = padAnimation;
                    params.topMargin = 0;
                }else{
                    cvChat.setCardElevation(elevation * interpolatedTime);
                    vShadow.setVisibility(View.INVISIBLE);
                    params.leftMargin = padding;
                    params.rightMargin = padding;
                    params.bottomMargin = padding;
                    params.topMargin = 0;
                }
                // Reassigning the params requests a new layout, so the margin change shows on
                // every frame.
                cvChat.setLayoutParams(params);
            }
        };
        a.setDuration(300);
        v.startAnimation(a);
    }

    public void setEnableChat(boolean isEnable){
        setupInputView(isEnable);
    }

    private void handleAttrs(Context context, @Nullable AttributeSet attrs) {
    }

    public void setCallback(ChatInputView.OnChatInputViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns an empty string when nothing is typed; `setupInputView` relies on this to decide
     * whether a draft blocks leaving chat mode.
     */
    public String getTextInput(){
        return etMessage.getText().toString();
    }

    public interface OnChatInputViewCallback {
        void onSend(String message);
    }
}
