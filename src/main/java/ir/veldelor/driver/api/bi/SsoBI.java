/*
 * Declares string-keyed captcha calls; getCaptcha emits Void, so only completion or error informs.
 */
package ir.veldelor.driver.api.bi;

import ir.veldelor.driver.api.models.login.LoginErrorResponse;

import rx.Observable;

public interface SsoBI {

    Observable<Void> getCaptcha(String key);

    Observable<LoginErrorResponse> captchaConfirm(String key,String value);

}
