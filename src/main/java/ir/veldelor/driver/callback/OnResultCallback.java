/*
 * Parameterless accept and reject hooks for a two-way outcome.
 */
package ir.veldelor.driver.callback;

public interface OnResultCallback {

    public void onAccept();
    public void onReject();
}
