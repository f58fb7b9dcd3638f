/*
 * Opens my trips for driver 104, waits for a first page of 20, then scrolls until the adapter
 * holds 25, and checks that the second page was requested with offset 1 and max 20. It then taps
 * the top row and compares its date and fare with the details screen and with the backend's view
 * of the trip whose id is parsed from the last request.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.TripInfoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 25: my trips, twenty a page as the list is scrolled; a tapped trip opens its details from trip/search. */
@RunWith(RobolectricTestRunner.class)
public class MyTrips {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void tripsPageByPageAndDetails() throws Exception {
        host = new AppHost();
        host.launch();
        host.logIn("09120000004");

        host.drawer(R.id.nav_ll_my_trip);
        RecyclerView list = host.view(R.id.nav_trip_rv_list);
        assertTrue(host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20, 10000));
        // At most ten scrolls, each followed by 300 ms of run time so the next page can load; the
        // loop stops once 25 items are there, and the assert below reports the count if they never
        // arrive.
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() < 25; i++) {
            host.scroll(list, -1500);
            host.run(300);
        }
        assertEquals(25, list.getAdapter().getItemCount());
        assertTrue(host.server.calls.contains("/api/v1/trip/search/?info=true&driverId=104&fromtime=0&totime=0&offset=1&max=20"));

        View row = list.getChildAt(0);
        String date = ((TextView) row.findViewById(R.id.row_report_trip_tv_date)).getText().toString();
        String fare = ((TextView) row.findViewById(R.id.row_report_trip_tv_fare)).getText().toString();
        host.click(row);
        assertTrue(host.until(() -> host.screen() instanceof TripInfoFragment
                && host.view(R.id.row_report_trip_info_tv_profile).isShown(), 10000));
        // The details request is taken to be the last recorded call, so no other call may follow
        // the tap before this read.
        String call = host.server.calls.get(host.server.calls.size() - 1);
        assertTrue(call, call.startsWith("/api/v1/trip/search/?info=true&id="));
        // Takes the text after the first 'id=' to the end, e.g. '?info=true&id=57' gives 57;
        // parseInt throws if anything follows the id.
        int id = Integer.parseInt(call.substring(call.indexOf("id=") + 3));
        assertEquals(date, host.server.backend.tripView(id).get("createdTimeFa").getAsString());
        assertEquals(date, host.text(R.id.row_report_trip_info_tv_date));
        assertEquals(fare, host.text(R.id.row_report_trip_info_tv_fare));
        assertEquals("مسافر شما : " + host.server.backend.tripView(id).get("name").getAsString(),
                host.text(R.id.row_report_trip_info_tv_profile));
    }
}
