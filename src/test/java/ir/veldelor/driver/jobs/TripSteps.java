package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.TripRateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: one swipe each for arrived, started and ended; the server follows (213, 214, 240) and the rating screen shows. */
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
    }
}
