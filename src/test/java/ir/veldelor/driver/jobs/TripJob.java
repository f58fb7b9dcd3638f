package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.TripAcceptFragment;
import ir.veldelor.driver.ui.fragments.TripSuggestFragment;

import java.util.Map;

import org.junit.After;

/**
 * The start of the trip jobs (10-22): driver 101 logs in, goes online by the swipe, and a rider
 * near them asks for a trip through stubs/server's control side, which reaches the driver as a
 * suggestion.
 */
abstract class TripJob {

    /** About 1.1 km north of the driver, one stop, two active options. */
    static final String RIDER = "{riderName:'Mina Rahimi',riderMobile:'09350000009',"
            + "from:{lat:35.71,lon:51.40,address:'Azadi Sq'},to:{lat:35.76,lon:51.45,address:'Tajrish'},"
            + "stops:[{lat:35.73,lon:51.42,address:'Vanak'}],options:[{id:'return',name:'Return',value:'true',type:'Boolean'},"
            + "{id:'pet',name:'Pet',value:'true',type:'Boolean'},{id:'ac',name:'AC',value:'false',type:'Boolean'}]}";

    AppHost host;
    int trip;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** Online on the ready screen, then a rider's request (extra fields replace RIDER's) shows as a suggestion. */
    void suggestion(String extra) throws Exception {
        host = new AppHost();
        host.launch();
        host.logIn("09120000001");
        host.run(1000);
        host.goOnline(101);
        host.run(1000);
        request(extra);
    }

    /** The online driver's rider asks for a trip (extra fields replace RIDER's); it shows as a suggestion. */
    void request(String extra) {
        JsonObject request = JsonParser.parseString(RIDER).getAsJsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : JsonParser.parseString(extra).getAsJsonObject().entrySet())
            request.add(e.getKey(), e.getValue());
        trip = host.server.backend.requestTrip(request);
        assertTrue("no suggestion but " + host.screen() + " " + ir.veldelor.driver.G.DATA_FIELD.getCurrentAppState() + " " + host.server.backend.tripView(trip),
                host.until(() -> host.screen() instanceof TripSuggestFragment
                && host.view(R.id.view_container).isShown(), 20000));
    }

    /** Accepts the suggestion by the swipe; the trip screen shows. */
    void accept() {
        swipe(true);
        assertTrue(host.until(() -> host.screen() instanceof TripAcceptFragment
                && host.view(R.id.fragment_accept_content).isShown(), 20000));
        host.run(1000);
    }

    /** Drags the shown swipe button's accept handle to the end, or its reject handle to the start. */
    void swipe(boolean accept) {
        View handle = host.view(R.id.fragment_swipe_button, accept ? R.id.rl_accept_swipe_button : R.id.rl_reject_swipe_button);
        assertTrue("no swipe handle shown", handle.isShown());
        host.swipe(handle, accept ? 2000 : -2000);
    }

    /** Swipes the trip screen through arrived and started; the server follows each step. */
    void arriveAndStart() {
        for (String status : new String[]{"TS_ARRIVE", "TS_START"}) {
            swipe(true);
            assertTrue(host.until(() -> status.equals(serverTrip().get("status").getAsString()), 10000));
            host.run(500);
        }
    }

    /** A finger's tap (down, up) at the view's point (x, y). */
    void tap(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.run(100);
    }

    String text(int id) {
        return ((android.widget.TextView) host.view(id)).getText().toString();
    }

    JsonObject serverTrip() {
        return host.server.backend.tripView(trip);
    }
}
