package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.LoginFragment;
import ir.veldelor.driver.ui.fragments.ProfileFragment;
import ir.veldelor.driver.ui.fragments.SplashFragment;
import ir.veldelor.driver.utility.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the start leads to the login screen without a session, again on a relaunch, and straight home with one. */
@RunWith(RobolectricTestRunner.class)
public class StartUp {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void start() throws Exception {
        host = new AppHost();
        host.launch();
        assertTrue(host.screen() instanceof SplashFragment);
        assertTrue(host.until(() -> host.screen() instanceof LoginFragment, 20000));
        // Closed and launched again while the process lives on: the splash leads to login again.
        host.activity.pause().stop().destroy();
        host.launch();
        assertTrue(host.until(() -> host.screen() instanceof LoginFragment, 20000));
        host.logIn("09120000001");

        String cookie = String.join("; ", AppPreferences.getCookies());
        JsonObject driver = host.server.backend.driverOf(cookie.replaceAll(".*SESSION=([^;]*).*", "$1"));
        driver.remove("appInfo");
        host.activity.pause().stop().destroy();
        host.launch();
        assertTrue(host.screen() instanceof SplashFragment);
        assertTrue(host.until(() -> !(host.screen() instanceof SplashFragment), 20000));
        assertTrue(host.screen() instanceof ProfileFragment);
        assertTrue(host.until(() -> "Reza Karimi".equals(
                ((TextView) host.view(R.id.profile_tv_driver_name)).getText().toString()), 5000));
        assertNotNull("app info uploaded", driver.get("appInfo"));
    }
}
