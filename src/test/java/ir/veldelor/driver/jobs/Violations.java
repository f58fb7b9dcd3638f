/*
 * Logs in as the fourth test driver, opens the violations screen from the drawer and waits until
 * the list has three rows. Then it joins each row's name and count texts and compares them in row
 * order.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 26: the violations report lists the server's count for each kind. */
@RunWith(RobolectricTestRunner.class)
public class Violations {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void countsByKind() throws Exception {
        host = new AppHost();
        host.launch();
        host.logIn("09120000004");

        host.drawer(R.id.nav_ll_violation);
        RecyclerView list = host.view(R.id.nav_violation_rv_list);
        // The rows come from a server reply, so the test polls for up to 10 s rather than reading
        // at once; getChildCount counts only rows laid out as views.
        assertTrue(host.until(() -> list.getChildCount() == 3, 10000));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.row_nav_violation_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.row_nav_violation_count)).getText());
        // Order counts here: the three kinds come out alphabetically, and a kind with zero
        // violations still gets its own row.
        assertEquals(Arrays.asList("Late arrival ( 1 بار )", "Rude behaviour ( 0 بار )", "Wrong route ( 2 بار )"), rows);
    }
}
