/*
 * Progress and network-error display hooks that views implement for presenters.
 */
package ir.veldelor.driver.ui;

public interface BaseView {



    void pShowProgress();

    void pHideProgress();

    void pShowNetworkError(boolean need);
}
