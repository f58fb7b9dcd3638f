/*
 * Accepts a suggested trip, then opens the cancel dialog from the accept screen. The test picks
 * the third of four reasons and types a description. It confirms and waits for the profile screen.
 * The server's trip must then be canceled by the driver, with reason id 3 and the typed
 * description.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 17: the driver cancels the trip with a reason and a description; the server gets both. */
@RunWith(RobolectricTestRunner.class)
public class DriverCancels extends TripJob {

    @Test
    public void cancelCarriesReasonAndDescription() throws Exception {
        suggestion("{}");
        accept();
        host.click(R.id.fragment_accept_iv_cancel);
        // The dialog opened by the cancel tap is the latest one Robolectric saw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ViewGroup reasons = dialog.findViewById(R.id.ll_cancel_reason_box);
        // Exactly four reasons are offered; index 2 below is the third.
        assertEquals(4, reasons.getChildCount());
        ViewGroup carProblem = (ViewGroup) reasons.getChildAt(2);
        assertEquals("Car problem", ((TextView) carProblem.findViewById(R.id.tv_chat_item)).getText().toString());
        // The row itself takes the tap, not its label.
        host.click(carProblem.findViewById(R.id.rl_chat_item));
        // the description is typed after the reason is chosen
        host.type(dialog.findViewById(R.id.et_description), "Flat tyre on the way");
        host.click(dialog.findViewById(R.id.rl_accept_cancel_trip));

        assertTrue(host.until(() -> host.screen() instanceof ProfileFragment, 10000));
        // The server may record the cancel after the screen changes, so the test polls.
        assertTrue(host.until(() -> "TS_CANCELED".equals(serverTrip().get("status").getAsString()), 5000));
        assertTrue(serverTrip().get("cancelFromDriver").getAsBoolean());
        // The id the server recorded for the chosen reason.
        assertEquals(3, serverTrip().get("cancellationId").getAsInt());
        assertEquals("Flat tyre on the way", serverTrip().get("cancelDescription").getAsString());
    }
}
