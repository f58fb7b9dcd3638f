/*
 * Delivers either an untyped result object or a Throwable to the implementer.
 */
package ir.veldelor.driver.callback;

public interface ApiResponseCallback {
    public void receiveResult(Object object);

    public void receiveError(Throwable e);
}
