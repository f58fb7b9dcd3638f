/*
 * Accepts a suggested trip, opens its details and compares them with the rider's request and the
 * server's trip record, including the time of acceptance. Then the support button must start a
 * dial intent to the trip's support number.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.TripInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: the trip's details during the trip (accepted when the server says), and the support call to the trip's support number. */
@RunWith(RobolectricTestRunner.class)
public class TripDetails extends TripJob {

    @Test
    public void detailsAndSupportCall() throws Exception {
        suggestion("{}");
        // Seconds before and after the accept bound the server's timeAccepted, which is in
        // seconds.
        long before = System.currentTimeMillis() / 1000;
        accept();
        long after = System.currentTimeMillis() / 1000;
        host.click(R.id.fragment_accept_tv_info);
        assertTrue(host.until(() -> host.screen() instanceof TripInfoFragment
                && host.view(R.id.row_report_trip_info_tv_profile).isShown(), 10000));

        assertEquals("مسافر شما : Mina Rahimi", text(R.id.row_report_trip_info_tv_profile));
        // The fare uses US digit grouping, e.g. 60000 becomes 60,000, followed by the currency
        // word.
        assertEquals(String.format(java.util.Locale.US, "%,d تومان", serverTrip().get("fare").getAsInt()),
                text(R.id.row_report_trip_info_tv_fare_user));
        // Only the options valued true in the request are listed; AC is false and stays out.
        assertEquals("Return, Pet", text(R.id.row_report_trip_info_tv_option));
        // The request has a start, one stop and a destination, giving three location rows.
        assertEquals(3, ((ViewGroup) host.view(R.id.location_view)).getChildCount());
        assertEquals("85 درصد", text(R.id.row_report_trip_info_tv_percent_driver));
        long accepted = serverTrip().get("timeAccepted").getAsLong();
        assertTrue("accepted at " + accepted + " s", accepted >= before && accepted <= after);
        // The shown time is timeAccepted times 1000 formatted as HH:mm in the JVM's default time
        // zone.
        assertEquals(new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).format(new java.util.Date(accepted * 1000)),
                text(R.id.row_report_trip_info_tv_time_accept));

        host.click(R.id.rl_support_telephone);
        // The support tap starts a dial intent, and the test reads it instead of placing a call.
        Intent dial = shadowOf(host.activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + serverTrip().get("supportTelephone").getAsString(), dial.getDataString());
    }
}
