/*
 * Checks the login client against a local stub server. A phone number is signed in and the SMS
 * code is read back from the server's outbox. A code with its first digit changed must be refused
 * with error 9001, and the real code must be accepted. The driver's detail must then name driver
 * 101, the number and the stub's own MQTT address.
 */
package ir.veldelor.driver.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ir.veldelor.driver.api.models.login.LoginActivateBody;
import ir.veldelor.driver.api.models.login.LoginBodyModel;
import ir.veldelor.driver.api.models.login.LoginErrorResponse;
import ir.veldelor.driver.api.models.user.DriverInfoModel;
import ir.veldelor.stubserver.StubServer;

import java.net.ServerSocket;
import java.net.URI;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class BusinessDelegateLoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // BuildConfig reads its URLs once per JVM, so one port serves every run of this test.
        String base = System.getProperty("veldelor.base_url");
        // The port comes from a URL set by an earlier run in this JVM. On the first run it is a
        // fresh free port, which then gets written into every URL property.
        int port;
        if (base != null) {
            port = URI.create(base).getPort();
        } else {
            // Binding port 0 lets the system pick a free port; try-with-resources closes the
            // socket, so the port is free again when StubServer binds it.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            System.setProperty("veldelor.base_url", "http://127.0.0.1:" + port + "/api/v1/");
            System.setProperty("veldelor.login_base_url", "http://127.0.0.1:" + port + "/api/v1/");
            System.setProperty("veldelor.captcha_base_url", "http://127.0.0.1:" + port + "/sso/v1/");
            System.setProperty("veldelor.payment_url", "http://127.0.0.1:" + port + "/pay/");
        }
        server = new StubServer(port, 0);
    }

    @After
    public void tearDown() throws Exception {
        // Stopping after each test releases the port, so the next setUp can bind it again.
        server.stop();
    }

    @Test
    public void wrongCodeIsRefusedThenTheSmsCodeLogsInAndDetailAnswersTheDriver() {
        BusinessDelegate.getLoginBI().signMobile(new LoginBodyModel("09120000001", null, "", "")).toBlocking().first();
        List<JsonObject> outbox = server.backend.smsOutbox();
        // The last entry is the most recent SMS, the one signMobile just caused; an empty outbox
        // would throw here.
        String text = outbox.get(outbox.size() - 1).get("text").getAsString();
        // read as SmsReceiver does: the text names the app, the code is its first four digits
        assertTrue(text.contains("veldelor"));
        // Strips every non-digit and keeps the first four, e.g. "veldelor code: 4821" gives
        // "4821"; fewer than four digits throws.
        String code = text.replaceAll("\\D+", "").substring(0, 4);
        // Only the first digit is raised, wrapping at 9, so the code differs while keeping four
        // digits: "4821" becomes "5821" and "9821" becomes "0821".
        String wrong = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);

        try {
            // The refused call surfaces as an HttpException from the blocking first(); returning
            // normally reaches fail().
            BusinessDelegate.getLoginBI().postSmsAcceptCode(new LoginActivateBody("09120000001", wrong, "", "")).toBlocking().first();
            fail("a wrong code was accepted");
        } catch (HttpException e) {
            LoginErrorResponse error = readError(e);
            assertEquals(9001, error.getErrorCode());
        }
        BusinessDelegate.getLoginBI().postSmsAcceptCode(new LoginActivateBody("09120000001", code, "", "")).toBlocking().first();

        // Asked after the right code was accepted, with every argument zero.
        DriverInfoModel driver = BusinessDelegate.getDriverBI().getDriverInformation(0, 0, 0, 0, 0).toBlocking().first();
        assertEquals(101, driver.getDriverId());
        assertEquals("09120000001", driver.getMobile());
        // The MQTT host must point at the stub's broker port, not a fixed address.
        assertEquals("tcp://127.0.0.1:" + server.mqttPort(), driver.getMqttHost());
    }

    private static LoginErrorResponse readError(HttpException e) {
        try {
            // Parses the HTTP error body as a LoginErrorResponse; an IOException while reading it
            // becomes an AssertionError, so the test fails instead of declaring the checked
            // exception.
            return new Gson().fromJson(e.response().errorBody().string(), LoginErrorResponse.class);
        } catch (java.io.IOException io) {
            throw new AssertionError(io);
        }
    }
}
