/*
 * Two parameterless hooks, ok and close, for an implementer to supply.
 */
package ir.veldelor.driver.callback;

public interface DialogCallBack {
    public void ok();
    public void close();
}
