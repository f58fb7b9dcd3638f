package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.services.ServerService;
import ir.veldelor.driver.ui.fragments.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the swipe on the ready screen stops the service, closes the session on the server and shows home. */
@RunWith(RobolectricTestRunner.class)
public class GoOffline {

    @Test
    public void swipeOnTheReadyScreenTakesTheDriverOffline() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            host.logIn("09120000001");
            host.goOnline(101);

            host.swipe(host.view(R.id.fragment_swipe_button, R.id.rl_reject_swipe_button), -2000);

            assertTrue(host.until(() -> host.screen() instanceof ProfileFragment, 10000));
            assertTrue(host.until(() -> !host.running(ServerService.class), 3000));
            // the MQTT client went with the service: its binding to Paho's MqttService is released
            assertTrue(shadowOf(host.app).getBoundServiceConnections().isEmpty());
            assertTrue(host.until(() -> host.server.backend.driver(101).has("sessionClosed"), 5000));
            JsonObject driver = host.server.backend.driver(101);
            assertFalse(driver.get("online").getAsBoolean());

            // offline during a short network loss: the client does not reconnect by itself after
            host.run(1000);
            host.goOnline(101);
            assertTrue(host.server.dropClient("Driver_101"));
            host.swipe(host.view(R.id.fragment_swipe_button, R.id.rl_reject_swipe_button), -2000);
            assertTrue(host.until(() -> host.screen() instanceof ProfileFragment && !host.running(ServerService.class), 10000));
            host.run(5000);
            assertFalse("a client is back on the broker", host.server.connected("Driver_101"));
        } finally {
            host.close();
        }
    }
}
