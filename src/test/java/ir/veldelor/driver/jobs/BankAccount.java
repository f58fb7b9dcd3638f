/*
 * Logs in a driver and opens the bank account form from the drawer. Two submits that must be
 * refused come first: one with a short name and a 23-character sheba, one with the name completed.
 * Neither may reach updateBankInfo. Typing one more digit makes the sheba 24 characters; that
 * submit must be sent, stored on the server with an "IR" prefix and shown on the profile.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.ProfileFragment;
import ir.veldelor.driver.ui.fragments.nav.NavSubmitAccountFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 28: a short owner name or sheba is not sent; a name and a 24-character sheba are sent and kept. */
@RunWith(RobolectricTestRunner.class)
public class BankAccount {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void bankAccountIsSentOnlyWhenValid() throws Exception {
        host = new AppHost();
        host.launch();
        host.logIn("09120000004");

        host.drawer(R.id.nav_ll_card);
        assertTrue(host.until(() -> host.screen() instanceof NavSubmitAccountFragment, 5000));
        host.type(host.view(R.id.nav_submit_account_et_name), "Ham");
        // This sheba is 23 characters, one short.
        host.type(host.view(R.id.nav_submit_account_et_sheba), "12017000000012345678901");
        host.click(R.id.nav_submit_account_rl_submit);
        // host.type appends, so the name becomes "Hamid Rahimi" while the sheba is still 23
        // characters.
        host.type(host.view(R.id.nav_submit_account_et_name), "id Rahimi");
        host.click(R.id.nav_submit_account_rl_submit);
        host.run(1000);
        // The message lists every call the server got, to show what was sent if the check fails.
        assertFalse(host.server.calls.toString(), host.server.calls.contains("/api/v1/driver/updateBankInfo/"));

        // Appending "2" makes the sheba 24 characters: "120170000000123456789012".
        host.type(host.view(R.id.nav_submit_account_et_sheba), "2");
        host.click(R.id.nav_submit_account_rl_submit);
        assertTrue(host.until(() -> host.screen() instanceof ProfileFragment, 10000));
        // Reads the server's stored record for driver 104, the driver behind this log-in.
        JsonObject driver = host.ask("driver/detail/104/");
        // The server keeps the sheba with an "IR" prefix before the 24 typed characters.
        assertEquals("IR120170000000123456789012", driver.get("shebaNumber").getAsString());
        assertEquals("Hamid Rahimi", driver.get("accountOwner").getAsString());

        host.drawer(R.id.nav_ll_profile);
        // The profile shows the 24 characters without the prefix.
        assertTrue(host.until(() -> "120170000000123456789012".equals(host.text(R.id.nav_profile_cc_number)), 5000));
    }
}
