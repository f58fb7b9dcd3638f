/*
 * Cuts the network, opens the report from the drawer and waits for the overlay, then runs two more
 * seconds to see that it stays. With the network back it waits for the overlay to close, for one
 * financial search call for each of three timestamptype values, and for every child page of the
 * report fragment to have a filled expandable list.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.nav.NavFunctionParentFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 33: with the network lost the report's three pages fail and the overlay shows; when the
 * network is back the overlay goes and every failed call is made again.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLoss {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void failedCallsAreRetried() throws Exception {
        host = new AppHost();
        host.launch();
        host.logIn("09120000004");

        host.network(false);
        host.drawer(R.id.nav_ll_report);
        assertTrue(host.until(() -> host.view(R.id.content_network).isShown(), 10000));
        assertTrue(host.view(R.id.network_v_close).isShown());
        // Two more seconds with the network still off: the overlay must still be showing
        // afterwards.
        host.run(2000);
        assertTrue(host.view(R.id.content_network).isShown());

        host.network(true);
        assertTrue(host.until(() -> !host.view(R.id.content_network).isShown(), 20000));
        // Each type is polled on its own, so the three requests may be retried in any order.
        for (int type : new int[]{121, 122, 123})
            assertTrue("page " + type, host.until(() -> host.server.calls.contains(
                    "/api/v1/financial/search/?timestamptype=" + type + "&offset=0&max=10&driverId=104"), 5000));
        assertTrue(host.screen() instanceof NavFunctionParentFragment);
        // Every child page is checked, not only the visible one, so all three must have reloaded
        // after the retry.
        for (Fragment page : host.screen().getChildFragmentManager().getFragments()) {
            ExpandableListView list = page.getView().findViewById(R.id.list);
            assertTrue(host.until(() -> list.getExpandableListAdapter() != null && list.getChildCount() > 0, 5000));
        }
    }
}
