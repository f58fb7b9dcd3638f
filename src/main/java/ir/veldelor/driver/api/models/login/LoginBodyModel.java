package ir.veldelor.driver.api.models.login;

import com.google.gson.annotations.SerializedName;

/**
 * Login body: LoginActivationCodeBody's mobile number and captcha plus the activation code, which
 * is null (left out) when a login starts.
 */
public class LoginBodyModel extends LoginActivationCodeBody {
    @SerializedName("activationCode")
    private String activationCode;

    public LoginBodyModel(String mobileNumber, String activationCode, String captchaCode, String captchaText) {
        super(mobileNumber, captchaCode, captchaText);
        this.activationCode = activationCode;
    }
}
