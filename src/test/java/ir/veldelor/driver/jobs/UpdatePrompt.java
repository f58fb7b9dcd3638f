package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.ProfileFragment;
import ir.veldelor.driver.ui.fragments.UpdateFragment;

import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4: a newer release asks the driver to update: optional (the store link; close goes on
 * home), then forced at the next start (no close; the APK is downloaded from the server and
 * opened for install).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePrompt {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void update() throws Exception {
        host = new AppHost();
        host.server.backend.release(23, false, true);
        host.launch();
        host.logIn("09120000001", UpdateFragment.class);
        assertTrue(host.view(R.id.update_tv_close).isShown());
        host.click(R.id.update_tv_update);
        Intent store = shadowOf(host.activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("bazaar", store.getData().getScheme());
        host.click(R.id.update_tv_close);
        assertTrue(host.until(() -> host.screen() instanceof ProfileFragment, 10000));

        host.server.backend.release(24, true, false);
        host.activity.pause().stop().destroy();
        host.launch();
        assertTrue(host.until(() -> host.screen() instanceof UpdateFragment
                && host.view(R.id.update_tv_update).isShown(), 20000));
        assertFalse(host.view(R.id.update_tv_close).isShown());
        host.click(R.id.update_tv_update);
        assertTrue(host.until(() -> shadowOf(host.activity.get()).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(host.activity.get()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the APK is fetched once, and handed to the installer as a content: URI it may read, as
        // Android 7 and later require
        assertEquals(1, host.server.calls.stream().filter(c -> c.startsWith("/apk/")).count());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream apk = host.app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(host.server.backend.apk(host.server.backend.apkName()), apk.readAllBytes());
        }
        assertTrue(host.screen() instanceof UpdateFragment);
    }
}
