/*
 * Walks the SMS log-in until wrong codes make the app show a captcha. The stub server's captcha
 * map gives both the issued keys and their answers. A refresh with the server unreachable must
 * show the network view without a progress bar, and a reachable refresh must load a new image. A
 * wrong answer must be refused and replaced, and the right one must return to the code input. A
 * delivered SMS must then fill the code and finish the log-in with a session tied to a driver.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.LoginFragment;
import ir.veldelor.driver.ui.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3: after wrong SMS codes the server asks for a captcha: the image shows, refresh loads
 * another, a wrong text is refused, the right one lets the log-in go on, here with the code that
 * SmsReceiver reads from the SMS (job 2's other way).
 */
@RunWith(RobolectricTestRunner.class)
public class Captcha {

    private static final String MOBILE = "09120000003";
    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void captcha() throws Exception {
        host = new AppHost();
        host.launch();
        // Up to 20 seconds, as the login screen and its hint appear only after start-up.
        assertTrue(host.until(() -> host.screen() instanceof LoginFragment
                && host.view(R.id.login_widget_enter_mobile, R.id.tv_hint).isShown(), 20000));
        // Tapping the hint reveals the mobile input and its next button.
        host.click(host.view(R.id.login_widget_enter_mobile, R.id.tv_hint));
        assertTrue(host.until(() -> host.view(R.id.login_fab_mobile_next_tv).isShown(), 5000));
        host.type(host.view(R.id.login_widget_enter_mobile, R.id.et_mobile), MOBILE);
        host.click(R.id.login_mobile_chb);
        host.click(R.id.login_fab_mobile_next_tv);
        assertTrue(host.until(() -> host.view(R.id.login_sms_code_input).isShown(), 10000));

        String code = host.smsCode(MOBILE);
        // One more than the real code, wrapped to four digits: "4821" gives "4822", and "9999"
        // gives "0000".
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        TextView pin = host.view(R.id.login_sms_code_input);
        // Up to three wrong tries, stopping early once the captcha shows; each waits for the error
        // and then lets half a second pass before retyping.
        for (int i = 0; i < 3 && !host.view(R.id.login_view_rl_captcha).isShown(); i++) {
            pin.getEditableText().clear();
            host.type(pin, wrong);
            host.click(R.id.login_fab_sms_next);
            assertTrue(host.until(() -> host.view(R.id.login_sms_code_input_error).isShown(), 5000));
            host.run(500);
        }
        assertTrue(host.until(() -> host.view(R.id.login_view_rl_captcha).isShown(), 5000));
        ImageView image = host.view(R.id.login_captcha_iv_captcha);
        // The image counts as loaded once a BitmapDrawable is set.
        assertTrue(host.until(() -> image.getDrawable() instanceof BitmapDrawable, 10000));
        // The keys issued so far, so a refresh can be shown to bring a new one.
        List<String> drawn = new ArrayList<>(host.server.backend.captchas().keySet());

        // a refresh that cannot reach the server leaves no progress over the screen
        host.server.unreachable = true;
        host.click(R.id.login_captcha_tv_refresh);
        assertTrue(host.until(() -> host.view(R.id.content_network).isShown(), 10000));
        assertTrue(!host.view(R.id.login_progress_bar).isShown());
        host.click(R.id.network_v_close);
        host.server.unreachable = false;

        // Clearing the drawable makes the next wait see only the refreshed image, not the old one.
        image.setImageDrawable(null);
        host.click(R.id.login_captcha_tv_refresh);
        assertTrue(host.until(() -> image.getDrawable() instanceof BitmapDrawable, 10000));
        // The newest key is taken as the last one the map iterates.
        String key = last(host.server.backend.captchas().keySet());
        assertTrue(!drawn.contains(key));

        TextView text = host.view(R.id.login_captcha_et_captcha, R.id.et_mobile);
        String right = host.server.backend.captchas().get(key);
        // A numeric answer off by one, wrapped to five digits; e.g. "99999" gives "00000". It
        // relies on the answer being numeric.
        host.type(text, String.format("%05d", (Integer.parseInt(right) + 1) % 100000));
        host.click(R.id.login_captcha_fab_next);
        TextView error = host.view(R.id.login_captcha_et_captcha, R.id.tv_error);
        assertTrue(host.until(error::isShown, 5000));
        // A refused answer clears the field.
        assertEquals("", text.getText().toString());
        // The server issues a new captcha after a refusal, so the newest key changes.
        assertTrue(host.until(() -> !key.equals(last(host.server.backend.captchas().keySet())), 5000));

        host.type(text, host.server.backend.captchas().get(last(host.server.backend.captchas().keySet())));
        host.click(R.id.login_captcha_fab_next);
        assertTrue(host.until(() -> host.view(R.id.login_sms_code_input).isShown()
                && !host.view(R.id.login_view_rl_captcha).isShown(), 5000));

        host.deliverSms("10006155", "veldelor code: " + code);
        // The code reaches the input from the SMS alone, without typing.
        assertEquals(code, pin.getText().toString());
        assertTrue(host.until(() -> host.screen() instanceof ProfileFragment, 20000));
        // Joins the stored cookies and keeps the SESSION value, e.g. "a=1; SESSION=xyz; b=2" gives
        // "xyz"; that session must belong to a driver with a non-zero id.
        assertNotEquals(0, host.server.backend.driverOf(
                String.join("; ", ir.veldelor.driver.utility.AppPreferences.getCookies())
                        .replaceAll(".*SESSION=([^;]*).*", "$1")).get("driverId").getAsInt());
    }

    /**
     * Returns the last key in iteration order, or null when there are none.
     */
    private static String last(Iterable<String> keys) {
        String last = null;
        for (String k : keys)
            last = k;
        return last;
    }
}
