/*
 * Drives a phone-number login screen through a small state machine. The view reports input, the
 * presenter validates it and sends HTTP requests through HandleHttpRequest. setLoginState then
 * moves loginAppState between START, MOBILE, SMS and two captcha states and tells the LoginView
 * which transition to animate. The mobile step stores the accepted number in strMobile, which the
 * SMS accept and code-request bodies reuse. A shared CaptchaField carries the captcha id and text
 * into those requests. The SMS accept, call request and code request hold isLockLayout while in
 * flight, and setLoginState ignores every operation while it is set. An incoming SMS can supply
 * the four-digit code instead of the user.
 */
package ir.veldelor.driver.ui.presenter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.models.login.CaptchaField;
import ir.veldelor.driver.api.models.login.LoginActivateBody;
import ir.veldelor.driver.api.models.login.LoginActivationCodeBody;
import ir.veldelor.driver.api.models.login.LoginBodyModel;
import ir.veldelor.driver.callback.ApiResponseCallback;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.callback.OnResultCallback;
import ir.veldelor.driver.classes.enums.ApiNameEnum;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.http.HandleError;
import ir.veldelor.driver.classes.http.HandleHttpRequest;
import ir.veldelor.driver.receivers.SmsReceiver;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.utility.AppPreferences;
import ir.veldelor.driver.utility.LogUtils;
import ir.veldelor.driver.utility.ValidatorUtils;
import ir.veldelor.driver.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Random;

public class LoginPresenter extends BasePresenter {

    LoginView loginView;
    Activity activity;
    /**
     * While true, every api method and setLoginState return without doing anything. The SMS
     * accept, call request and code request set it for the length of their request and clear it in
     * both callbacks.
     */
    boolean isLockLayout = false;
    /**
     * Each api call removes its own entry when it starts and adds it back on connection loss, so
     * the list holds the calls whose last attempt lost the connection.
     */
    ArrayList<ApiNameEnum> apiErrorList = new ArrayList<>();
    /**
     * strMobile is set only when the mobile request succeeds and is emptied when it fails;
     * userMobileNum records the number of the latest attempt.
     */
    String strMobile = "", userMobileNum = "";
    /**
     * Shared captcha id and text sent with the mobile, SMS accept and code requests.
     * apiLoadCaptcha sets the id, apiConfirmCaptcha sets the text, and a successful mobile step
     * replaces the whole field with empty values.
     */
    CaptchaField captchaField;
    String userSmsCode = "";
    /**
     * Current screen of the flow; only setLoginState changes it.
     */
    public LoginState loginAppState = LoginState.START;
    /**
     * Id of the last loaded captcha, emptied on each move to the SMS step; onCaptchaInvalid checks
     * it to decide whether to show the error.
     */
    String strCaptchaRand = "";
    /**
     * Last value passed to checkMobileExist, stored before any validation so the permission result
     * can resend it.
     */
    String mobileNumber;

    public boolean isLockLayout() {
        return isLockLayout;
    }

    public void setLockLayout(boolean lockLayout) {
        isLockLayout = lockLayout;
    }

    @Override
    public void addLog(String strMethod, String strLog) {
        LogUtils.d(getClass().getSimpleName(), strMethod + " ::: " + strLog);
    }

    //======================================= Base Methods ==============================================================
    public LoginPresenter(LoginView loginView, Activity activity) {
        captchaField = new CaptchaField();
        this.loginView = loginView;
        this.activity = activity;
    }

    /**
     * The presenter drives these callbacks; each pGoXFromY and pBackXFromY method is called from
     * exactly one transition in setLoginState.
     */
    public interface LoginView {

        void pStartAnim();

        void pCaptchaClearData();

        void pShowCaptchaImage(String value);

        void pShowErrorMobile(String message);

        void pSmsHandlerCall();

        void pSmsHandlerCode();

        void pShowErrorSms(String message);

        void pResetSmsHandler();

        void pGoSmsFromMobile();

        void pBackMobileFromSms();

        void pBackStartFromMobile();

        void pGoCaptchaFromMobile();

        void pBackMobileFromCaptcha();

        void pGoCaptchaFromSms();

        void pBackSmsFromCaptcha();

        void pMobileState();

        void pMobileStateReady();

        void pKeyboardShow();

        void pKeyboardHide();

        void pShowProgress();

        void pHideProgress();

        void pShowNetworkError();

        void pShowErrorCaptcha(String message);

        void pSetSmsCode(String smsCode);

    }

    @Override
    public void onCreate() {
        // new Handler() binds to the calling thread's looper, so the start animation runs on that
        // thread 1000 ms after creation.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginView.pStartAnim();
            }
        }, 1000);
        // The SMS listener registered here is removed again in onDestroy.
        initSmsReceiver(true);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1011 resends the stored number whatever the grant results; other codes are
        // ignored.
        switch (requestCode) {
            case 1011:
                apiMobileExist(mobileNumber);
                break;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        initSmsReceiver(false);
    }

    @Override
    public void onBackPressed() {
        // Back is handled as a state transition, so it is ignored while a locked request is
        // running.
        setLoginState(LoginStateOperation.back);
    }

    @Override
    public void onNetworkConnected() {
    }

    /**
     * True binds a listener to SmsReceiver; false binds null in its place.
     */
    private void initSmsReceiver(boolean isGenerate) {
        if (isGenerate) {
            LogUtils.d("sms", "init Reciver ");
            // A detected code takes the same path as manual entry: it is shown in the view and
            // then sent through apiSmsAccept.
            SmsReceiver.bindListener(
                    new SmsReceiver.SmsListener() {
                        @Override
                        public void messageReceived(String messageText) {
                            LogUtils.d("sms", "message received");
                            // Only messages containing the lowercase text "veldelor" are read; the
                            // match is case-sensitive.
                            if (messageText.contains("veldelor")) {
                                LogUtils.d("sms", "start detct");
                                String digits = messageText.replaceAll("\\D+", "");
                                // the activation code is the first 4 digits of the message
                                if (digits.length() < 4)
                                    return;
                                // Non-digits are stripped first, so "veldelor 5821 ref 77" gives
                                // "582177" and the code "5821".
                                String number = digits.substring(0, 4);
                                LogUtils.d("sms", "code detected");
                                // The code is put in the view before sending, so it stays visible
                                // even if apiSmsAccept returns early because the layout is locked.
                                loginView.pSetSmsCode(number);
                                apiSmsAccept(number);
                            }
                        }
                    });
        } else {
            SmsReceiver.bindListener(null);
        }
    }

    public void sheetCollapsed() {
    }

    /**
     * Only the MOBILE screen reacts to the sheet opening, by readying the input and showing the
     * keyboard.
     */
    public void sheetExpanded() {
        if (loginAppState == LoginState.MOBILE) {
            loginView.pMobileStateReady();
            loginView.pKeyboardShow();
        }
    }


    /**
     * An empty number gets one error and a number rejected by ValidatorUtils gets another; only a
     * valid number reaches the request.
     */
    public void checkMobileExist(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        if (TextUtils.isEmpty(mobileNumber)) {
            loginView.pShowErrorMobile("تلفن همراه را وارد نمایید");
        } else {
            if (ValidatorUtils.isValidMobileNumber(mobileNumber)) {
                apiMobileExist(mobileNumber);
            } else {
                loginView.pShowErrorMobile("تلفن همراه را به درستی وارد نمایید");
            }
        }
    }

    /**
     * Sends the number with whatever id and text captchaField holds at that moment; both are empty
     * after an earlier successful mobile step.
     */
    private void apiMobileExist(final String userMobile) {
        if (isLockLayout())
            return;
        userMobileNum = userMobile;
        apiErrorList.remove(ApiNameEnum.API_MOBILE_EXIST);
        loginView.pShowProgress();
        HandleHttpRequest httpRequest = new HandleHttpRequest();
        httpRequest.signByMobile(new LoginBodyModel(userMobile, null, captchaField.getCaptchaRand(), captchaField.getCaptchaText()), new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                strMobile = userMobile;
                // Once a number is accepted, the solved captcha is dropped, so later requests send
                // empty captcha values until a new one is confirmed.
                captchaField = new CaptchaField("", "");
                loginView.pHideProgress();
                // The SMS handler is reset before the move to the SMS screen, so that screen
                // starts from a fresh state.
                loginView.pResetSmsHandler();
                setLoginState(LoginStateOperation.sms);
            }

            @Override
            public void receiveError(Throwable e) {
                loginView.pHideProgress();
                strMobile = "";
                // HandleError routes the failure to one of the overridden callbacks; kinds not
                // overridden here get no presenter-specific handling.
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiErrorList.add(ApiNameEnum.API_MOBILE_EXIST);
                        loginView.pShowNetworkError();
                    }

                    @Override
                    public void onSsoError(String message) {
                        super.onSsoError(message);
                        loginView.pShowErrorMobile(message);
                    }

                    @Override
                    public void onCaptchaNeeded(String message) {
                        super.onCaptchaNeeded(message);
                        // The state changes first, then the input is cleared, so the captcha
                        // screen opens empty.
                        setLoginState(LoginStateOperation.captcha);
                        loginView.pCaptchaClearData();
                    }

                    @Override
                    public void onCaptchaInvalid(String message) {
                        super.onCaptchaInvalid(message);
                        // The message is shown only while strCaptchaRand is empty, that is, when
                        // no captcha has been loaded since the last move to the SMS step.
                        if (TextUtils.isEmpty(strCaptchaRand))
                            loginView.pShowErrorCaptcha(message);
                        setLoginState(LoginStateOperation.captcha);
                    }

                    @Override
                    public void onNotPermission(String message) {
                        super.onNotPermission(message);
                        loginView.pShowErrorMobile(message);
                    }

                    @Override
                    public void onBadError(String message) {
                        super.onBadError(message);
                        new ViewUtils().showDialogAlarm(activity, "خطا", message, "باشه", false, new OnResultCallback() {
                            @Override
                            public void onAccept() {

                            }

                            @Override
                            public void onReject() {

                            }
                        });
                    }

                });
            }
        });
    }

    /**
     * Rejects any code that is not exactly 4 characters. Otherwise it locks the layout and posts
     * the code for the number in strMobile with the current captcha values.
     */
    public void apiSmsAccept(String strSms) {
        if (isLockLayout())
            return;
        if (strSms.length() != 4) {
            loginView.pShowErrorSms("کد فعال سازی را وارد نمایید");
            return;
        }
        userSmsCode = strSms;
        isLockLayout = true;
        apiErrorList.remove(ApiNameEnum.API_SMS_ACCEPT);
        loginView.pShowProgress();
        LoginActivateBody body = new LoginActivateBody(strMobile, strSms, captchaField.getCaptchaRand(), captchaField.getCaptchaText());
        HandleHttpRequest httpRequest = new HandleHttpRequest();
        httpRequest.postSmsAcceptCode(body, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                // The lock must be cleared before setLoginState, or the accept transition would be
                // ignored.
                isLockLayout = false;
                loginView.pHideProgress();
                // The number is saved only after the server accepts the code.
                AppPreferences.setUserMobile(strMobile);
                setLoginState(LoginStateOperation.accept);
            }

            @Override
            public void receiveError(Throwable e) {
                // Clearing the lock first lets onCaptchaNeeded switch to the captcha screen.
                isLockLayout = false;
                loginView.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiErrorList.add(ApiNameEnum.API_SMS_ACCEPT);
                        loginView.pShowNetworkError();
                    }

                    @Override
                    public void onSsoError(String message) {
                        super.onSsoError(message);
                        loginView.pShowErrorSms(message);
                    }

                    @Override
                    public void onCaptchaNeeded(String message) {
                        super.onCaptchaNeeded(message);
                        setLoginState(LoginStateOperation.captcha);
                    }
                });
            }
        });
    }

    /**
     * Asks the server for the code by call. The request has no body, and on success the view's
     * call handler is started.
     */
    public void apiSmsCallRequest() {
        if (isLockLayout())
            return;
        isLockLayout = true;
        apiErrorList.remove(ApiNameEnum.API_SMS_CALL_REQUEST);
        loginView.pShowProgress();
        HandleHttpRequest httpRequest = new HandleHttpRequest();
        httpRequest.postSmsRequestCall(new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                isLockLayout = false;
                loginView.pSmsHandlerCall();
                loginView.pHideProgress();
            }

            @Override
            public void receiveError(Throwable e) {
                isLockLayout = false;
                loginView.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiErrorList.add(ApiNameEnum.API_SMS_CALL_REQUEST);
                        loginView.pShowNetworkError();
                    }

                    @Override
                    public void onCaptchaNeeded(String message) {
                        super.onCaptchaNeeded(message);
                        setLoginState(LoginStateOperation.captcha);
                    }
                });
            }
        });
    }

    /**
     * Asks for the code to be sent again for strMobile with the current captcha values; on success
     * the view's code handler is started.
     */
    public void apiSmsCodeRequest() {
        if (isLockLayout())
            return;
        isLockLayout = true;
        apiErrorList.remove(ApiNameEnum.API_SMS_CODE_REQUEST);
        loginView.pShowProgress();
        LoginActivationCodeBody body = new LoginActivationCodeBody(strMobile, captchaField.getCaptchaRand(), captchaField.getCaptchaText());
        HandleHttpRequest httpRequest = new HandleHttpRequest();
        httpRequest.postSmsRequestCode(body, new ApiResponseCallback() {

            @Override
            public void receiveResult(Object object) {
                isLockLayout = false;
                loginView.pSmsHandlerCode();
                loginView.pHideProgress();
            }

            @Override
            public void receiveError(Throwable e) {
                isLockLayout = false;
                loginView.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiErrorList.add(ApiNameEnum.API_SMS_CODE_REQUEST);
                        loginView.pShowNetworkError();
                    }

                    @Override
                    public void onCaptchaNeeded(String message) {
                        super.onCaptchaNeeded(message);
                        setLoginState(LoginStateOperation.captcha);
                    }
                });

            }

        });
    }

    /**
     * Creates a new random captcha id, stores it and asks the server for the matching image.
     */
    public void apiLoadCaptcha() {
        if (isLockLayout())
            return;
        Random r = new Random();
        // nextInt(10000) gives 0 to 9999, so the suffix runs from 1000 to 10999; for example, a
        // draw of 42 gives "jbj1042".
        strCaptchaRand = "jbj" + (r.nextInt(10000) + 1000);
        // The id goes into the shared field, so the confirm request and later login requests refer
        // to this image.
        captchaField.setCaptchaRand(strCaptchaRand);
        apiErrorList.remove(ApiNameEnum.API_LOAD_CAPTCHA);
        loginView.pShowProgress();
        HandleHttpRequest httpRequest = new HandleHttpRequest();
        httpRequest.getSecurityCaptcha(strCaptchaRand, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                loginView.pHideProgress();
                // The result's toString() is passed to the view as base64 image text.
                String base64 = object.toString();
                loginView.pShowCaptchaImage(base64);
            }

            @Override
            public void receiveError(Throwable e) {
                loginView.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiErrorList.add(ApiNameEnum.API_LOAD_CAPTCHA);
                        loginView.pShowNetworkError();
                    }
                });
            }
        });
    }

    /**
     * Accepts only 5-character input, then sends it together with the current captcha id for
     * confirmation.
     */
    public void apiConfirmCaptcha(String strCaptcha) {
        if (isLockLayout())
            return;
        if (strCaptcha.length() != 5) {
            loginView.pShowErrorCaptcha("کد امنیتی را وارد نمایید");
            return;
        }
        // The text is set before the request and kept after a failure; apiLoadCaptcha replaces
        // only the id.
        captchaField.setCaptchaText(strCaptcha);
        apiErrorList.remove(ApiNameEnum.API_CONFIRM_CAPTCHA);
        loginView.pShowProgress();
        HandleHttpRequest httpRequest = new HandleHttpRequest();
        httpRequest.confirmCaptcha(captchaField, new ApiResponseCallback() {
            @Override
            public void receiveResult(Object object) {
                loginView.pHideProgress();
                // On success, captchaConfirm returns to whichever screen asked for the captcha.
                setLoginState(LoginStateOperation.captchaConfirm);
            }

            @Override
            public void receiveError(Throwable e) {
                loginView.pHideProgress();
                new HandleError(e, new OnHandleErrorCallback() {
                    @Override
                    public void onConnectionLost() {
                        apiErrorList.add(ApiNameEnum.API_CONFIRM_CAPTCHA);
                        loginView.pShowNetworkError();
                    }

                    @Override
                    public void onBadError(String message) {
                        // After a rejection, the input is cleared and a new captcha with a new id
                        // is loaded before the message is shown.
                        super.onBadError(message);
                        loginView.pCaptchaClearData();
                        apiLoadCaptcha();
                        loginView.pShowErrorCaptcha(message);
                    }

                    @Override
                    public void onCaptchaNeeded(String message) {
                        super.onCaptchaNeeded(message);
                    }

                    @Override
                    public void onCaptchaInvalid(String message) {
                        super.onCaptchaInvalid(message);
                        loginView.pCaptchaClearData();
                        apiLoadCaptcha();
                        loginView.pShowErrorCaptcha(message);

                    }
                });

            }
        });
    }

    /**
     * Maps an operation and the current state to the next state and its view transition. Nothing
     * happens while the layout is locked.
     */
    public void setLoginState(LoginStateOperation stateOperation) {
        if (isLockLayout)
            return;
        switch (stateOperation) {
            case back:
                // From the CAPTCHA_MOBILE and CAPTCHA_SMS states, back changes nothing.
                switch (loginAppState) {
                    case SMS:
                        loginAppState = LoginState.MOBILE;
                        loginView.pBackMobileFromSms();
                        break;
                    case MOBILE:
                        loginAppState = LoginState.START;
                        loginView.pBackStartFromMobile();
                        break;
                    case START:
                        loginView.pKeyboardHide();
                        // From START, back leaves the login flow by posting AppOperation.back on
                        // the bus.
                        G.getBus().post(AppOperation.back);
                        break;
                }
                break;
            case mobile:
                loginAppState = LoginState.MOBILE;
                loginView.pMobileState();
                break;
            case sms:
                loginAppState = LoginState.SMS;
                loginView.pShowErrorSms("");
                // Emptying the id here re-enables the error message in onCaptchaInvalid of the
                // mobile request.
                strCaptchaRand = "";
                loginView.pGoSmsFromMobile();
                break;
            case captcha:
                // Only MOBILE and SMS change state here. apiLoadCaptcha runs in every state, so
                // from a captcha state the image is simply reloaded.
                switch (loginAppState) {
                    case MOBILE:
                        loginAppState = LoginState.CAPTCHA_MOBILE;
                        loginView.pGoCaptchaFromMobile();
                        break;
                    case SMS:
                        loginAppState = LoginState.CAPTCHA_SMS;
                        loginView.pGoCaptchaFromSms();
                        break;
                }
                apiLoadCaptcha();
                break;
            case captchaConfirm:
                switch (loginAppState) {
                    case CAPTCHA_MOBILE:
                        loginAppState = LoginState.MOBILE;
                        loginView.pBackMobileFromCaptcha();
                        break;
                    case CAPTCHA_SMS:
                        loginAppState = LoginState.SMS;
                        loginView.pBackSmsFromCaptcha();
                        break;
                }
                break;
            case accept:
                // Only an accept in the SMS state posts startLoadInfo; other states ignore it.
                switch (loginAppState) {
                    case SMS:
                        addLog("startLoadInfo", "Login");
                        G.getBus().post(AppOperation.startLoadInfo);
                        break;
                }
                break;
        }
    }

    /**
     * Inputs to setLoginState, sent by the view, the lifecycle and the request callbacks.
     */
    public enum LoginStateOperation {
        back,
        accept,
        mobile,
        sms,
        captcha,
        captchaConfirm
    }

    /**
     * The two captcha states record which screen captchaConfirm returns to.
     */
    public enum LoginState {
        START,
        MOBILE,
        SMS,
        CAPTCHA_MOBILE,
        CAPTCHA_SMS,
    }

}
