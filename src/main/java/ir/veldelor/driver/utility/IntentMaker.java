package ir.veldelor.driver.utility;

import android.content.Intent;
import android.net.Uri;

import ir.veldelor.driver.BuildConfig;

/**
 * Intents that leave the app: the browser, the dialer and the payment page.
 */
public class IntentMaker {

    private static final String SITE_URL = "https://app.example/";

    /**
     * The payment page for this driver, amount and bank; it returns to veldelor://payment.
     */
    public static Intent getPaymentIntent(String mobile, String amount, int bankId) {
        Uri uri = Uri.parse(BuildConfig.PAYMENT_URL).buildUpon()
                .appendQueryParameter("mobile", mobile)
                .appendQueryParameter("amount", amount)
                .appendQueryParameter("bankId", String.valueOf(bankId))
                .build();
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent getCallIntent(String number) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
    }

    /**
     * The terms of use on the site.
     */
    public static Intent getGhavaninIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(SITE_URL + "terms/"));
    }

    public static Intent getVeldelorBrowser() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(SITE_URL));
    }
}
