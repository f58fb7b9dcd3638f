/*
 * Starts a fresh install with the location and storage permissions denied and checks the splash
 * logo and the request code the activity asks with. Then it plays the system dialog by hand:
 * pause, grant, deliver the result with that code, resume. It waits for the login screen and
 * counts the app-info uploads the server saw.
 */
package ir.veldelor.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import ir.veldelor.driver.AppHost;
import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.LoginFragment;
import ir.veldelor.driver.ui.fragments.SplashFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** A new install shows the splash and asks for the permissions; granted in the dialog, the start goes on once. */
    @Test
    public void launcherShowsTheSplashWithItsLayout() throws Exception {
        host = new AppHost();
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denying first makes the app ask; with the permissions already granted no request would
        // be made and getLastRequestedPermission would have nothing to show.
        shadowOf(host.app).denyPermissions(asked);
        host.launch();

        assertTrue(host.screen() instanceof SplashFragment);
        // The logo is taken as the first child of the splash fragment's root view, so a layout
        // that puts anything before it fails this cast or the drawable check.
        ImageView logo = (ImageView) ((ViewGroup) host.screen().getView()).getChildAt(0);
        assertEquals(R.drawable.ic_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // 155 is the request code the activity asked with, and the same code is handed back to
        // onRequestPermissionsResult below.
        assertEquals(155, shadowOf(host.activity.get()).getLastRequestedPermission().requestCode);

        // the dialog covers the activity; the user grants, and the activity comes back
        host.activity.pause();
        shadowOf(host.app).grantPermissions(asked);
        // The result is delivered by hand, with three grants in the same order as the three
        // permissions asked for.
        host.activity.get().onRequestPermissionsResult(155, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        host.activity.resume();
        assertTrue(host.until(() -> host.screen() instanceof LoginFragment, 20000));
        host.run(2000);
        // The extra 2 s lets any late upload reach the server, so a second upload, say one started
        // by the result and another by the resume, would make the count 2.
        assertEquals(1, host.server.calls.stream().filter(c -> c.contains("driver/uploadAppInfo/")).count());
    }
}
