/*
 * Emits a fixed session string as a one-item Observable for service subclasses.
 */
package ir.veldelor.driver.api.services;

import rx.Observable;

public class CommonApi {

    String authentication = "test token";

    public Observable<String> getSession() {
        return Observable.just(authentication);
    }
}
