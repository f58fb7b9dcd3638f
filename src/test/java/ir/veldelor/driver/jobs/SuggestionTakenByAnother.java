/*
 * Has another driver, 102, take the trip suggested to driver 101, and checks that the suggestion
 * closes, the ready screen returns and the server's trip belongs to 102.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.TripReadyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: another driver takes the suggested trip; the suggestion closes and the ready screen is back. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTakenByAnother extends TripJob {

    @Test
    public void takenByAnotherReturnsToReady() throws Exception {
        suggestion("{}");
        // The control call itself answers with the action TRIP_ACCEPTED.
        assertEquals("TRIP_ACCEPTED", host.server.backend.otherDriverChange(102, trip, 212).get("action").getAsString());

        // The ready screen counts as shown only once its reject handle is visible.
        assertTrue(host.until(() -> host.screen() instanceof TripReadyFragment
                && host.view(R.id.fragment_swipe_button, R.id.rl_reject_swipe_button).isShown(), 10000));
        assertEquals(102, serverTrip().get("driverId").getAsInt());
    }
}
