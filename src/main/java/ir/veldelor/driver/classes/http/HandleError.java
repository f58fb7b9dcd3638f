/*
 * Turns a failed HTTP or network call into calls on an OnHandleErrorCallback, with all the work
 * done in the constructor, so creating the object is the call. Network-type failures go to
 * onConnectionLost. A retrofit HttpException is first checked for status 401 or 502; then its JSON
 * error body is parsed and dispatched by errorCode. One error can reach several callbacks in turn.
 */
package ir.veldelor.driver.classes.http;

import com.google.gson.Gson;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.models.login.LoginErrorResponse;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.utility.LogUtils;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class HandleError {

    public HandleError(Throwable e, OnHandleErrorCallback listener) {

        log("HandleError x::::: " + e.getMessage());


        // Matches by exception type or by the text "Unable to resolve host" in the message.
        // UnknownHostException is itself an IOException, so any I/O failure ends up here.
        if (e instanceof UnknownHostException || e instanceof IOException || (e != null && e.getMessage() != null && e.getMessage().contains("Unable to resolve host"))) {
            log("HandleError::::: " + e.getMessage());
            listener.onConnectionLost();

        } else if (e instanceof HttpException) {

            try {
                // A 401 fires needLogin but does not return, so the body is still parsed and its
                // errorCode may fire more callbacks.
                if (((HttpException) e).response().code() == 401) {
                    listener.needLogin();
                } else if (((HttpException) e).response().code() == 502) {
                    listener.onConnectionLost();
                    return;
                }

                // Failures here, such as a missing error body or malformed JSON, land in the catch
                // block. There they go to onBadError.
                String msg = ((HttpException) e).response().errorBody().string();
                // The errorCode, message and captcha flag read below all come from this parsed
                // body.
                LoginErrorResponse loginErrorResponse = new Gson().fromJson(msg, LoginErrorResponse.class);

                log("HandleError::::: ErrorCode: " + loginErrorResponse.getErrorCode() + "   ==> " + ((HttpException) e).response().code() + "\nMessage: " + loginErrorResponse.getMessage() + "\nCAPTCHA: " + loginErrorResponse.isCaptcha());

                // Starts true, and only case 4004 clears it.
                boolean showCaptcha = true;

                // Each errorCode picks a callback, which mostly gets the body's message. Some
                // codes share one, such as 1021 and 1023 for onUserExist, 4010 with 4022, and 5002
                // with 5003. Any code not listed falls to onBadError.
                switch (loginErrorResponse.getErrorCode()) {


                    case 1021:
                        listener.onUserExist(loginErrorResponse.getMessage());
                        break;

                    case 1018:
                        listener.onCaptchaInvalid(loginErrorResponse.getMessage());
                        break;

                    case 1023:
                        listener.onUserExist(loginErrorResponse.getMessage());
                        break;

                    case 1042:
                        listener.onDuplicated(loginErrorResponse.getMessage());
                        break;

                    case 3021:
                        listener.onPaymentNotExist(loginErrorResponse.getMessage());
                        break;

                    case 3011:
                        /* User is deactivate */
                        listener.onUserDeactivate(loginErrorResponse.getMessage());
                        break;

                    // 4004 fires onUserNotExist and then onBadError. It also clears showCaptcha,
                    // so no captcha prompt follows even when the body sets the flag.
                    case 4004:
                        showCaptcha = false;
                        listener.onUserNotExist();
                        listener.onBadError(loginErrorResponse.getMessage());
                        break;

                    // Here onBadError comes first, then onUserDeactivate, both with the same
                    // message.
                    case 4005:
                        listener.onBadError(loginErrorResponse.getMessage());
                        listener.onUserDeactivate(loginErrorResponse.getMessage());
                        break;

                    case 4007:
                        listener.notFound();
                        break;

                    case 4010:
                    case 4022:
                        /* use out of service area */
                        listener.onDisableServiceArea(loginErrorResponse.getMessage());
                        break;

                    case 4028:
                        listener.onPasswordNotVerified(loginErrorResponse.getMessage());
                        break;

                    case 4041:
                        listener.onCallDriverAgain(loginErrorResponse.getMessage());
                        break;

                    case 4042:
                        listener.onDuplicateLogin(loginErrorResponse.getMessage());
                        break;

                    case 4043:
                        listener.onFetchDriverNotExist(loginErrorResponse.getMessage());
                        break;

                    case 4044:
                        listener.onTripKeyExpired(loginErrorResponse.getMessage());
                        break;

                    case 4053:
                        listener.onCampaignNotExist(loginErrorResponse.getMessage());
                        break;

                    case 5003:
                    case 5002:
                        listener.onMapError(loginErrorResponse.getMessage());
                        break;

                    case 9003:
                        listener.onNotLogin(loginErrorResponse.getMessage());
                        break;

                    case 9001:

                        listener.onSsoError(loginErrorResponse.getMessage());
                        break;

                    // 9004 calls onNotPermission and then onNotLogin. It also posts FORCE_LOGIN
                    // with no payload on the bus from G, so bus subscribers react as well as this
                    // listener.
                    case 9004:
                        listener.onNotPermission(loginErrorResponse.getMessage());
                        listener.onNotLogin(loginErrorResponse.getMessage());
                        G.getBus().post(new OttoToken(BusActionEnum.FORCE_LOGIN, null));
                        break;

                    case 9006:
                        /* User is deactivate */
                        listener.onAccountDeactivate(loginErrorResponse.getMessage());
                        break;

                    default:
                        listener.onBadError(loginErrorResponse.getMessage());
                        break;
                }

                // Runs after the switch for every parsed code. For example, errorCode 1018 with
                // captcha true gives onCaptchaInvalid and then onCaptchaNeeded with the same
                // message.
                if (loginErrorResponse.isCaptcha() && showCaptcha)
                    listener.onCaptchaNeeded(loginErrorResponse.getMessage());


            } catch (Exception ex) {
                // A parse failure goes to onBadError, except for a 401, where needLogin has
                // already fired.
                logError("HandleError::::: catch > " + ex.getMessage());
                // The message passed on is the HttpException's own, not text from the error body.
                if (((HttpException) e).response().code() != 401)
                    listener.onBadError(e.getMessage());
            }
        } else {
            // Throwables that are neither network errors nor HttpException go to onBadError.
            logError("HandleError::::: else > " + e.getMessage());
            listener.onBadError(e.getMessage());
        }
    }

    private void log(String strLog) {
        LogUtils.d("http:::", strLog);
    }

    private void logError(String strLog) {
        LogUtils.e("http:::", strLog);
    }

}
