/*
 * Checks that cookies set by one reply go back on the following calls made through MapServices. A
 * local HttpServer records each request's Cookie header. Its first reply sets the test's cookie to
 * "first" and its second sets it to "second". Three blocking calls then must show no cookie, then
 * only "first", then only "second".
 */
package ir.veldelor.driver.api.interceptors;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import ir.veldelor.driver.api.services.MapServices;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CookieInterceptorsTest {

    // A name of its own, so cookies other tests left in the preferences do not count.
    private final String name = "session" + System.nanoTime();
    /**
     * Synchronized because the server handler adds from its own thread while the test thread
     * reads.
     */
    private final List<String> cookieHeaders = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The first reply sets name=first, the second name=second.
        server.createContext("/", exchange -> {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            // A missing header is stored as "" so valuesOf can split it like any other.
            cookieHeaders.add(cookie == null ? "" : cookie);
            if (cookieHeaders.size() == 1)
                exchange.getResponseHeaders().add("Set-Cookie", name + "=first; Path=/; HttpOnly");
            // The third reply sets nothing, so the third request shows which value was kept.
            if (cookieHeaders.size() == 2)
                exchange.getResponseHeaders().add("Set-Cookie", name + "=second; Path=/");
            byte[] body = "{\"geometry\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact body length is sent as Content-Length before the body is written; close
            // then ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void cookieFromAReplyGoesBackOnTheNextCallsAndANewValueReplacesIt() {
        MapServices services = new MapServices("http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/");
        for (int i = 0; i < 3; i++) {
            // Each call blocks until its reply, so requests arrive one at a time and the size
            // checks in the handler see 1, 2 and 3 in order.
            services.getRouteJbj(35.7, 51.4, 35.8, 51.5, new ArrayList<>()).toBlocking().single();
        }

        assertEquals(3, cookieHeaders.size());
        assertEquals(Collections.emptyList(), valuesOf(cookieHeaders.get(0)));
        // Exactly one value, so the cookie is sent once, not alongside a stale copy.
        assertEquals(Arrays.asList("first"), valuesOf(cookieHeaders.get(1)));
        // The newer value replaced "first" rather than being added next to it.
        assertEquals(Arrays.asList("second"), valuesOf(cookieHeaders.get(2)));
    }

    private List<String> valuesOf(String cookieHeader) {
        List<String> values = new ArrayList<>();
        // Splits on ";" and any following spaces, keeping only values of this test's cookie. For
        // example, "a=1; sessionN=first" gives ["first"], and "" gives an empty list.
        for (String cookie : cookieHeader.split(";\\s*")) {
            if (cookie.startsWith(name + "="))
                values.add(cookie.substring(name.length() + 1));
        }
        return values;
    }
}
