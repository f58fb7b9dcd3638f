/*
 * Logs in as driver 104, waits for the drawer header to show the driver's name, then opens the
 * profile page. Each text field is compared with the exact string the app builds from the driver
 * detail, including the separators, the age and model labels, and a dash for the card number.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.nav.NavProfileFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 24: the profile page from the drawer shows the driver's details from driver/detail. */
@RunWith(RobolectricTestRunner.class)
public class NavProfile {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void profilePageShowsTheDriver() throws Exception {
        host = new AppHost();
        host.launch();
        host.logIn("09120000004");

        // the drawer's header, loaded after the profile image (a plain file name in the seed)
        assertTrue(host.until(() -> "Hamid Rahimi".equals(host.text(R.id.nav_tv_name)), 5000));
        host.drawer(R.id.nav_ll_profile);
        assertTrue(host.until(() -> host.screen() instanceof NavProfileFragment, 5000));
        // The two spaces before the age are part of the expected string, so any change to the
        // app's format fails this check.
        assertEquals("Hamid Rahimi  41 ساله  ، Diploma", host.text(R.id.nav_profile_name));
        assertEquals("0012345678", host.text(R.id.nav_profile_national_code));
        assertEquals("Tehran ، Tehran", host.text(R.id.nav_profile_city));
        assertEquals("02155501234", host.text(R.id.nav_profile_static_phone));
        assertEquals("09120000004", host.text(R.id.nav_profile_mobile));
        assertEquals("آدرس منزل: Valiasr St, No. 12", host.text(R.id.nav_profile_home_address));
        assertEquals("Peugeot Pars ، Gray ، مدل 1399 ، 456-44 S 23", host.text(R.id.nav_profile_car_info));
        assertEquals("80", host.text(R.id.nav_profile_percent_value));
        // The first argument is only the failure message; the value checked is 0.8.
        assertEquals("25 finished trips in one month", "0.8", host.text(R.id.nav_profile_trip_count));
        assertEquals("-", host.text(R.id.nav_profile_cc_number));
    }
}
