package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import ir.veldelor.driver.R;
import ir.veldelor.driver.utility.MapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 21: calling the passenger dials their number; tapping the pickup or destination label opens maps to it. */
@RunWith(RobolectricTestRunner.class)
public class CallAndNavigate extends TripJob {

    @Test
    public void callAndMarkerTapsOpenMaps() throws Exception {
        suggestion("{}");
        accept();
        host.click(R.id.fragment_accept_rl_call_passenger);
        Intent dial = shadowOf(host.activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09350000009", dial.getDataString());

        // before the pickup: from the driver to the pickup
        tapLabel("TextStart");
        Intent maps = shadowOf(host.activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("http://maps.google.com/maps?saddr=35.700000,51.400000(شما)&daddr=35.710000,51.400000 (مبدا)",
                maps.getDataString());

        // on the way: the route through the stop to the destination
        arriveAndStart();
        tapLabel("TextEnd");
        maps = shadowOf(host.activity.get()).getNextStartedActivity();
        assertEquals("https://www.google.com/maps/dir/35.71,51.4/35.73,51.42/35.76,51.45", maps.getDataString());
        // the route spans the map: each label leans toward its middle, the pickup's (west) right of its point
        assertTrue(rightOfPoint("TextStart"));
        assertTrue(!rightOfPoint("TextEnd"));
    }

    /** Whether the label lies right of its point: a touch just right of the point falls on it. */
    boolean rightOfPoint(String title) {
        Marker label = label(title);
        Point at = new MapUtils().getMap().getProjection().toScreenLocation(label.getPosition());
        return label.isHit(at.x, at.y, at.x + 5, at.y - 5) || label.isHit(at.x, at.y, at.x + 5, at.y + 5);
    }

    /** The user pans the map a little (the labels are placed on a camera change) and taps the label. */
    void tapLabel(String title) {
        View map = host.activity.get().getSupportFragmentManager().findFragmentById(R.id.fragment_map).getView();
        drag(map, 0, map.getHeight() / 4f);
        assertTrue("label " + title, host.until(() -> label(title) != null && label(title).isVisible(), 5000));
        Marker label = label(title);
        Point at = new MapUtils().getMap().getProjection().toScreenLocation(label.getPosition());
        for (int dx = -200; dx <= 200; dx += 4)
            for (int dy = -200; dy <= 200; dy += 4)
                if (label.isHit(at.x, at.y, at.x + dx, at.y + dy) && topmost(label, at.x + dx, at.y + dy)
                        && at.x + dx > 0 && at.x + dx < map.getWidth() && at.y + dy > 0 && at.y + dy < map.getHeight() / 2) {
                    tap(map, at.x + dx, at.y + dy);
                    return;
                }
        throw new AssertionError("no place to tap " + title);
    }

    /** A finger's drag across the view from its centre by (dx, dy). */
    void drag(View view, float dx, float dy) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 10, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 110, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        host.run(500);
    }

    Marker label(String title) {
        for (Marker m : new MapUtils().getMapMarkerList()) if (title.equals(m.getTitle())) return m;
        return null;
    }

    boolean topmost(Marker label, int x, int y) {
        for (Marker m : new MapUtils().getMapMarkerList()) {
            Point p = new MapUtils().getMap().getProjection().toScreenLocation(m.getPosition());
            if (m != label && m.getZIndex() >= label.getZIndex() && m.isHit(p.x, p.y, x, y)) return false;
        }
        return true;
    }
}
