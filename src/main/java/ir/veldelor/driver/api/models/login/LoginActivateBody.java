package ir.veldelor.driver.api.models.login;

/**
 * Body of userInfo/activate: the login body carrying the code from the SMS.
 */
public class LoginActivateBody extends LoginBodyModel {

    public LoginActivateBody(String mobileNumber, String activationCode, String captchaCode, String captchaText) {
        super(mobileNumber, activationCode, captchaCode, captchaText);
    }
}
