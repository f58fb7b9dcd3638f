/*
 * Builds a fresh AppHost, logs in and swipes the home sheet, then checks going online from three
 * sides: the current screen, the running ServerService with notification 1001, and the backend's
 * record for driver 101. Two GPS fixes are then set one after another, and the backend is polled
 * until each latitude arrives, so posting must happen more than once. The finally block closes the
 * host even when an assertion fails.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.services.ServerService;
import ir.veldelor.driver.ui.fragments.TripReadyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the swipe on the home sheet takes the driver online: MQTT, handshake, HSH_OK, ready screen, location posts. */
@RunWith(RobolectricTestRunner.class)
public class GoOnline {

    @Test
    public void swipeTakesTheDriverOnline() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            host.logIn("09120000001");
            host.run(1000);
            host.swipe(host.view(R.id.fragment_driver_swipe_button, R.id.rl_accept_swipe_button), 2000);

            assertTrue(host.until(() -> host.screen() instanceof TripReadyFragment, 20000));
            assertTrue(host.running(ServerService.class));
            assertTrue(host.server.backend.driver(101).get("online").getAsBoolean());
            NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
            assertNotNull(shadowOf(notifications).getNotification(1001).getSmallIcon());

            // posted every timeGeoAdd (3 s from the server; the app's own default is 10 s)
            host.setLocation(35.7100, 51.4100);
            // The first fix gets 15 s because posting has only just begun; the second gets 5 s,
            // which covers one 3 s interval but not the 10 s default, so it also shows that the
            // server's interval is in use.
            assertTrue(host.until(() -> host.server.backend.driver(101).get("lat").getAsDouble() == 35.71, 15000));
            host.setLocation(35.7200, 51.4200);
            assertTrue(host.until(() -> host.server.backend.driver(101).get("lat").getAsDouble() == 35.72, 5000));
        } finally {
            host.close();
        }
    }
}
