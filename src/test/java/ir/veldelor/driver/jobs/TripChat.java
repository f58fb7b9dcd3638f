package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.TripAcceptFragment;
import ir.veldelor.driver.ui.fragments.TripChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19: chat with the passenger: history, a sent message reaching the rider, a rider's message, read marks. */
@RunWith(RobolectricTestRunner.class)
public class TripChat extends TripJob {

    @Test
    public void historySendReceiveAndReadMarks() throws Exception {
        suggestion("{}");
        accept();
        // the history of the empty chat cannot be fetched; a message sent still shows
        host.server.unreachable = true;
        host.click(R.id.fragment_accept_rl_chat);
        assertTrue(host.until(() -> host.screen() instanceof TripChatFragment && host.view(R.id.content_network).isShown(), 10000));
        host.server.unreachable = false;
        host.click(R.id.network_v_close);
        send("Here");
        host.activity.get().onBackPressed();
        assertTrue(host.until(() -> host.screen() instanceof TripAcceptFragment && host.view(R.id.fragment_accept_content).isShown(), 5000));

        host.server.backend.riderChat(trip, "I am at the gate");
        assertTrue("new-message badge", host.until(() -> host.view(R.id.fragment_accept_chat_rl_count).isShown(), 5000));

        host.click(R.id.fragment_accept_rl_chat);
        assertTrue(host.until(() -> host.screen() instanceof TripChatFragment && row("I am at the gate") != null, 10000));
        // read from the history the server keeps, the rider's message stays on the rider's side
        assertTrue(host.until(() -> host.server.calls.stream().anyMatch((String c) -> c.contains("tripChat/search/")), 10000));
        host.run(1000);
        assertNull(row("I am at the gate").findViewById(R.id.iv_ic_check_send));

        send("On my way, two minutes");
        assertTrue(row("On my way, two minutes").findViewById(R.id.iv_ic_check_send).isShown());

        // the rider side has it, and reading it sends the read mark back
        assertTrue(host.until(() -> host.server.backend.riderReadChat(trip).stream().anyMatch(
                (JsonObject m) -> m.get("message").getAsString().equals("On my way, two minutes") && m.get("forYou").getAsBoolean()), 5000));
        assertTrue(host.until(() -> row("On my way, two minutes").findViewById(R.id.iv_ic_check_read).isShown(), 5000));

        host.server.backend.riderChat(trip, "See you");
        assertTrue(host.until(() -> row("See you") != null, 5000));
    }

    /** Types the text into the chat field and sends it; its row shows. */
    void send(String text) {
        View field = host.view(R.id.custom_chat_et_message);
        tap(field, 10, 10);
        host.type(field, text);
        assertTrue(host.until(() -> host.view(R.id.custom_chat_content_send).isShown(), 2000));
        host.click(R.id.custom_chat_content_send);
        assertTrue(host.until(() -> row(text) != null, 5000));
    }

    /** The shown chat row with the text, or null. */
    View row(String text) {
        ViewGroup list = host.view(R.id.chat_rv_items);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tvText);
            if (t != null && t.isShown() && text.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }
}
