/*
 * Declares the phone login flow calls plus sign-out; each returns an RxJava Observable of
 * LoginErrorResponse, so every reply is read through that one type. BusinessDelegate supplies
 * LoginServices as the implementation.
 */
package ir.veldelor.driver.api.bi;

import ir.veldelor.driver.api.models.login.CaptchaField;
import ir.veldelor.driver.api.models.login.LoginActivateBody;
import ir.veldelor.driver.api.models.login.LoginActivationCodeBody;
import ir.veldelor.driver.api.models.login.LoginBodyModel;
import ir.veldelor.driver.api.models.login.LoginErrorResponse;

import rx.Observable;

public interface LoginBI {

    Observable<LoginErrorResponse> postSmsRequestCall();

    Observable<LoginErrorResponse> signOut();

    Observable<LoginErrorResponse> signMobile(LoginBodyModel model);

    Observable<LoginErrorResponse> postSmsRequestCode(LoginActivationCodeBody model);

    Observable<LoginErrorResponse> postSmsAcceptCode(LoginActivateBody model);

    Observable<LoginErrorResponse> verifyCaptcha(CaptchaField model);

}
