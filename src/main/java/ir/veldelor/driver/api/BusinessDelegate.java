/*
 * Hands out one cached implementation per service interface (login, driver, map), created lazily
 * on first request and returned unchanged on every later call while the static field stays
 * non-null.
 */
package ir.veldelor.driver.api;

import ir.veldelor.driver.api.bi.DriverBI;
import ir.veldelor.driver.api.bi.LoginBI;
import ir.veldelor.driver.api.bi.MapBI;
import ir.veldelor.driver.api.services.DriverServices;
import ir.veldelor.driver.api.services.LoginServices;
import ir.veldelor.driver.api.services.MapServices;

public class BusinessDelegate {

    /**
     * These fields are package-visible, so code in this package can set one back to null, which
     * makes the next getter call build a fresh instance.
     */
    static LoginBI loginBI;
    static DriverBI driverBI;
    static MapBI mapBI;

    public static LoginBI getLoginBI(){
        if (loginBI == null){
            loginBI = new LoginServices();
        }

        return loginBI;
    }

    public static DriverBI getDriverBI(){
        if (driverBI == null){
            driverBI = new DriverServices();
        }

        return driverBI;
    }

    public static MapBI getMapBI() {
        if (mapBI == null){
            mapBI = new MapServices();
        }

        return mapBI;
    }
}
