/*
 * Two parameterless hooks, Connected and DisConnect, for connectivity changes.
 */
package ir.veldelor.driver.callback;

public interface NetworkCallBack {
    public void Connected();
    public void DisConnect();
}
