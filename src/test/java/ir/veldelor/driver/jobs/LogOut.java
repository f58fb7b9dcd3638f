/*
 * Logs in as driver 102, takes the SESSION value from the stored cookies and checks that the
 * backend maps it to that driver. It then logs out from the drawer and expects the login screen,
 * and a Backend.Fail when the same session is looked up again.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.LoginFragment;
import ir.veldelor.driver.utility.AppPreferences;
import ir.veldelor.stubserver.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 5: log out from the drawer ends the server session and shows the login screen (native graphics, as the start draws). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogOut {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void logOut() throws Exception {
        host = new AppHost();
        host.launch();
        host.logIn("09120000002");
        // All cookies are joined into one string, and the regex keeps only the SESSION value, e.g.
        // 'a=1; SESSION=xyz; b=2' gives 'xyz'.
        String session = String.join("; ", AppPreferences.getCookies()).replaceAll(".*SESSION=([^;]*).*", "$1");
        assertEquals(102, host.server.backend.driverOf(session).get("driverId").getAsInt());

        host.drawer(R.id.nav_ll_logout);
        assertTrue(host.until(() -> host.screen() instanceof LoginFragment
                && host.view(R.id.login_widget_enter_mobile, R.id.tv_hint).isShown(), 10000));
        try {
            host.server.backend.driverOf(session);
            // Reached only if the lookup returned normally; the catch below treats Backend.Fail as
            // the expected outcome.
            fail("the session still stands");
        } catch (Backend.Fail ended) {
        }
    }
}
