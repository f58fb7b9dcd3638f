/*
 * Logs in driver 101, whose profile shows the traffic-plan row. Turning its switch on must reach
 * the server and stay on. After an operator block the next toggle is refused, so the switch and
 * the server's value both stay on.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the traffic-plan switch of a driver who needs one is sent and kept; a refused change puts it back. */
@RunWith(RobolectricTestRunner.class)
public class TrafficPlan {

    @Test
    public void switchIsSentAndKeptAndARefusalPutsItBack() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            host.logIn("09120000001");
            // The row is visible for this driver, and the switch starts off.
            assertEquals(View.VISIBLE, host.view(R.id.profile_ll_traffic).getVisibility());
            CompoundButton traffic = host.view(R.id.profile_switch_traffic);
            assertFalse(traffic.isChecked());

            // One tap sends the change; the server's driver record gains a traffic field set to
            // true.
            host.click(R.id.profile_switch_traffic);
            assertTrue(host.until(() -> host.server.backend.driver(101).has("traffic"), 5000));
            assertTrue(host.server.backend.driver(101).get("traffic").getAsBoolean());
            // The progress bar hides when the request ends, so the switch is read only afterwards.
            assertTrue(host.until(() -> host.view(R.id.profile_progress_bar).getVisibility() != View.VISIBLE, 5000));
            assertTrue(traffic.isChecked());

            host.server.backend.operatorBlock(101, "Blocked by the operator");
            // With the driver blocked, this second tap would turn the switch off.
            host.click(R.id.profile_switch_traffic);
            assertTrue(host.until(() -> host.view(R.id.profile_progress_bar).getVisibility() != View.VISIBLE, 5000));
            // The refused change leaves the switch on, and the server's value is unchanged.
            assertTrue(traffic.isChecked());
            assertTrue(host.server.backend.driver(101).get("traffic").getAsBoolean());
        } finally {
            host.close();
        }
    }
}
