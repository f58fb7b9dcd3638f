package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.ProfileFragment;
import ir.veldelor.driver.ui.fragments.TripRateFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14: one swipe each for arrived, started and ended; the server follows (213, 214, 240) and the
 * rating screen shows. Rated and online again, the driver accepts the next trip.
 */
@RunWith(RobolectricTestRunner.class)
public class TripSteps extends TripJob {

    @Test
    public void arrivedStartedEndedThenRating() throws Exception {
        suggestion("{}");
        accept();
        assertEquals(host.app.getString(R.string.swipe_trip_accepted), text(R.id.tv_center_swipe_button));

        String[][] steps = {{"TS_ARRIVE", host.app.getString(R.string.swipe_trip_arrived)},
                {"TS_START", host.app.getString(R.string.swipe_trip_started)}};
        for (String[] step : steps) {
            swipe(true);
            assertTrue(host.until(() -> step[0].equals(serverTrip().get("status").getAsString())
                    && step[1].equals(text(R.id.tv_center_swipe_button)), 10000));
        }
        assertTrue("no cancel once started", !host.view(R.id.fragment_accept_iv_cancel).isShown());

        swipe(true);
        assertTrue(host.until(() -> host.screen() instanceof TripRateFragment && host.view(R.id.ll_container).isShown(), 10000));
        assertEquals("TS_COMPLETE", serverTrip().get("status").getAsString());
        assertTrue(serverTrip().get("timeArrived").getAsLong() > 0 && serverTrip().get("timeStarted").getAsLong() > 0);
        assertEquals("Mina Rahimi", text(R.id.rate_tv_name));

        // Rated and online again, a second trip asked for at once is taken after a few seconds'
        // thought: the last-trip poll that the ended swipe started (5 s) went with its screen.
        host.click(R.id.rate_rl_star_good);
        host.click(R.id.fragment_rate_tv_submit);
        assertTrue(host.until(() -> host.screen() instanceof ProfileFragment, 10000));
        host.goOnline(101);
        request("{}");
        host.advance(Duration.ofSeconds(5));
        host.run(1000);
        accept();
        assertEquals("TS_ACCEPT", serverTrip().get("status").getAsString());
        assertEquals(trip, G.DATA_FIELD.getTrip().getTripId());
    }
}
