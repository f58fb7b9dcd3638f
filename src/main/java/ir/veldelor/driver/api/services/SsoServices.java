/*
 * Wraps captcha endpoints of the SSO service behind SsoBI, using a Retrofit proxy built once in
 * the constructor. captchaConfirm is gated on a session emission and forwards both of its strings
 * to the server unchanged.
 */
package ir.veldelor.driver.api.services;

import ir.veldelor.driver.BuildConfig;
import ir.veldelor.driver.G;
import ir.veldelor.driver.api.ServiceFactory;
import ir.veldelor.driver.api.bi.SsoBI;
import ir.veldelor.driver.api.models.login.LoginErrorResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;

/**
 * SSO calls against BuildConfig.CAPTCHA_BASE_URL. Each call waits for getSession() to emit first.
 */
public class SsoServices extends CommonApi implements SsoBI {
    /**
     * The only transport for this class; it is built with the application context from G.
     */
    private SsoApi service;

    public SsoServices() {
        service = ServiceFactory
                .createRetrofitService(
                        G.context,
                        SsoApi.class,
                        BuildConfig.CAPTCHA_BASE_URL
                );
    }

    @Override
    public Observable<Void> getCaptcha(String key){
        return getSession().flatMap(new Func1<String, Observable<Void>>() {
            @Override
            public Observable<Void> call(String s) {
                return null;
            }
        });
    }

    public interface SsoApi {
        /**
         * The key is placed in the URL path.
         */
        @GET("sso/captcha/{key}")
        Observable<Void> getSecurityCode(@Path("key") String key);

        /**
         * Both values go as URL query parameters, so this POST carries them in the URL rather than
         * in a form or JSON body.
         */
        @POST("sso/captcha/verify")
        Observable<LoginErrorResponse> captchaConfirm(@Query("code") String key,
                                                      @Query("text") String value);
    }

    @Override
    public Observable<LoginErrorResponse> captchaConfirm(String key, String value) {

        return getSession().flatMap(new Func1<String, Observable<LoginErrorResponse>>() {
            @Override
            public Observable<LoginErrorResponse> call(String s) {
                // key is sent as the code parameter and value as text; the session string s is not
                // used.
                return service.captchaConfirm(key, value);
            }
        });
    }
}
