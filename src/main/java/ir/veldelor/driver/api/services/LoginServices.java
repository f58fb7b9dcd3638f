/*
 * Sends the login and activation requests to the login server. Each public method asks getSession
 * for the session string, then flatMaps into the matching POST on the private LoginApi interface,
 * which the constructor builds once against LOGIN_BASE_URL. None of the calls puts the session
 * into its request. A request goes out only when a caller subscribes to the returned Observable.
 */
package ir.veldelor.driver.api.services;

import ir.veldelor.driver.BuildConfig;
import ir.veldelor.driver.G;
import ir.veldelor.driver.api.ApiConstant;
import ir.veldelor.driver.api.ServiceFactory;
import ir.veldelor.driver.api.bi.LoginBI;
import ir.veldelor.driver.api.models.login.CaptchaField;
import ir.veldelor.driver.api.models.login.LoginActivateBody;
import ir.veldelor.driver.api.models.login.LoginActivationCodeBody;
import ir.veldelor.driver.api.models.login.LoginBodyModel;
import ir.veldelor.driver.api.models.login.LoginErrorResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;

public class LoginServices extends CommonApi implements LoginBI {

    /**
     * The Retrofit implementation of LoginApi. It is set only in the constructor and read by every
     * public method.
     */
    private LoginApi service;

    public LoginServices() {
        // LOGIN_BASE_URL must keep its trailing "/".
        this.service = ServiceFactory.createRetrofitService(G.context, LoginApi.class, BuildConfig.LOGIN_BASE_URL);
    }

    @Override
    public Observable<LoginErrorResponse> signMobile(final LoginBodyModel body) {
        return this.getSession().flatMap(new Func1<String, Observable<LoginErrorResponse>>() {
            @Override
            public Observable<LoginErrorResponse> call(String session) {
                // APP_ID is sent as the app query parameter, and postSmsAcceptCode sends the same
                // value.
                return service.signMobile(body,ApiConstant.APP_ID);
            }
        });
    }

    /**
     * Posts the CaptchaField as the body of userInfo/verifyCaptcha/. Unlike signMobile, it adds no
     * app query.
     */
    @Override
    public Observable<LoginErrorResponse> verifyCaptcha(final CaptchaField captchaField) {
        return this.getSession().flatMap(new Func1<String, Observable<LoginErrorResponse>>() {
            @Override
            public Observable<LoginErrorResponse> call(String session) {
                return service.verifyCaptcha(captchaField);
            }
        });
    }

    /**
     * A body-less POST to userInfo/recallActivationCode/ with no parameters.
     */
    @Override
    public Observable<LoginErrorResponse> postSmsRequestCall() {
        return this.getSession().flatMap(new Func1<String, Observable<LoginErrorResponse>>() {
            @Override
            public Observable<LoginErrorResponse> call(String session) {
                return service.postSmsRequestCall();
            }
        });
    }

    @Override
    public Observable<LoginErrorResponse> postSmsAcceptCode(final LoginActivateBody body) {
        return this.getSession().flatMap(new Func1<String, Observable<LoginErrorResponse>>() {
            @Override
            public Observable<LoginErrorResponse> call(String session) {
                // The server sees the query names app and fromWeb, set here to APP_ID and false.
                // The Java parameter names never reach the request.
                return service.postSmsAcceptCode(body,ApiConstant.APP_ID,false);
            }
        });
    }

    /**
     * Posts the activation-code body to userInfo/resendActivationCode/ without an app query.
     */
    @Override
    public Observable<LoginErrorResponse> postSmsRequestCode(final LoginActivationCodeBody
                                                                     activationCodeBody) {
        return this.getSession().flatMap(new Func1<String, Observable<LoginErrorResponse>>() {
            @Override
            public Observable<LoginErrorResponse> call(String session) {
                return service.postSmsRequestCode(activationCodeBody);
            }
        });
    }

    /**
     * A body-less POST to userInfo/logout/. The session from getSession is received but not
     * attached.
     */
    @Override
    public Observable<LoginErrorResponse> signOut() {
        return this.getSession().flatMap(new Func1<String, Observable<LoginErrorResponse>>() {
            @Override
            public Observable<LoginErrorResponse> call(String session) {
                return service.signOut();
            }
        });
    }

    /**
     * Every method here is a POST, and every reply body is decoded as LoginErrorResponse.
     */
    private interface LoginApi {
        @POST("userInfo/appCheckLogin/")
        Observable<LoginErrorResponse> signMobile(
                @Body LoginBodyModel body,
                @Query("app") String app);

        @POST("userInfo/verifyCaptcha/")
        Observable<LoginErrorResponse> verifyCaptcha(
                @Body CaptchaField captchaField);


        @POST("userInfo/recallActivationCode/")
        Observable<LoginErrorResponse> postSmsRequestCall();


        @POST("userInfo/activate/")
        Observable<LoginErrorResponse> postSmsAcceptCode(
                @Body LoginActivateBody loginActivationBody,
                @Query("app") String app,
                @Query("fromWeb") boolean fromWeb);

        @POST("userInfo/resendActivationCode/")
        Observable<LoginErrorResponse> postSmsRequestCode(
                @Body LoginActivationCodeBody loginActivationCodeBody);

        @POST("userInfo/logout/")
        Observable<LoginErrorResponse> signOut();
    }
}
