package ir.veldelor.driver.api.models.login;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login calls and body of every error reply: a code, a message to show, and whether
 * a captcha is needed.
 */
public class LoginErrorResponse {
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("captcha")
    private boolean captcha;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCaptcha() {
        return captcha;
    }
}
