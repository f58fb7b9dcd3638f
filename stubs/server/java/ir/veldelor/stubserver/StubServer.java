// Stands in for the app's servers on 127.0.0.1: the REST API (api/v1/), the map routing API, the
// captcha/SSO service (sso/v1/), the payment gateway page (pay/) and, through Moquette, the MQTT
// broker, and the release APKs (apk/); plus a small control API (control/) for the rider and operator side. Run alone with main.
package ir.veldelor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

public class StubServer {

    public final Backend backend = new Backend();
    /** Each API call and APK download the app made, as path?query, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** While true the server drops every connection unanswered, as a lost network would. */
    public volatile boolean unreachable;
    private final ServerSocket http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Server broker = new Server();
    private final int mqttPort;

    /** Starts both servers; a port of 0 takes any free port. */
    public StubServer(int httpPort, int mqttPort) throws IOException {
        this.mqttPort = mqttPort != 0 ? mqttPort : freePort();
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(this.mqttPort));
        p.setProperty("allow_anonymous", "true");       // the app's MQTT login is accepted as it stands
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        broker.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            public String getID() {
                return "stubserver";
            }

            public void onPublish(InterceptPublishMessage m) {
                if (m.getTopicName().equals("trip/server")) {
                    String payload = m.getPayload().toString(StandardCharsets.UTF_8);
                    executor.execute(() -> {
                        try {
                            backend.fromDriver(payload);
                        } catch (RuntimeException e) {
                            System.err.println("stubserver: bad message " + payload + ": " + e);
                        }
                    });
                }
            }

            public void onDisconnect(InterceptDisconnectMessage m) {
                offline(m.getClientID());
            }

            public void onConnectionLost(InterceptConnectionLostMessage m) {
                offline(m.getClientID());
            }

            public void onSessionLoopError(Throwable error) {
                System.err.println("stubserver: broker error " + error);
            }
        }));
        backend.mqttUri = "tcp://127.0.0.1:" + this.mqttPort;
        backend.publisher = (topic, payload) -> broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "stubserver");
        // a plain HTTP/1.1 server: the JDK's HttpServer refuses the app's literal "{memberId" header
        http = new ServerSocket(httpPort, 50, InetAddress.getByName("127.0.0.1"));
        backend.httpUrl = "http://127.0.0.1:" + httpPort() + "/";
        executor.execute(() -> {
            while (!http.isClosed())
                try {
                    Socket socket = http.accept();
                    executor.execute(() -> serve(socket));
                } catch (IOException closed) {
                    return;
                }
        });
    }

    public int httpPort() {
        return http.getLocalPort();
    }

    public int mqttPort() {
        return mqttPort;
    }

    /** BuildConfig.BASE_URL and LOGIN_BASE_URL (and the map API). */
    public String apiUrl() {
        return "http://127.0.0.1:" + httpPort() + "/api/v1/";
    }

    /** BuildConfig.CAPTCHA_BASE_URL. */
    public String ssoUrl() {
        return "http://127.0.0.1:" + httpPort() + "/sso/v1/";
    }

    /** BuildConfig.PAYMENT_URL: the page answers PAYMENT_URL + "?mobile=..&amount=..&bankId=..". */
    public String paymentUrl() {
        return "http://127.0.0.1:" + httpPort() + "/pay/";
    }

    public void stop() throws IOException {
        http.close();
        broker.stopServer();
        executor.shutdownNow();
    }

    /** The broker drops a client's link (a short network loss); the client may connect again. */
    public boolean dropClient(String clientId) {
        return broker.disconnectClient(clientId);
    }

    /** Whether a client is linked to the broker now. */
    public boolean connected(String clientId) {
        for (ClientDescriptor c : broker.listConnectedClients())
            if (c.getClientID().equals(clientId)) return true;
        return false;
    }

    private void offline(String clientId) {
        if (clientId != null && clientId.matches("Driver_\\d+"))
            executor.execute(() -> backend.goOffline(Integer.parseInt(clientId.substring(7))));
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** One HTTP request; the answer is written with Connection: close. */
    static class Exchange {
        String method, path, query, body;
        final Map<String, List<String>> headers = new HashMap<>();  // lower-case names
        final StringBuilder responseHeaders = new StringBuilder();
        OutputStream out;
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            if (unreachable)
                return;
            Exchange ex = new Exchange();
            ex.out = out;
            String[] request = line(in).split(" ");
            int q = request[1].indexOf('?');
            ex.method = request[0];
            ex.path = q < 0 ? request[1] : request[1].substring(0, q);
            ex.query = q < 0 ? null : request[1].substring(q + 1);
            for (String h; !(h = line(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                ex.headers.computeIfAbsent(h.substring(0, colon).trim().toLowerCase(), k -> new ArrayList<>())
                        .add(h.substring(colon + 1).trim());
            }
            String length = q(ex.headers, "content-length");
            // Only a Content-Length body is read in this stub, so a request body sent with chunked
            // transfer coding comes out as an empty string, while an HTTP/1.1 server has to decode
            // chunked request bodies.
            ex.body = new String(in.readNBytes(length == null ? 0 : Integer.parseInt(length)), StandardCharsets.UTF_8);
            handle(ex);
        } catch (IOException | RuntimeException e) {
            System.err.println("stubserver: " + e);
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new IOException("connection closed");
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private void handle(Exchange ex) throws IOException {
        String path = ex.path, method = ex.method, body = ex.body;
        Map<String, List<String>> query = query(ex.query);
        String session = session(ex);
        try {
            Object answer;
            Matcher m;
            if (path.startsWith("/api/v1/") || path.startsWith("/apk/"))
                calls.add(path + (ex.query == null ? "" : "?" + ex.query));
            if (path.equals("/")) {
                reply(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));  // the app's network check
                return;
            } else if (path.startsWith("/sso/v1/sso/captcha/") && method.equals("GET")) {
                reply(ex, 200, "image/png", backend.captchaImage(path.substring(20)));
                return;
            } else if (path.startsWith("/apk/") && method.equals("GET")) {
                reply(ex, 200, "application/vnd.android.package-archive", backend.apk(path.substring(5)));
                return;
            } else if (path.startsWith("/pay/")) {
                JsonObject t = backend.openPayment(q(query, "mobile"), Integer.parseInt(q(query, "amount")),
                        Integer.parseInt(q(query, "bankId")));
                String link = "veldelor://payment?transactionId=" + t.get("transactionId").getAsString();
                ex.responseHeaders.append("Location: ").append(link).append("\r\n");
                reply(ex, 302, "text/html; charset=utf-8", ("<html><body>Payment " + t.get("transactionId")
                        + " is not paid. <a href=\"" + link + "\">Back to the app</a></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.startsWith("/control/")) {
                answer = control(path.substring(9), body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
            } else if (!path.startsWith("/api/v1/")) {
                throw new Backend.Fail(404, 4007, "No such path", false);
            } else if ((m = match(path, "userInfo/(appCheckLogin|activate)/")) != null) {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                String id = m.group(1).equals("activate") ? backend.activate(session, json) : backend.checkLogin(session, json);
                ex.responseHeaders.append("Set-Cookie: SESSION=").append(id).append("; Path=/\r\n");
                answer = ok("OK");
            } else if (path.endsWith("userInfo/verifyCaptcha/")) {
                backend.verifyCaptcha(JsonParser.parseString(body).getAsJsonObject());
                answer = ok("OK");
            } else if (path.endsWith("userInfo/resendActivationCode/") || path.endsWith("userInfo/recallActivationCode/")) {
                backend.resend(session, body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject(), path.contains("recall"));
                answer = ok("OK");
            } else if (path.endsWith("userInfo/logout/")) {
                backend.logout(session);
                answer = ok("OK");
            } else if ((m = match(path, "geo/route/([-\\dE.]+)/([-\\dE.]+)/([-\\dE.]+)/([-\\dE.]+)/")) != null) {
                answer = backend.route(d(m, 1), d(m, 2), d(m, 3), d(m, 4), query.getOrDefault("loc", Collections.emptyList()));
            } else {
                answer = driverApi(path, query, body, backend.driverOf(session), ex);
            }
            reply(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Backend.Fail f) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", f.code);
            error.addProperty("message", f.getMessage());
            error.addProperty("captcha", f.captcha);
            reply(ex, f.status, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", 4000);
            error.addProperty("message", "Bad request: " + e);
            error.addProperty("captcha", false);
            reply(ex, 400, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The endpoints that need a logged-in driver. */
    private Object driverApi(String path, Map<String, List<String>> query, String body, JsonObject d, Exchange ex) {
        Matcher m;
        if (path.endsWith("driver/uploadAppInfo/")) {
            d.addProperty("appInfo", body);
            return ok("OK");
        } else if (match(path, "driver/detail/\\d+/") != null) {
            return backend.detail(d);
        } else if ((m = match(path, "geo/add/([-\\dE.]+)/([-\\dE.]+)/(-?\\d+)/")) != null) {
            backend.location(d, d(m, 1), d(m, 2), (int) d(m, 3));
            return ok("OK");
        } else if ((m = match(path, "geo/trafficPlan/(true|false)/")) != null) {
            backend.trafficPlan(d, Boolean.parseBoolean(m.group(1)));
            return ok("OK");
        } else if (path.endsWith("trip/session/close/")) {
            backend.closeSession(d, q(ex.headers, "token"));
            return ok("Session closed");
        } else if (path.endsWith("trip/token/")) {
            return ok(backend.newToken(d));
        } else if (path.endsWith("trip/change/")) {
            return backend.change(d, JsonParser.parseString(body).getAsJsonObject());
        } else if (path.endsWith("trip/last/")) {
            return backend.lastTrip(d, "true".equals(q(query, "updatecancelseen")));
        } else if (path.endsWith("tripChat/search/")) {
            return backend.chatList(d, Integer.parseInt(q(query, "tripid")));
        } else if ((m = match(path, "tripRV/upsert/(\\d+)/false/")) != null) {
            backend.rate(d, Integer.parseInt(m.group(1)), JsonParser.parseString(body).getAsJsonObject());
            return ok("OK");
        } else if (path.endsWith("trip/search/")) {
            return backend.searchTrips(d, q(query, "id"), l(query, "fromtime"), l(query, "totime"),
                    (int) l(query, "offset"), q(query, "max") == null ? 20 : (int) l(query, "max"));
        } else if (path.endsWith("tripRV/count/")) {
            return backend.violations(d);
        } else if (path.endsWith("financial/search/") || path.endsWith("driverStatistic/search/")) {
            return backend.report(d, (int) l(query, "timestamptype"), (int) l(query, "offset"),
                    q(query, "max") == null ? 10 : (int) l(query, "max"), path.contains("financial"));
        } else if (path.endsWith("transaction/search/")) {
            return backend.transactions(d);
        } else if ((m = match(path, "transaction/getFactor/([^/]+)/")) != null) {
            return backend.factor(d, m.group(1));
        } else if (path.endsWith("driver/updateBankInfo/")) {
            backend.bankInfo(d, JsonParser.parseString(body).getAsJsonObject());
            return ok("OK");
        } else if (path.endsWith("message/search/")) {
            return backend.messages(d, "true".equals(q(query, "notSeen")));
        } else if (path.endsWith("message/seen/")) {
            backend.messagesSeen(d);
            return ok("OK");
        } else if (path.endsWith("bankType/all/")) {
            return backend.seed.get("bankTypes");
        } else if (path.endsWith("creditPriceType/pair/")) {
            return backend.seed.get("creditPrices");
        }
        throw new Backend.Fail(404, 4007, "No such path", false);
    }

    /** POST control/{action} with a JSON body; the same calls are public on backend for tests. */
    private Object control(String action, JsonObject b) {
        int trip = b.has("tripId") ? b.get("tripId").getAsInt() : 0, driver = b.has("driverId") ? b.get("driverId").getAsInt() : 0;
        switch (action) {
            case "requestTrip":
                JsonObject o = new JsonObject();
                o.addProperty("tripId", backend.requestTrip(b));
                return o;
            case "trip":
                return backend.tripView(trip);
            case "riderCancel":
                backend.riderCancel(trip);
                break;
            case "riderChat":
                backend.riderChat(trip, Backend.str(b, "text"));
                break;
            case "riderReadChat":
                return new com.google.gson.Gson().toJsonTree(backend.riderReadChat(trip));
            case "riderPay":
                backend.riderPay(trip);
                break;
            case "operatorEdit":
                backend.operatorEdit(trip, b.getAsJsonObject("changes"));
                break;
            case "operatorMessage":
                backend.operatorMessage(driver, Backend.str(b, "text"));
                break;
            case "operatorRelease":
                backend.release(b.get("versionCode").getAsInt(), Backend.bool(b, "forced"), Backend.bool(b, "store"));
                break;
            case "operatorBlock":
                backend.operatorBlock(driver, Backend.str(b, "reason"));
                break;
            case "expireToken":
                backend.expireToken(driver);
                break;
            case "otherDriverChange":
                return backend.otherDriverChange(driver, trip, b.get("tripStatusId").getAsInt());
            case "smsOutbox":
                return new com.google.gson.Gson().toJsonTree(backend.smsOutbox());
            default:
                throw new Backend.Fail(404, 4007, "No such control action", false);
        }
        return ok("OK");
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    private static Matcher match(String path, String regex) {
        Matcher m = Pattern.compile("/api/v1/" + regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static double d(Matcher m, int group) {
        return Double.parseDouble(m.group(group));
    }

    private static String q(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null ? null : values.get(0);
    }

    private static long l(Map<String, List<String>> query, String key) {
        String v = q(query, key);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> map = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        return map;
    }

    /** The SESSION cookie, from any Cookie header (the app may send whole Set-Cookie strings). */
    private String session(Exchange ex) {
        String found = null;
        for (String header : ex.headers.getOrDefault("cookie", Collections.emptyList()))
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith("SESSION=")) {
                    found = p.substring(8);
                    synchronized (backend) {
                        if (backend.sessions.containsKey(found)) return found;
                    }
                }
            }
        return found;
    }

    private static void reply(Exchange ex, int status, String type, byte[] bytes) throws IOException {
        // Any status other than 200, 302, 401 and 404 goes out with the phrase Bad Request in this
        // stub, while HTTP/1.1 gives each status code its own phrase, such as Forbidden for 403.
        String reason = status == 200 ? "OK" : status == 302 ? "Found" : status == 401 ? "Unauthorized"
                : status == 404 ? "Not Found" : "Bad Request";
        ex.out.write(("HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n" + ex.responseHeaders + "\r\n").getBytes(StandardCharsets.UTF_8));
        ex.out.write(bytes);
        ex.out.flush();
    }

    /** Usage: StubServer [httpPort [mqttPort]] (or -Dstubserver.httpPort / -Dstubserver.mqttPort); 0 = any free port. */
    public static void main(String[] args) throws IOException {
        int httpPort = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.httpPort", "8080"));
        int mqttPort = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("stubserver.mqttPort", "1883"));
        StubServer server = new StubServer(httpPort, mqttPort);
        System.out.println("stubserver: API " + server.apiUrl() + "  SSO " + server.ssoUrl() + "  payment "
                + server.paymentUrl() + "  MQTT " + server.backend.mqttUri + "  control http://127.0.0.1:"
                + server.httpPort() + "/control/");
    }
}
