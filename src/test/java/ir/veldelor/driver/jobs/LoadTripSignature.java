package ir.veldelor.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import ir.veldelor.driver.R;
import ir.veldelor.driver.ui.fragments.SignatureFragment;
import ir.veldelor.driver.ui.fragments.TripRateFragment;
import ir.veldelor.driver.widgets.ChistaEditTextWithTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 15: a load trip ends through the signature screen, whose pad and button show at the start's
 * phone size; a drawing and a name are required and reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoadTripSignature extends TripJob {

    @Test
    public void signatureAndNameCompleteTheLoadTrip() throws Exception {
        suggestion("{load:true,recipientName:'Omid',recipientTelephone:'09350000010',loadingDescription:'Two boxes'}");
        accept();
        arriveAndStart();
        swipe(true);
        assertTrue(host.until(() -> host.screen() instanceof SignatureFragment && host.view(R.id.signature_view).isShown(), 10000));
        assertEquals("TS_START", serverTrip().get("status").getAsString());

        View submit = host.view(R.id.rl_signature);
        assertTrue("the pad and the submit button lie within the window", host.until(() ->
                inWindow(host.view(R.id.signature_view)) && inWindow(submit), 5000));
        assertFalse("no drawing, no name", submit.isEnabled());
        host.swipe(host.view(R.id.signature_view), 300);
        assertFalse("a drawing but no name", submit.isEnabled());
        View name = ((ChistaEditTextWithTitle) host.view(R.id.signature_et_name)).getEditText();
        host.type(name, "Omid Safari");

        // The tap (performClick, before the app runs on) leaves the finish request in flight; the
        // drawing cleared meanwhile keeps submit disabled once the request fails without network.
        host.network(false);
        submit.performClick();
        host.click(R.id.tv_signature_refresh);
        assertTrue(host.until(() -> !((SignatureFragment) host.screen()).getProgressBar().isShown(), 10000));
        assertFalse("a cleared drawing after the failed request", submit.isEnabled());
        host.network(true);
        host.swipe(host.view(R.id.signature_view), 300);

        // No second tap while the request is in flight, though the name is edited.
        submit.performClick();
        host.type(name, " Jr");
        assertFalse("an edit while the request is in flight", submit.isEnabled());

        assertTrue(host.until(() -> host.screen() instanceof TripRateFragment, 10000));
        assertEquals("TS_COMPLETE", serverTrip().get("status").getAsString());
        assertEquals("Omid Safari", serverTrip().get("signerName").getAsString());
        byte[] image = java.util.Base64.getDecoder().decode(serverTrip().get("loadingImage").getAsString());
        assertTrue("a JPEG", image.length > 100 && (image[0] & 0xff) == 0xFF && (image[1] & 0xff) == 0xD8);
    }

    private boolean inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] >= 0 && at[1] + view.getHeight() <= host.activity.get().getWindow().getDecorView().getHeight();
    }
}
