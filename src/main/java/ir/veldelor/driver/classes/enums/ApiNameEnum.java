/*
 * Names the server API calls by constant, covering profile, config, trip, route, SMS, captcha,
 * bank and payment requests; the constants carry no values.
 */
package ir.veldelor.driver.classes.enums;

public enum ApiNameEnum {

    API_PROFILE_START_LOAD,
    API_PROFILE,
    API_CONFIG,
    API_LAST_TRIP,
    API_ROUTE,
    API_MOBILE_EXIST,
    API_SMS_ACCEPT,
    API_SMS_CALL_REQUEST,
    API_SMS_CODE_REQUEST,
    API_LOAD_CAPTCHA,
    API_CONFIRM_CAPTCHA,
    API_SUBTMIT_PAYMENT,
    API_BANK_TYPE,
    API_PAY_LIST
}
