/*
 * Logs in driver 104, chooses the second bank and the second amount on the payment screen, and
 * follows the payment page that the app opens in the browser. The page is fetched directly without
 * following redirects, so that its Location link and the transactionId in it can be read. The
 * backend payment record then drives the result screen twice: once unpaid, then paid after its
 * flag is set.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.BuildConfig;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.activities.PaymentResultActivity;
import ir.veldelor.driver.ui.fragments.PaymentFragment;
import ir.veldelor.stubserver.Backend;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 31: top up credit. The chosen bank and amount open the payment page, which answers unpaid
 * and links back to the app; the result screen shows transaction/getFactor's unpaid result, and
 * the paid one once test code marks the payment paid.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUp {

    /**
     * Created by the test itself and closed after it by tearDown.
     */
    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void payThroughThePaymentPage() throws Exception {
        host = new AppHost();
        host.launch();
        host.logIn("09120000004");

        host.click(R.id.profile_rl_credit_pay);
        assertTrue(host.until(() -> host.screen() instanceof PaymentFragment && host.view(R.id.cbi_payment_second).isShown(), 10000));
        host.click(R.id.cbi_payment_second);
        // The amount buttons are the children of mstb_payment; index 1 is the second, which shows
        // as 70,000.
        host.click(((ViewGroup) host.view(R.id.mstb_payment)).getChildAt(1));
        assertEquals("70,000 تومان", host.text(R.id.payment_tv_amount_pay));
        host.click(R.id.rl_payment);
        // Tapping pay starts an ACTION_VIEW intent aimed at the payment URL, not a screen inside
        // the app.
        Intent page = shadowOf(host.activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith(BuildConfig.PAYMENT_URL));

        // the browser loads the page: the gateway stand-in answers unpaid and sends it back to the app
        HttpURLConnection browser = (HttpURLConnection) new URL(page.getDataString()).openConnection();
        // Without this the redirect would be followed, and the 302 and its Location link would be
        // lost.
        browser.setInstanceFollowRedirects(false);
        assertEquals(302, browser.getResponseCode());
        Uri link = Uri.parse(browser.getHeaderField("Location"));
        // The link's transactionId query parameter keys the backend's payments map.
        Backend.Payment payment = host.server.backend.payments.get(Integer.parseInt(link.getQueryParameter("transactionId")));
        assertEquals(70000, payment.amount);
        // The record holds the amount and bank id the app sent for the chosen options.
        assertEquals(521, payment.bankId);

        PaymentResultActivity unpaid = host.open(new Intent(Intent.ACTION_VIEW, link));
        assertTrue(host.until(() -> unpaid.findViewById(R.id.pay_factor_img_fail).isShown(), 10000));
        assertFalse(unpaid.findViewById(R.id.pay_factor_img_success).isShown());
        assertEquals("Payment not made", ((TextView) unpaid.findViewById(R.id.pay_factor_message)).getText().toString());
        assertEquals("70,000", ((TextView) unpaid.findViewById(R.id.pay_factor_price)).getText().toString());

        // Flipping the flag on the same record makes the same link open the paid result.
        payment.paid = true;
        PaymentResultActivity paid = host.open(new Intent(Intent.ACTION_VIEW, link));
        assertTrue(host.until(() -> paid.findViewById(R.id.pay_factor_img_success).isShown(), 10000));
        assertEquals("Payment successful", ((TextView) paid.findViewById(R.id.pay_factor_message)).getText().toString());
        // The reference code shown is REF followed by the payment's id.
        assertEquals("REF" + payment.id, ((TextView) paid.findViewById(R.id.pay_factor_code)).getText().toString());
    }
}
