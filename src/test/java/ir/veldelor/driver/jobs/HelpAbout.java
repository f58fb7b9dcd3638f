/*
 * Opens two drawer entries and one button on the network overlay, and for each reads the intent it
 * started through Robolectric's shadow of the activity. Each check compares only the action and
 * the data URI, not any change of screen. The host is a field so that the @After method can close
 * it however the test ends.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 32: help and about open the site in the browser; the network overlay's support call dials. */
@RunWith(RobolectricTestRunner.class)
public class HelpAbout {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void browserAndSupportCall() throws Exception {
        host = new AppHost();
        host.launch();
        host.logIn("09120000004");

        host.drawer(R.id.nav_ll_help);
        // getNextStartedActivity removes the intent from the queue, so the next call sees only the
        // about entry's intent.
        Intent help = shadowOf(host.activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://app.example/", help.getDataString());
        host.drawer(R.id.nav_ll_about);
        Intent about = shadowOf(host.activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("https://app.example/", about.getDataString());

        // The violation entry is opened with the network off, so its load fails and the network
        // overlay shows; that overlay is where the support call button is.
        host.network(false);
        host.drawer(R.id.nav_ll_violation);
        assertTrue(host.until(() -> host.view(R.id.content_network).isShown(), 10000));
        host.click(R.id.network_v_call);
        Intent call = shadowOf(host.activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }
}
