/*
 * Logs in as driver 102, swipes the home-sheet button and runs the app for three seconds, then
 * checks that going online was stopped at each level: a dialog with a non-empty title is showing,
 * the screen is still the profile, ServerService is not running and the backend still has the
 * driver offline.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.services.ServerService;
import ir.veldelor.driver.ui.fragments.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 8's bank-account rule: a driver with no sheba on file gets the alert and stays offline. */
@RunWith(RobolectricTestRunner.class)
public class GoOnlineWithoutBankAccount {

    @Test
    public void driverWithoutBankAccountStaysOffline() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            host.logIn("09120000002");
            host.swipe(host.view(R.id.fragment_driver_swipe_button, R.id.rl_accept_swipe_button), 2000);
            host.run(3000);

            // getLatestDialog can return null when no dialog was created, so null is checked
            // before isShowing.
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(alert != null && alert.isShowing());
            assertFalse(((TextView) alert.findViewById(R.id.message_tv_title)).getText().toString().isEmpty());
            assertTrue(host.screen() instanceof ProfileFragment);
            assertFalse(host.running(ServerService.class));
            assertFalse(host.server.backend.driver(102).get("online").getAsBoolean());
        } finally {
            host.close();
        }
    }
}
