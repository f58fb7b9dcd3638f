/*
 * Covers three server-side events for logged-in driver 101. An expired token makes the
 * going-online swipe end with a new token on the server and ServerService stopped. After going
 * online again, an operator message must appear as a notification whose text matches it. An
 * operator block must stop the service, return to the profile screen, show the reason in a dialog,
 * close the session and leave the driver offline.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.services.ServerService;
import ir.veldelor.driver.ui.fragments.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 23: an expired token is answered INFO_NOT_EXIST and the app takes a new one; MESSAGE shows a
 * notification; a blocked driver gets the dialog and goes offline, closing the session with the new token.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerNotices {

    @Test
    public void noticesFromTheServerReachTheDriver() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            host.logIn("09120000001");
            // The token expires on the server only, so the app finds out at its next request.
            host.server.backend.expireToken(101);
            // Drags the accept handle 2000 pixels to go online with the expired token.
            host.swipe(host.view(R.id.fragment_driver_swipe_button, R.id.rl_accept_swipe_button), 2000);
            // Success means the server holds a token for the driver again and the service is not
            // running, within 15 s.
            assertTrue(host.until(() -> host.server.backend.driver(101).has("token") && !host.running(ServerService.class), 15000));
            assertTrue(host.screen() instanceof ProfileFragment);

            // Goes online again so that the service is running for the message and block below.
            host.goOnline(101);

            host.server.backend.operatorMessage(101, "Road closed at Azadi square");
            NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
            // Any posted notification whose EXTRA_TEXT equals the message passes.
            assertTrue(host.until(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                    "Road closed at Azadi square".equals(String.valueOf(n.extras.get(Notification.EXTRA_TEXT)))), 5000));

            host.server.backend.operatorBlock(101, "Your documents have expired");
            assertTrue(host.until(() -> host.screen() instanceof ProfileFragment && !host.running(ServerService.class), 10000));
            // The block's reason is shown in the latest dialog's alarm message view.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Your documents have expired", ((TextView) dialog.findViewById(R.id.alarm_tv_message)).getText().toString());
            // The session close reaches the server, and the driver record then shows offline.
            assertTrue(host.until(() -> host.server.backend.driver(101).has("sessionClosed"), 5000));
            assertFalse(host.server.backend.driver(101).get("online").getAsBoolean());
        } finally {
            // Closed in finally because this test creates its own host, not a field closed in
            // tearDown.
            host.close();
        }
    }
}
