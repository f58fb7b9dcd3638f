/*
 * Drives a trip suggestion through TripJob's helpers and accepts it. The server's trip must then
 * show the acceptance and the driver. The screen must show the passenger, the rate and the fare.
 * The app must hold the three route points and draw the route line on the map.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.map.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 13: accepting shows the trip screen with the passenger, the fare and the route from geo/route. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AcceptTrip extends TripJob {

    @Test
    public void acceptShowsPassengerFareAndRoute() throws Exception {
        suggestion("{}");
        accept();

        // The state recorded on the stub server, not only on screen.
        assertEquals("TS_ACCEPT", serverTrip().get("status").getAsString());
        assertEquals(101, serverTrip().get("driverId").getAsInt());
        assertEquals("Mina Rahimi", text(R.id.fragment_accept_tv_passenger_name));
        assertEquals("5.0", text(R.id.fragment_accept_tv_passenger_rate));
        // The fare is grouped with commas under Locale.US and followed by the fixed suffix,
        // including its trailing space; for example, a fare of 45000 gives "45,000" before the
        // suffix.
        assertEquals(String.format(java.util.Locale.US, "%,d تومان دریافت کنید ", serverTrip().get("fare").getAsInt()),
                text(R.id.fragment_accept_tv_price));

        // the route geo/route gave: pickup, the stop, the destination (longitude x, latitude y)
        assertTrue(host.until(() -> G.DATA_FIELD.getRoutingPoints().size() == 3, 5000));
        // Rows are {latitude, longitude}, compared against p.y and p.x respectively.
        double[][] route = {{35.71, 51.40}, {35.73, 51.42}, {35.76, 51.45}};
        for (int i = 0; i < 3; i++) {
            Point p = G.DATA_FIELD.getRoutingPoints().get(i);
            assertEquals(route[i][0], p.y, 1e-6);
            assertEquals(route[i][1], p.x, 1e-6);
        }
        // Counts pixels exactly equal to this opaque colour; more than 20 counts as a drawn line.
        assertTrue("the route line is drawn on the map", pixels(host.view(R.id.fragment_map), 0xFF002D3F) > 20);
    }

    /**
     * Renders the view into a new ARGB bitmap of its current size and counts exact colour matches
     * over every pixel; the view must already be laid out with non-zero size.
     */
    static int pixels(View view, int color) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        int count = 0;
        for (int x = 0; x < picture.getWidth(); x++)
            for (int y = 0; y < picture.getHeight(); y++)
                if (picture.getPixel(x, y) == color) count++;
        return count;
    }
}
