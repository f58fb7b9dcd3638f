/*
 * Drives the app to the financial report and then the score report through the drawer, and
 * compares the first row's texts with the first page that the server returns for the same query.
 * list finds the tab's child page by its "type" argument and waits until rows show. pageThrough
 * scrolls until the adapter holds the server's total and then checks, from the server's recorded
 * calls, which pages the app asked for. The host field is created inside the test and closed after
 * it by tearDown.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.ProfileFragment;
import ir.veldelor.driver.ui.fragments.nav.NavFunctionParentFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 27: the financial report (daily, weekly, monthly tabs) and the score report show the
 * server's figures, ten rows a page as the list is scrolled, and stop asking once all are loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class Reports {

    /**
     * Created by the test itself, so tearDown closes the host that the test launched.
     */
    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void financialAndScoreReports() throws Exception {
        host = new AppHost();
        host.launch();
        host.logIn("09120000004");

        host.drawer(R.id.nav_ll_report);
        // The expected figures come from asking the server directly for the first page, offset 0
        // and max 10, of the daily query.
        JsonObject day = host.ask("financial/search/?timestamptype=121&offset=0&max=10&driverId=104");
        // Type 121 matches timestamptype=121 in the query, so this is the daily tab's page.
        ExpandableListView daily = list(121);
        // Clicking group 0 expands the first row so that its child views (fare, credit, debtor,
        // trip count) exist, and the run lets that expansion lay out before they are read.
        daily.performItemClick(daily.getChildAt(0), 0, 0);
        host.run(300);
        assertEquals(str(day, "timeFa"), text(daily, R.id.row_report_finance_header_tv_date));
        assertEquals(str(day, "shareDriverStr"), text(daily, R.id.row_report_finance_tv_fare));
        assertEquals(str(day, "fareFromCreditStr"), text(daily, R.id.row_report_finance_tv_fare_creditor));
        assertEquals(str(day, "fareFromCacheStr"), text(daily, R.id.row_report_finance_tv_fare_debtor));
        // The trip count shows as the server's number, a space and a fixed word.
        assertEquals(str(day, "tripCountComplete") + " سفر", text(daily, R.id.row_report_finance_tv_count_trip));
        pageThrough(daily, "financial/search/?timestamptype=121");

        // The tab at index 1 opens the page with type 122, the weekly one, which the query below
        // matches.
        host.click(((com.google.android.material.tabs.TabLayout) host.view(R.id.nav_report_tab_layout)).getTabAt(1).view);
        JsonObject week = host.ask("financial/search/?timestamptype=122&offset=0&max=10&driverId=104");
        ExpandableListView weekly = list(122);
        // The weekly list is checked without any scrolling, so its first page must already hold
        // every weekly row the server counts.
        assertEquals(week.get("total").getAsInt(), weekly.getExpandableListAdapter().getGroupCount());
        assertEquals(str(week, "timeFa"), text(weekly, R.id.row_report_finance_header_tv_date));

        // The header button leads back to the profile screen, and the score report is then opened
        // from the drawer.
        host.click(R.id.base_right_iv_button);
        assertTrue(host.until(() -> host.screen() instanceof ProfileFragment, 5000));
        host.drawer(R.id.nav_ll_score);
        JsonObject score = host.ask("driverStatistic/search/?timestamptype=121&offset=0&max=10");
        ExpandableListView scores = list(121);
        scores.performItemClick(scores.getChildAt(0), 0, 0);
        host.run(300);
        assertEquals(str(score, "timeFa"), text(scores, R.id.row_report_finance_header_tv_date));
        assertEquals(str(score, "rateRound"), text(scores, R.id.row_score_tv_rider));
        assertEquals(str(score, "tripPerDayRound"), text(scores, R.id.row_score_tv_active));
        pageThrough(scores, "driverStatistic/search/?timestamptype=121");
    }

    /** The page of the given type, once its first rows show. */
    private ExpandableListView list(int type) {
        // Waits up to 5 s for the report's parent screen, then picks the child fragment whose
        // "type" argument equals the wanted one.
        assertTrue(host.until(() -> host.screen() instanceof NavFunctionParentFragment, 5000));
        for (Fragment page : host.screen().getChildFragmentManager().getFragments())
            if (page.getArguments().getInt("type") == type) {
                ExpandableListView list = page.getView().findViewById(R.id.list);
                // Rows arrive asynchronously, so this waits up to 10 s for an adapter and at least
                // one laid-out row.
                assertTrue(host.until(() -> list.getExpandableListAdapter() != null && list.getChildCount() > 0, 10000));
                return list;
            }
        // No child page with that type fails the test.
        throw new AssertionError("no page " + type);
    }

    /** Scrolls to the end: each page is asked for once, and none after the last. */
    private void pageThrough(ExpandableListView list, String query) throws Exception {
        // The total comes from the server's first page; the loop below compares the adapter's
        // group count with it.
        int total = host.ask(query + "&offset=0&max=10&driverId=104").get("total").getAsInt();
        // At most 20 rounds of a 1500-pixel scroll, each followed by 300 ms of run time; the loop
        // ends early once every row is loaded.
        for (int i = 0; i < 20 && list.getExpandableListAdapter().getGroupCount() < total; i++) {
            host.scroll(list, -1500);
            host.run(300);
        }
        // One more scroll and a longer run after the end is reached give the list a chance to ask
        // again, which the offset check below would catch.
        host.scroll(list, -1500);
        host.run(2000);
        assertEquals(total, list.getExpandableListAdapter().getGroupCount());
        List<String> asked = new ArrayList<>();
        // A snapshot of the recorded calls is read; only those under /api/v1/ with this query are
        // kept, minus any ending in by=test, and each is reduced to its offset, e.g.
        // "...&offset=2&max=10..." gives "2".
        for (String call : new ArrayList<>(host.server.calls))
            if (call.startsWith("/api/v1/" + query) && !call.endsWith("by=test"))
                asked.add(call.replaceAll(".*offset=(\\d+).*", "$1"));
        // Exactly pages 0, 1 and 2, in order and once each, with nothing asked after the last.
        assertEquals(Arrays.asList("0", "1", "2"), asked);
    }

    /**
     * findViewById returns the first match in the list's view tree, which is the first row's view.
     */
    private static String text(ExpandableListView list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    /**
     * Reads the key from the first element of the page's "result" array, as a string.
     */
    private static String str(JsonObject page, String key) {
        return page.getAsJsonArray("result").get(0).getAsJsonObject().get(key).getAsString();
    }
}
