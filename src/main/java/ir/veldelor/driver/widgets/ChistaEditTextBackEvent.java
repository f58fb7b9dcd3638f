/*
 * Reports back-key presses that reach this edit text before the keyboard does, passing the field
 * and its current text to the listener.
 */
package ir.veldelor.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import ir.veldelor.driver.callback.EditTextImeBackListener;

/**
 * A ChistaEditText that tells its listener when the back key closes the keyboard, with the text.
 */
public class ChistaEditTextBackEvent extends ChistaEditText {
    private EditTextImeBackListener mOnImeBack;

    public ChistaEditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key's release is reported, so one back press calls the listener once, and only
        // while a listener is set.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mOnImeBack != null) {
            mOnImeBack.onImeBack(this, getText().toString());
        }
        // The event still goes to the superclass, so the keyboard closes as usual; the listener
        // cannot consume it.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
        mOnImeBack = listener;
    }
}
