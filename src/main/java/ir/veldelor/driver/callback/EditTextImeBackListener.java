/*
 * Receives the ChistaEditTextBackEvent control and a text string on IME back.
 */
package ir.veldelor.driver.callback;

import ir.veldelor.driver.widgets.ChistaEditTextBackEvent;

public interface EditTextImeBackListener {
    public void onImeBack(ChistaEditTextBackEvent ctrl, String text);
}
