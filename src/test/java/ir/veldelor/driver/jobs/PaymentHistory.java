/*
 * Logs in as driver 104, opens payment history and, once rows show, fetches the same transaction
 * search from the server with host.ask to get the expected values. The adapter count must equal
 * the server's total, and the first row must show the first result's date, note and amount as the
 * app formats them.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 29: payment history lists the server's transactions, newest first. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHistory {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void listsTransactions() throws Exception {
        host = new AppHost();
        host.launch();
        host.logIn("09120000004");

        host.drawer(R.id.nav_ll_payment_history);
        RecyclerView list = host.view(R.id.nav_rv_list);
        assertTrue(host.until(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000));
        JsonObject server = host.ask("transaction/search/");
        // Compares with total rather than the size of result, so every transaction must be in the
        // adapter, not just those in the first response.
        assertEquals(server.get("total").getAsInt(), list.getAdapter().getItemCount());
        JsonObject first = server.getAsJsonArray("result").get(0).getAsJsonObject();
        View row = list.getChildAt(0);
        // The server date is split on '-' and its two parts are swapped around ' - ', e.g. 'a-b'
        // becomes 'b - a'; any parts after a second '-' are not used.
        String[] time = first.get("createdTimeFa").getAsString().split("-");
        assertEquals(time[1] + " - " + time[0], text(row, R.id.row_nav_report_tv_date));
        assertEquals(first.get("noteVeldelor").getAsString(), text(row, R.id.row_nav_report_tv_status_pay));
        // The expected amount uses grouping commas, e.g. 150000 gives '150,000 تومان';
        // String.format without a locale uses the JVM default.
        assertEquals(String.format("%,d تومان", first.get("amount").getAsInt()), text(row, R.id.row_nav_report_tv_amount));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
