/*
 * Pairs a captcha code with its text, where the field captchaRand is read from and written to the
 * JSON key captchaCode.
 */
package ir.veldelor.driver.api.models.login;

import com.google.gson.annotations.SerializedName;

public class CaptchaField {

    @SerializedName("captchaCode")
    private String captchaRand = "";
    @SerializedName("captchaText")
    private String captchaText = "";

    /**
     * Because this no-arg constructor exists, Gson uses it, so keys missing from the JSON leave
     * both fields as empty strings rather than null.
     */
    public CaptchaField() {
        this.captchaRand = "";
        this.captchaText = "";
    }

    public CaptchaField(String captchaRand, String captchaText) {
        this.captchaRand = captchaRand;
        this.captchaText = captchaText;
    }

    public String getCaptchaRand() {
        return captchaRand;
    }

    public void setCaptchaRand(String captchaRand) {
        this.captchaRand = captchaRand;
    }

    public String getCaptchaText() {
        return captchaText;
    }

    public void setCaptchaText(String captchaText) {
        this.captchaText = captchaText;
    }
}
