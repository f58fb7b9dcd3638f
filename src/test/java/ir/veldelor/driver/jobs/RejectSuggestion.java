package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonParser;

import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.TripReadyFragment;
import ir.veldelor.driver.ui.fragments.TripSuggestFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: rejecting the suggestion by the swipe, or letting its countdown run out, sends the reject and returns to ready. */
@RunWith(RobolectricTestRunner.class)
public class RejectSuggestion extends TripJob {

    @Test
    public void swipeRejectAndTimeoutBothReject() throws Exception {
        suggestion("{}");
        // a reject drag that the system cancels midway puts the handles back as they were
        View reject = host.view(R.id.fragment_swipe_button, R.id.rl_reject_swipe_button);
        float rest = reject.getX(), x = reject.getWidth() / 2f, y = reject.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        reject.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        reject.dispatchTouchEvent(MotionEvent.obtain(now, now + 1, MotionEvent.ACTION_MOVE, x - 30, y, 0));
        reject.dispatchTouchEvent(MotionEvent.obtain(now, now + 2, MotionEvent.ACTION_CANCEL, x - 30, y, 0));
        assertTrue(host.until(() -> reject.getX() == rest
                && host.view(R.id.fragment_swipe_button, R.id.rl_accept_swipe_button).isShown(), 2000));
        assertTrue(host.screen() instanceof TripSuggestFragment);
        swipe(false);
        assertTrue(host.until(() -> host.screen() instanceof TripReadyFragment, 10000));
        // the server had the reject (218): no other driver is online, so the request lapsed
        assertTrue(host.until(() -> serverTrip().get("lapsed").getAsBoolean(), 5000));
        assertEquals(0, serverTrip().get("driverId").getAsInt());
        assertTrue(host.view(R.id.fragment_swipe_button, R.id.rl_reject_swipe_button).isShown());

        host.run(1000);
        int first = trip;
        trip = host.server.backend.requestTrip(JsonParser.parseString(RIDER).getAsJsonObject());
        assertTrue(host.until(() -> host.screen() instanceof TripSuggestFragment && host.view(R.id.view_container).isShown(), 20000));
        host.advance(Duration.ofSeconds(19));
        assertTrue("still offered before the time is up", host.screen() instanceof TripSuggestFragment);
        host.advance(Duration.ofSeconds(3));
        assertTrue(host.until(() -> host.screen() instanceof TripReadyFragment, 10000));
        assertTrue(host.until(() -> serverTrip().get("lapsed").getAsBoolean(), 5000));
        assertTrue(trip != first);

        // the countdown runs out while the app is in the background: the reject goes out on return
        host.run(1000);
        trip = host.server.backend.requestTrip(JsonParser.parseString(RIDER).getAsJsonObject());
        assertTrue(host.until(() -> host.screen() instanceof TripSuggestFragment && host.view(R.id.view_container).isShown(), 20000));
        host.activity.pause();
        host.advance(Duration.ofSeconds(22));
        host.activity.resume();
        assertTrue(host.until(() -> host.screen() instanceof TripReadyFragment, 10000));
        assertTrue(host.until(() -> serverTrip().get("lapsed").getAsBoolean(), 5000));
    }
}
