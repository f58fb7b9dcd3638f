/*
 * Puts a suggested trip in progress through TripJob, has the rider cancel it through the server's
 * control side, then checks the alarm dialog's message, the server's cancelSeen mark and the
 * return to the profile screen after OK.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 18: the rider cancels during the trip; the driver sees the notice and, on OK, home. */
@RunWith(RobolectricTestRunner.class)
public class RiderCancels extends TripJob {

    @Test
    public void riderCancelShowsNoticeThenHome() throws Exception {
        suggestion("{}");
        accept();
        // The cancel comes from the server's side while the driver is on the trip screen.
        host.server.backend.riderCancel(trip);

        // Waits up to 10 s for a showing dialog that has the alarm message view, since other
        // dialogs may be the latest one.
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alarm_tv_message) != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("سفر شما توسط مسافر یا اپراتور لغو شد.",
                ((TextView) dialog.findViewById(R.id.alarm_tv_message)).getText().toString());
        // The server records that the app saw the cancel while the dialog is still open, before OK
        // is pressed.
        assertTrue(host.until(() -> serverTrip().get("cancelSeen").getAsBoolean(), 5000));

        host.click(dialog.findViewById(R.id.alarm_content_btn));
        assertTrue(host.until(() -> host.screen() instanceof ProfileFragment
                && host.view(R.id.fragment_driver_swipe_button).isShown(), 10000));
        // After OK the dialog is gone as well as the trip screen.
        assertTrue(!dialog.isShowing());
    }
}
