/*
 * Lets the request go through, then merges the response's Set-Cookie headers into the stored
 * cookie set that AddCookiesInterceptor sends. The request is never changed, and the response is
 * returned as it came.
 */
package ir.veldelor.driver.api.interceptors;

import android.content.Context;

import ir.veldelor.driver.utility.AppPreferences;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps each cookie a response sets in AppPreferences as "name=value", replacing an older value
 * of the same name, so that AddCookiesInterceptor sends it back.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    public ReceivedCookiesInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The call proceeds first, because cookies are only taken from the reply.
        Response response = chain.proceed(chain.request());
        List<String> headers = response.headers("Set-Cookie");
        if (!headers.isEmpty()) {
            // Works on a copy and writes the whole set back once with setCookies.
            HashSet<String> cookies = new HashSet<>(AppPreferences.getCookies());
            for (String header : headers) {
                // Keeps only the name=value part before the first ";", so "sid=abc; Path=/;
                // HttpOnly" gives "sid=abc".
                String cookie = header.split(";", 2)[0].trim();
                // The "=" is appended so that "sid=" does not match a stored cookie named "sidx".
                String name = cookie.split("=", 2)[0] + "=";
                for (Iterator<String> it = cookies.iterator(); it.hasNext(); ) {
                    if (it.next().startsWith(name))
                        it.remove();
                }
                // Removal comes before the add, so a later header of the same name in this
                // response replaces an earlier one.
                cookies.add(cookie);
            }
            // Reached only when the response had at least one Set-Cookie header.
            AppPreferences.setCookies(cookies);
        }
        return response;
    }
}
