package ir.veldelor.driver.services;

import static org.junit.Assert.assertTrue;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.ProfileFragment;
import ir.veldelor.driver.ui.fragments.TripReadyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A broker drop that MQTT's automatic reconnect mends within ServerService's 3 s grace keeps the
 * driver online, also once they went offline and online again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortBrokerDropTest {

    @Test
    public void shortDropKeepsTheDriverOnline() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            host.logIn("09120000001");
            host.goOnline(101);
            // offline once first: going online again gives a drop its grace again
            host.swipe(host.view(R.id.fragment_swipe_button, R.id.rl_reject_swipe_button), -2000);
            assertTrue(host.until(() -> host.screen() instanceof ProfileFragment && !host.running(ServerService.class), 10000));
            host.run(1000);
            host.goOnline(101);

            assertTrue(host.server.dropClient("Driver_101"));
            host.run(6000);

            assertTrue(host.screen() instanceof TripReadyFragment);
            assertTrue(host.running(ServerService.class));
            assertTrue(host.server.backend.driver(101).get("online").getAsBoolean());
        } finally {
            host.close();
        }
    }
}
