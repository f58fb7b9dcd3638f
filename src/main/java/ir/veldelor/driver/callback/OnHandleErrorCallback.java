/*
 * Base class for error handling, in which every hook except onConnectionLost has an empty default
 * body. A subclass overrides only the cases it cares about, and unhandled cases silently do
 * nothing. Most hooks receive a message string; onUserNotExist, notFound and needLogin take none.
 */
package ir.veldelor.driver.callback;

public abstract class OnHandleErrorCallback {

    public void onTripKeyExpired(String message) {
    }

    public void onMapError(String message) {
    }

    public void onCallDriverAgain(String message) {
    }

    public void onCaptchaNeeded(String message) {
    }

    public void onSsoError(String message) {
    }

    public void onCaptchaInvalid(String message) {
    }

    public void onDuplicateLogin(String message) {
    }

    public void onUserDeactivate(String message) {
    }

    public void onAccountDeactivate(String message) {
    }

    public void onNotLogin(String message) {
    }

    public void onNotPermission(String message) {
    }

    public void onFetchDriverNotExist(String message) {
    }

    public void onCampaignNotExist(String message) {
    }

    public void onPaymentNotExist(String message) {
    }

    public void onUserExist(String message) {
    }

    /**
     * Unlike its neighbours, this hook gets no message.
     */
    public void onUserNotExist() {
    }

    public void onDuplicated(String message) {
    }


    public void onBadError(String message) {

    }
    public void onPasswordNotVerified(String message) {
    }

    public void onDisableServiceArea(String message) {
    }

    /**
     * The only abstract hook, so each concrete subclass must decide what a lost connection does.
     */
    public abstract void onConnectionLost();

    public void notFound() {
    }

    public void needLogin() {
    }


}
