package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import com.google.gson.JsonObject;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.LoginFragment;
import ir.veldelor.driver.ui.fragments.ProfileFragment;
import ir.veldelor.driver.ui.fragments.SplashFragment;
import ir.veldelor.driver.utility.AppPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the start leads to the login screen without a session, again on a relaunch, and straight home with one, where the new activity's map shows the car. */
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
        Fragment first = host.activity.get().getSupportFragmentManager().findFragmentByTag("Map");
        assertTrue("car on the first map", host.until(() -> carOn(first), 10000));

        String cookie = String.join("; ", AppPreferences.getCookies());
        JsonObject driver = host.server.backend.driverOf(cookie.replaceAll(".*SESSION=([^;]*).*", "$1"));
        driver.remove("appInfo");
        host.activity.pause().stop().destroy();
        host.launch();
        assertTrue(host.screen() instanceof SplashFragment);
        // The last trip is answered while the app is in the background; home follows on return, once.
        assertTrue(host.until(() -> driver.get("appInfo") != null, 20000));
        host.activity.pause();
        host.run(3000);
        host.activity.resume();
        assertTrue(host.until(() -> !(host.screen() instanceof SplashFragment), 20000));
        assertTrue(host.screen() instanceof ProfileFragment);
        assertTrue(host.until(() -> "Reza Karimi".equals(
                ((TextView) host.view(R.id.profile_tv_driver_name)).getText().toString()), 5000));
        assertNotNull("app info uploaded", driver.get("appInfo"));
        Fragment home = host.screen();
        host.activity.pause();
        host.activity.resume();
        host.run(1000);
        assertSame("home kept on a later return", home, host.screen());
        // The driver detail asks with the cached config's times, each for its own list: the
        // server's config gave timeChat but no timeVio or timeCancel.
        String detail = null;
        for (String call : new ArrayList<>(host.server.calls))
            if (call.startsWith("/api/v1/driver/detail/101/")) detail = call;
        assertTrue(detail, detail.matches(".*timeVio=0&timeChat=[1-9]\\d*&timeCancel=0&.*"));

        // The new activity holds its own map, and going online draws the car on it.
        Fragment map = host.activity.get().getSupportFragmentManager().findFragmentByTag("Map");
        assertNotNull("map fragment", map);
        host.goOnline(101);
        assertTrue("car on the new map", host.until(() -> carOn(map), 10000));
    }

    /** Whether the map that the fragment shows holds the car marker ("you"). */
    @SuppressWarnings("unchecked")
    private static boolean carOn(Fragment fragment) {
        try {
            Field map = SupportMapFragment.class.getDeclaredField("map"), markers = GoogleMap.class.getDeclaredField("markers");
            map.setAccessible(true);
            markers.setAccessible(true);
            for (Marker marker : (List<Marker>) markers.get(map.get(fragment)))
                if ("شما".equals(marker.getTitle())) return true;
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
