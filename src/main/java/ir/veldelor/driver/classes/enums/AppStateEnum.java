/*
 * Names the states the app can be in, from splash, update and login through the trip stages to the
 * NAV_ views and message.
 */
package ir.veldelor.driver.classes.enums;

public enum AppStateEnum {

    SPLASH,
    UPDATE,
    LOGIN,
    PROFILE,
    PAYMENT,
    TRIP_READY,
    TRIP_SUGGEST,
    TRIP_ACCEPTED,
    TRIP_CHAT,
    TRIP_INFO,
    TRIP_RATED,
    TRIP_SIGN,

    NAV_PROFILE,
    NAV_TRIPS,
    NAV_TRIP_INFO,
    NAV_VIOLATION,
    NAV_REPORT,
    MESSAGE,
    NAV_SUBMIT_ACCOUNT,
    NAV_PAYMENT_HISTORY,
    NAV_SCORE,
}
