/*
 * Adds the stored cookies to each outgoing OkHttp request. It reads the same set that
 * ReceivedCookiesInterceptor writes, and joins its entries with "; ".
 */
package ir.veldelor.driver.api.interceptors;

import android.content.Context;
import android.text.TextUtils;

import ir.veldelor.driver.utility.AppPreferences;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the cookies kept in AppPreferences with every request, in one Cookie header.
 */
public class AddCookiesInterceptor implements Interceptor {

    /**
     * The context is accepted but not kept; cookies come from the static AppPreferences store.
     */
    public AddCookiesInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HashSet<String> cookies = AppPreferences.getCookies();
        // With no stored cookies the request goes on unchanged, so no empty Cookie header is sent.
        if (cookies.isEmpty())
            return chain.proceed(chain.request());
        // header() replaces any Cookie header already on the request; the set {"a=1", "b=2"} gives
        // "a=1; b=2", in the set's iteration order.
        Request request = chain.request().newBuilder()
                .header("Cookie", TextUtils.join("; ", cookies))
                .build();
        return chain.proceed(request);
    }
}
