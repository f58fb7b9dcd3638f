package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.map.Point;
import ir.veldelor.driver.ui.fragments.TripInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 22: the server edits the trip, then marks it paid online, during the trip; the trip screen
 * shows both, and the trip's details show a later edit once.
 */
@RunWith(RobolectricTestRunner.class)
public class TripEditedOrPaid extends TripJob {

    @Test
    public void editAndOnlinePaymentShow() throws Exception {
        suggestion("{options:[{id:'note',name:'Note',value:'Gate 3',valueFa:'Gate 3',type:'String'}]}");
        accept();
        host.server.backend.operatorEdit(trip, JsonParser.parseString(
                "{fare:60000,stops:[],to:{lat:35.80,lon:51.47,address:'Niavaran'}}").getAsJsonObject());
        assertTrue(host.until(() -> "60,000 تومان دریافت کنید ".equals(text(R.id.fragment_accept_tv_price)), 10000));
        // the route is fetched again, to the new destination
        assertTrue(host.until(() -> G.DATA_FIELD.getRoutingPoints().size() == 2, 5000));
        Point end = G.DATA_FIELD.getRoutingPoints().get(1);
        assertEquals(35.80, end.y, 1e-6);
        assertEquals(51.47, end.x, 1e-6);

        host.server.backend.riderPay(trip);
        assertTrue(host.until(() -> "هزینه دریافت نکنید".equals(text(R.id.fragment_accept_tv_price)), 10000));
        assertEquals("Online", serverTrip().get("payTypeFa").getAsString());

        // An edit while the trip's details show rebuilds its text option rows, not adds to them,
        // and shows the rider's discount it brings.
        host.click(R.id.fragment_accept_tv_info);
        assertTrue(host.until(() -> host.screen() instanceof TripInfoFragment && lastOption() != null, 10000));
        assertEquals(1, ((ViewGroup) host.view(R.id.lnTripOptionsContainer)).getChildCount());
        assertTrue(!host.view(R.id.row_report_trip_info_rl_offer).isShown());
        host.server.backend.operatorEdit(trip, JsonParser.parseString(
                "{discount:5000,options:[{id:'note',name:'Note',value:'Gate 4',valueFa:'Gate 4',type:'String'}]}").getAsJsonObject());
        assertTrue(host.until(() -> "Gate 4".equals(lastOption()), 10000));
        assertEquals(1, ((ViewGroup) host.view(R.id.lnTripOptionsContainer)).getChildCount());
        assertEquals("5000 تومان", text(R.id.row_report_trip_info_tv_offer));
        assertTrue("the discount's row shows", host.view(R.id.row_report_trip_info_rl_offer).isShown());
    }

    private String lastOption() {
        ViewGroup rows = host.view(R.id.lnTripOptionsContainer);
        return rows == null || rows.getChildCount() == 0 ? null
                : ((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tvOptionValue)).getText().toString();
    }
}
