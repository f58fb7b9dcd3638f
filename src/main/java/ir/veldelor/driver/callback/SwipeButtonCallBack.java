/*
 * Parameterless accept and reject hooks for an implementer to supply.
 */
package ir.veldelor.driver.callback;

public interface SwipeButtonCallBack {
    public void accept();
    public void reject();
}
