/*
 * Feeds one rider request through TripJob's suggestion() helper, then reads the suggestion card's
 * texts. The fixed strings must match what TripJob's request carries, and only the share is taken
 * from the server's trip. Last, it reads the countdown ring's private fields by reflection to see
 * that it counts.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ir.veldelor.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: a rider's request reaches the online driver as the suggestion screen. */
@RunWith(RobolectricTestRunner.class)
public class TripSuggestion extends TripJob {

    @Test
    public void requestShowsAsSuggestion() throws Exception {
        suggestion("{}");
        // Gives queued work 1.5 s of run time before any text is read, so the card has been filled
        // from the request.
        host.run(1500);

        assertEquals("از: Azadi Sq", text(R.id.tv_start_location_suggest));
        assertEquals("به: Tajrish", text(R.id.tv_end_location_suggest));
        assertEquals("1.112 کیلومتر", text(R.id.tv_distance_suggest).trim());
        assertEquals("2 دقیقه", text(R.id.tv_duration_suggest));
        // The expected share is built from the server's yourShare with grouping commas in the
        // default locale, so a change in the server's fare changes this text too.
        assertEquals(String.format("%,d تومان", serverTrip().get("yourShare").getAsInt()), text(R.id.tv_driver_share_suggest));
        assertEquals("Return", text(R.id.tv_is_return_trip_suggest));
        assertEquals("Pet", text(R.id.tv_is_stop_trip_suggest));
        assertTrue(host.view(R.id.tv_is_stop_trip_suggest).isShown());
        assertEquals("2 مقصدی", text(R.id.tv_multi_suggest));
        assertTrue(host.view(R.id.ll_multi_suggest).isShown());

        Object ring = host.view(R.id.circle_view_suggest);
        assertTrue(host.view(R.id.circle_view_suggest).isShown());
        assertEquals(20, field(ring, "maxValue"));
        int shown = (int) field(ring, "value");
        // With 2.1 s of run time, value must rise by two or more, so the ring steps about once a
        // second or faster toward its maxValue of 20.
        host.run(2100);
        assertTrue("the countdown moves", (int) field(ring, "value") >= shown + 2);
    }

    /**
     * getDeclaredField searches only the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException here.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
