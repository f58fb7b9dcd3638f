/*
 * Builds Retrofit service proxies and caches them in a static map keyed by endpoint plus interface
 * name, so repeated requests for the same pair reuse one proxy. Each new proxy gets its own OkHttp
 * client with cookie-adding and cookie-receiving interceptors, fixed timeouts, Gson conversion and
 * an RxJava adapter. Any failure while building is printed and yields null, and nothing is cached,
 * so the next call tries again.
 */
package ir.veldelor.driver.api;

import android.content.Context;

import com.google.gson.Gson;

import ir.veldelor.driver.api.interceptors.AddCookiesInterceptor;
import ir.veldelor.driver.api.interceptors.ReceivedCookiesInterceptor;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class ServiceFactory {

    private static ServiceFactory instance;
    private static HashMap<String, Object> services;

    /**
     * The map is created together with the instance, which is why callers reach services through
     * getInstance() rather than the bare field.
     */
    private static ServiceFactory getInstance() {
        if ( instance==null ) {
            instance = new ServiceFactory();
            services = new HashMap<>();
        }
        return instance;
    }

    private ServiceFactory() {
    }

    public static <T> T createRetrofitService(final Context context,final Class<T> clazz, final String endPoint) {
        if ( getInstance().services.containsKey(getKey(clazz, endPoint)) ) {
            return (T)getInstance().services.get(getKey(clazz, endPoint));
        } else {
            T service;

            try {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.addInterceptor(new AddCookiesInterceptor(context));
                clientBuilder.addInterceptor(new ReceivedCookiesInterceptor(context));
                // Connecting may take up to 30 seconds and reading a response up to 60 before
                // OkHttp fails the call.
                clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
                clientBuilder.readTimeout(60, TimeUnit.SECONDS);
                final OkHttpClient client = clientBuilder.build();

                // Binding the adapter to the IO scheduler makes each returned Observable subscribe
                // there, so callers need no subscribeOn for the network work.
                RxJavaCallAdapterFactory rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

                // Retrofit rejects a base URL that is malformed or lacks a trailing slash; that
                // exception lands in the catch below and the method returns null.
                final Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(endPoint)
                        .addConverterFactory(GsonConverterFactory.create(new Gson()))
                        .addCallAdapterFactory(rxAdapter)
                        .client(client)
                        .build();

                service = retrofit.create(clazz);
                // Cached only after creation succeeds, so a failed build never leaves a null
                // entry.
                getInstance().services.put(getKey(clazz, endPoint), service);
                return service;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }
    }

    private static <T> String getKey(Class<T> clazz, String endPoint) {
        return endPoint + ';' + clazz.getName();
    }
}
