package ir.veldelor.driver.utility;

/**
 * Input checks.
 */
public class ValidatorUtils {

    /**
     * An Iranian mobile number: 11 digits starting with 09.
     */
    public static boolean isValidMobileNumber(String mobile) {
        return mobile != null && mobile.matches("09[0-9]{9}");
    }
}
