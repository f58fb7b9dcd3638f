/*
 * Seeds an unread operator message for driver 101, launches and logs in, then reads each
 * home-sheet field through the text helper. Every value is compared with the exact string the app
 * formats, including separators, spacing and the currency label.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the home sheet shows what driver/detail gives: name, car, plate, earnings, credit, rating, unread badge. */
@RunWith(RobolectricTestRunner.class)
public class Home {

    @Test
    public void homeSheetShowsTheDriverFromTheServer() throws Exception {
        AppHost host = new AppHost();
        try {
            // Seeded before launch and login, so the message is already on the server when the
            // sheet first loads.
            host.server.backend.operatorMessage(101, "Welcome");
            host.launch();
            host.logIn("09120000001");

            assertEquals("Reza Karimi", text(host, R.id.profile_tv_driver_name));
            assertEquals("Peugeot 405 ، White", text(host, R.id.profile_tv_car_name));
            assertEquals("345 B 12", text(host, R.id.profile_tv_plate_value_normal));
            assertEquals("11", text(host, R.id.profile_tv_plate_code_normal));
            assertEquals("0", text(host, R.id.profile_tv_earn_today));
            assertEquals(" 150,000 + تومان", text(host, R.id.profile_tv_credit));
            // (accepted 100% + not cancelled 100% + rate 4.6 of 5) / 3
            assertEquals("97.3", text(host, R.id.profile_tv_rate));
            assertEquals(View.VISIBLE, host.view(R.id.profile_rl_inbox_count).getVisibility());
        } finally {
            host.close();
        }
    }

    /**
     * Casts to TextView, so it suits only ids that name text views.
     */
    private static String text(AppHost host, int id) {
        return ((TextView) host.view(id)).getText().toString();
    }
}
