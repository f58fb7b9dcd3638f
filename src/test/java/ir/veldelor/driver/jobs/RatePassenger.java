/*
 * Sets up a suggested trip through TripJob and accepts it, then swipes twice, waiting each time
 * for the backend to show the next status; a third swipe reaches the rating screen. After a star
 * choice and a comment are submitted, the test expects the home screen and reads the stored rating
 * from the backend's trip record.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.ProfileFragment;
import ir.veldelor.driver.ui.fragments.TripRateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: the driver rates the passenger with stars and a comment; the server has it and home follows. */
@RunWith(RobolectricTestRunner.class)
public class RatePassenger extends TripJob {

    @Test
    public void starsAndCommentReachTheServer() throws Exception {
        suggestion("{}");
        accept();
        for (String status : new String[]{"TS_ARRIVE", "TS_START"}) {
            swipe(true);
            assertTrue(host.until(() -> status.equals(serverTrip().get("status").getAsString()), 10000));
            // Half a second of run time after each status change, before the next swipe is made.
            host.run(500);
        }
        swipe(true);
        assertTrue(host.until(() -> host.screen() instanceof TripRateFragment && host.view(R.id.ll_container).isShown(), 10000));

        // No star is chosen yet, so submit starts disabled.
        assertFalse("submit waits for a star", host.view(R.id.fragment_rate_tv_submit).isEnabled());
        host.click(R.id.rate_rl_star_good);
        host.type(host.view(R.id.rate_et_comment), "Polite and on time");
        host.click(R.id.fragment_rate_tv_submit);

        assertTrue(host.until(() -> host.screen() instanceof ProfileFragment, 10000));
        JsonObject rating = serverTrip().getAsJsonObject("driverRating");
        assertTrue(serverTrip().get("rated").getAsBoolean());
        // The good-star choice reaches the server as rate 4.
        assertEquals(4, rating.get("rate").getAsInt());
        assertEquals("Polite and on time", rating.get("comment").getAsString());
    }
}
