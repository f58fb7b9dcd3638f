/*
 * Walks the login screen on a fresh host: it opens the mobile entry, checks the error texts for an
 * empty number and a short one, then completes the number and moves on to the SMS code screen.
 * There it switches to a voice call, waits out the timer and switches back to SMS, and finally
 * types the code the host gives for that number. Each step is checked against both the views and
 * the backend's SMS outbox. Outbox entries build up in order, so indexes 0, 1 and 2 are the first
 * SMS, the call and the second SMS.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.LoginFragment;
import ir.veldelor.driver.ui.fragments.ProfileFragment;
import ir.veldelor.driver.utility.AppPreferences;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: log in with the terms box, the mobile number and the SMS code typed by the user. */
@RunWith(RobolectricTestRunner.class)
public class LogIn {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void logIn() throws Exception {
        host = new AppHost();
        host.launch();
        assertTrue(host.until(() -> host.screen() instanceof LoginFragment
                && host.view(R.id.login_widget_enter_mobile, R.id.tv_hint).isShown(), 20000));
        host.click(host.view(R.id.login_widget_enter_mobile, R.id.tv_hint));
        assertTrue(host.until(() -> host.view(R.id.login_fab_mobile_next_tv).isShown(), 5000));
        TextView error = host.view(R.id.login_widget_enter_mobile, R.id.tv_error);

        // Next starts disabled and only the terms box enables it, so the box is ticked before any
        // validation can show.
        assertFalse("Next waits for the terms", host.view(R.id.login_fab_mobile_next_tv).isEnabled());
        host.click(R.id.login_mobile_chb);
        host.click(R.id.login_fab_mobile_next_tv);
        assertEquals("تلفن همراه را وارد نمایید", error.getText().toString());
        // The later type of 0001 adds to these seven digits, giving the eleven-digit number
        // checked on the SMS screen.
        host.type(host.view(R.id.login_widget_enter_mobile, R.id.et_mobile), "0912000");
        // Typing hides the error that the empty number raised.
        assertFalse(error.isShown());
        host.click(R.id.login_fab_mobile_next_tv);
        assertEquals("تلفن همراه را به درستی وارد نمایید", error.getText().toString());
        assertTrue(error.isShown());
        // A number that fails validation sends nothing to the outbox.
        assertTrue(host.server.backend.smsOutbox().isEmpty());

        host.type(host.view(R.id.login_widget_enter_mobile, R.id.et_mobile), "0001");
        host.click(R.id.login_fab_mobile_next_tv);
        assertTrue(host.until(() -> host.view(R.id.login_sms_code_input).isShown(), 10000));
        assertEquals(1, host.server.backend.smsOutbox().size());
        assertTrue(((TextView) host.view(R.id.login_sms_tv_title)).getText().toString().contains("09120000001"));

        host.click(R.id.login_sms_tv_call);
        assertTrue(host.until(() -> host.view(R.id.login_call_ll_timer).isShown(), 5000));
        assertEquals("call", host.server.backend.smsOutbox().get(1).get("kind").getAsString());
        assertFalse(host.view(R.id.login_sms_tv_code).isShown());
        // A full minute on the clock lets the call timer run out, so the SMS option, hidden just
        // above, can be clicked again.
        host.advance(Duration.ofSeconds(60));
        host.click(R.id.login_sms_tv_code);
        assertTrue(host.until(() -> host.view(R.id.login_sms_ll_timer).isShown(), 5000));
        assertEquals("sms", host.server.backend.smsOutbox().get(2).get("kind").getAsString());

        host.type(host.view(R.id.login_sms_code_input), host.smsCode("09120000001"));
        host.click(R.id.login_fab_sms_next);
        assertTrue(host.until(() -> host.screen() instanceof ProfileFragment
                && "Reza Karimi".equals(((TextView) host.view(R.id.profile_tv_driver_name)).getText().toString()), 20000));
        assertEquals("the accepted mobile is kept as typed", "09120000001", AppPreferences.getUserMobile());
    }
}
