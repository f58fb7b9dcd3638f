/*
 * Seeds two operator messages for driver 104 after launch and before login, opens the inbox from
 * the home sheet's message count and reads the text of each visible row in order. The expected
 * list puts the second-seeded message first, which is how newest first is checked. The test then
 * waits for the seen endpoint to be called and requires every message the backend holds to have
 * its seen flag set.
 */
package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.MessageFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 30: the inbox lists the operator's messages, newest first, and the server marks them seen. */
@RunWith(RobolectricTestRunner.class)
public class Messages {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void inboxListsAndMarksSeen() throws Exception {
        host = new AppHost();
        host.launch();
        host.server.backend.operatorMessage(104, "Your documents are approved");
        host.server.backend.operatorMessage(104, "Office closed on Friday");
        host.logIn("09120000004");

        host.click(R.id.profile_rl_message_count);
        assertTrue(host.until(() -> host.screen() instanceof MessageFragment, 5000));
        RecyclerView list = host.view(R.id.message_rv_list);
        // Waiting for exactly two children also rules out extra rows; the loop then reads them in
        // screen order.
        assertTrue(host.until(() -> list.getChildCount() == 2, 10000));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.row_nav_message_text)).getText().toString());
        assertEquals(Arrays.asList("Office closed on Friday", "Your documents are approved"), texts);
        // The list can show before the seen call goes out, so this polls instead of checking once.
        assertTrue(host.until(() -> host.server.calls.contains("/api/v1/message/seen/"), 5000));
        for (JsonObject message : host.server.backend.messages)
            assertTrue(message.get("seen").getAsBoolean());
    }
}
