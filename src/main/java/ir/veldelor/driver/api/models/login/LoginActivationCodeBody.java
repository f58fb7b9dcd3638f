/*
 * Carries a mobile number with a captcha code and text under the JSON keys mobileNumber,
 * captchaCode and captchaText.
 */
package ir.veldelor.driver.api.models.login;

import com.google.gson.annotations.SerializedName;

public class LoginActivationCodeBody {

    @SerializedName("mobileNumber")
    private String mobileNumber;
    @SerializedName("captchaCode")
    private String captchaCode = "";
    @SerializedName("captchaText")
    private String captchaText = "";

    /**
     * The constructor assigns all three fields, overwriting the empty-string initializers, so a
     * null argument stays null; with Gson's default settings a null field is left out of the
     * written JSON.
     */
    public LoginActivationCodeBody(String mobileNumber, String captchaCode, String captchaText) {
        this.mobileNumber = mobileNumber;
        this.captchaCode = captchaCode;
        this.captchaText = captchaText;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    public String getCaptchaText() {
        return captchaText;
    }

    public void setCaptchaText(String captchaText) {
        this.captchaText = captchaText;
    }
}
