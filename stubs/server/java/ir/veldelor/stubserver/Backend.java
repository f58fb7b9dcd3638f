// Stands in for the ride-hailing backend's logic and for the other side of MQTT (dispatch, rider,
// operator, SMS gateway, payment gateway). All answers come from the seed file and what happened.
package ir.veldelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiConsumer;

/**
 * Keeps a ride-hailing service's whole state in memory: drivers and finished trips are read from
 * the stubserver-seed.json resource, and each seed trip is booked to the ledger as though it had
 * just completed, and the public entry points lock the one instance. A login first sends a
 * four-digit code and maps the session cookie to driver id 0, and activation then maps it to the
 * real driver id; a captcha is demanded after codeTriesBeforeCaptcha wrong codes. A requested trip
 * is offered over the publisher callback, on topic trip/driver/{id}, to the nearest online driver
 * who is free, has not rejected it and holds no other offer. A rejection, or the driver going
 * offline, passes the offer on to the next such driver. Trip/change moves a trip through
 * TS_ACCEPT, TS_ARRIVE, TS_START and TS_COMPLETE, and completion books the driver's share, or for
 * a cash trip share minus fare, to the ledger. Credit is always derived, never stored: the seed
 * credit, plus the ledger entries, plus the paid payments.
 */
public class Backend {

    /** An error answer: HTTP status and the body {errorCode, message, captcha}. */
    public static class Fail extends RuntimeException {
        final int status, code;
        final boolean captcha;

        Fail(int status, int code, String message, boolean captcha) {
            super(message);
            this.status = status;
            this.code = code;
            this.captcha = captcha;
        }
    }

    /** A top-up opened through the payment page. Only test code may set paid. */
    public static class Payment {
        public final int id, driverId, amount, bankId;
        public final long created = System.currentTimeMillis();
        public boolean paid;

        Payment(int id, int driverId, int amount, int bankId) {
            this.id = id;
            this.driverId = driverId;
            this.amount = amount;
            this.bankId = bankId;
        }
    }

    static class Login {
        String code;
        final Map<String, Long> sentAt = new HashMap<>();   // kind (sms, call) -> when last sent
        int fails;
        boolean needCaptcha;
    }

    static class Trip {
        int id;
        JsonObject req;
        String status = "TRIP_STATUS";
        Integer driver, offeredTo;
        long created = System.currentTimeMillis(), accepted, arrived, started, completed;
        boolean rated, cancelSeen, cancelFromDriver, paidOnline, lapsed;
        String signerName, loadingImage, cancelDescription = "";
        int cancellationId;
        final Set<Integer> offered = new HashSet<>(), rejected = new HashSet<>();
        final List<JsonObject> chat = new ArrayList<>();
    }

    final JsonObject seed, settings;
    final Map<Integer, JsonObject> drivers = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();   // cookie -> driver id, 0 before activation
    final Map<String, String> sessionMobile = new HashMap<>();
    final Map<String, Login> logins = new HashMap<>();      // mobile -> code sent
    final Map<String, String> captchas = new LinkedHashMap<>();   // captcha key -> text, in the order drawn
    final Map<String, Integer> tokens = new HashMap<>();    // MQTT/trip token -> driver id
    final Set<Integer> online = new HashSet<>();
    final Map<Integer, Trip> trips = new LinkedHashMap<>();
    public final List<JsonObject> ledger = new ArrayList<>(), messages = new ArrayList<>(), smsOutbox = new ArrayList<>();
    public final Map<Integer, Payment> payments = new LinkedHashMap<>();
    final Random random = new Random();
    BiConsumer<String, String> publisher = (topic, payload) -> { };
    String mqttUri = "", httpUrl = "";
    int nextId = 1000;
    /** How far this server's clock runs ahead of the machine's: a run that moves the device's clock on moves it too. */
    public volatile long clockAhead;

    Backend() {
        seed = JsonParser.parseReader(new InputStreamReader(
                Backend.class.getResourceAsStream("/stubserver-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        settings = seed.getAsJsonObject("settings");
        for (JsonElement e : seed.getAsJsonArray("drivers"))
            drivers.put(e.getAsJsonObject().get("driverId").getAsInt(), e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("trips")) {  // completed and rated, each booked as on completion
            Trip t = new Trip();
            t.id = nextId++;
            t.req = e.getAsJsonObject().deepCopy();
            t.driver = t.req.get("driverId").getAsInt();
            t.status = "TS_COMPLETE";
            t.rated = true;
            t.created = t.accepted = t.arrived = t.started = java.time.Instant.parse(str(t.req, "time")).toEpochMilli();
            t.completed = t.started + Math.round(length(points(t)) / speed() * 1000);
            trips.put(t.id, t);
            int fare = fare(t), share = share(t, t.driver);
            ledger.add(cash(t) ? entry(t.driver, share - fare, 161, "Commission of trip " + t.id, t.completed)
                    : entry(t.driver, share, 162, "Share of trip " + t.id, t.completed));
        }
    }

    // ---------------------------------------------------------------- login

    public synchronized String checkLogin(String session, JsonObject body) {
        String mobile = str(body, "mobileNumber", "mobile");
        if (driverByMobile(mobile) == null) throw new Fail(400, 4004, "No driver with this mobile", false);
        Login login = logins.computeIfAbsent(mobile, m -> new Login());
        checkCaptcha(login, body);
        sendCode(mobile, login, "sms");
        String id = sessions.containsKey(session) ? session : newKey();
        sessions.put(id, 0);
        sessionMobile.put(id, mobile);
        return id;
    }

    public synchronized String activate(String session, JsonObject body) {
        String mobile = str(body, "mobileNumber", "mobile");
        if (mobile == null) mobile = sessionMobile.get(session);
        Login login = logins.get(mobile);
        if (login == null) throw new Fail(400, 4004, "No code was sent to this mobile", false);
        checkCaptcha(login, body);
        if (!login.code.equals(str(body, "activationCode", "code"))) {
            if (++login.fails >= num("codeTriesBeforeCaptcha")) login.needCaptcha = true;
            throw new Fail(400, 9001, "Wrong activation code", login.needCaptcha);
        }
        logins.remove(mobile);
        String id = sessions.containsKey(session) ? session : newKey();
        sessions.put(id, driverByMobile(mobile).get("driverId").getAsInt());
        sessionMobile.put(id, mobile);
        return id;
    }

    public synchronized void resend(String session, JsonObject body, boolean call) {
        String mobile = body == null ? null : str(body, "mobileNumber", "mobile");
        if (mobile == null) mobile = sessionMobile.get(session);
        Login login = logins.get(mobile);
        if (login == null) throw new Fail(400, 4004, "No code was sent to this mobile", false);
        if (body != null) checkCaptcha(login, body);
        long wait = login.sentAt.getOrDefault(call ? "call" : "sms", 0L) + num("smsWaitSeconds") * 1000L - now();
        if (wait > 0) throw new Fail(400, 4045, "Try again in " + (wait / 1000 + 1) + " seconds", false);
        sendCode(mobile, login, call ? "call" : "sms");
    }

    public synchronized void verifyCaptcha(JsonObject body) {
        String text = captchas.get(str(body, "captchaCode"));
        if (text == null || !text.equals(str(body, "captchaText")))
            throw new Fail(400, 1018, "Wrong captcha text", true);
    }

    public synchronized byte[] captchaImage(String key) throws java.io.IOException {
        String text = captchas.computeIfAbsent(key, k -> String.format("%05d", random.nextInt(100000)));
        return Captcha.png(key, text);
    }

    public synchronized void logout(String session) {
        sessions.remove(session);
        sessionMobile.remove(session);
    }

    /** The operator publishes a release; drivers whose app is older are asked to update at their next start. */
    public synchronized void release(int versionCode, boolean forced, boolean store) {
        JsonObject release = new JsonObject();
        release.addProperty("versionCode", versionCode);
        release.addProperty("forced", forced);
        release.addProperty("store", store);
        settings.add("release", release);
    }

    public synchronized String apkName() {
        return "veldelor-driver-" + settings.getAsJsonObject("release").get("versionCode").getAsInt() + ".apk";
    }

    /** The release's APK at apk/{name}: no build is published here, so a small archive that names the release stands in. */
    public synchronized byte[] apk(String name) throws java.io.IOException {
        if (!name.equals(apkName())) throw new Fail(404, 4007, "No such release", false);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("release.txt");
            entry.setTime(0);   // the same bytes for the same release
            zip.putNextEntry(entry);
            zip.write(("ir.veldelor.driver " + settings.getAsJsonObject("release")).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** The captchas drawn and not yet spent, key -> text, the last drawn last: what a user reads on the image. */
    public synchronized Map<String, String> captchas() {
        return new LinkedHashMap<>(captchas);
    }

    /** The SMS and calls the gateway "sent": {mobile, kind, text, time}. */
    public synchronized List<JsonObject> smsOutbox() {
        return new ArrayList<>(smsOutbox);
    }

    private void checkCaptcha(Login login, JsonObject body) {
        if (!login.needCaptcha) return;
        String text = captchas.remove(String.valueOf(str(body, "captchaCode")));
        if (text == null || !text.equals(str(body, "captchaText")))
            throw new Fail(400, 1018, "Captcha needed", true);
        login.needCaptcha = false;
        login.fails = 0;
    }

    private void sendCode(String mobile, Login login, String kind) {
        login.code = String.format("%04d", random.nextInt(10000));
        login.sentAt.put(kind, now());
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("kind", kind);
        sms.addProperty("text", "veldelor code: " + login.code);
        sms.addProperty("time", login.sentAt.get(kind));
        smsOutbox.add(sms);
    }

    long now() {
        return System.currentTimeMillis() + clockAhead;
    }

    // ---------------------------------------------------------------- driver

    public synchronized JsonObject driverOf(String session) {
        Integer id = sessions.get(session);
        if (id == null || id == 0) throw new Fail(401, 9003, "Not logged in", false);
        return drivers.get(id);
    }

    synchronized JsonObject detail(JsonObject d) {
        int id = id(d);
        JsonObject o = d.deepCopy();
        int credit = credit(id);
        o.addProperty("credit", credit);
        o.addProperty("creditRial", credit * 10);
        o.addProperty("token", token(d));
        o.addProperty("mqtt", mqttUri);
        for (String k : new String[]{"timeSuggest", "timeHS", "timePing", "timeGeoAdd", "qos"})
            o.add(k, settings.get(k));
        o.addProperty("minimumPay", -num("debtLimit"));
        String today = day(System.currentTimeMillis());
        int finance = 0, count = 0;
        Set<String> months = new HashSet<>();
        for (Trip t : tripsOf(id))
            if (t.status.equals("TS_COMPLETE")) {
                count++;
                months.add(period(t.created, 123));
                if (day(t.completed).equals(today)) finance += share(t, id);
            }
        o.addProperty("financeToday", finance);
        o.addProperty("countTrip", count);
        // the score report's monthly rule (finished trips over 30 days), averaged over the months with trips
        o.addProperty("tripPerDay", months.isEmpty() ? 0 : Math.round(count * 10.0 / (30 * months.size())) / 10.0);
        o.addProperty("finalScore", Math.round(score(involved(id), d)[0] * 10) / 10.0);
        JsonObject config = new JsonObject();
        config.addProperty("timeChat", System.currentTimeMillis());
        int unread = 0;
        for (JsonObject m : messages)
            if (m.get("driverId").getAsInt() == id && !m.get("seen").getAsBoolean()) unread++;
        config.addProperty("countMsg", unread);
        config.add("listVio", seed.get("violationTypes"));
        config.add("listCancel", seed.get("cancelReasons"));
        config.add("listChat", seed.get("chatReasons"));
        // an app older than the release is asked to update: forced or not, by the store or the APK
        JsonObject release = settings.getAsJsonObject("release");
        java.util.regex.Matcher app = java.util.regex.Pattern.compile("versionCode:(\\d+)").matcher(String.valueOf(str(d, "appInfo")));
        boolean old = app.find() && Integer.parseInt(app.group(1)) < release.get("versionCode").getAsInt();
        config.addProperty("forceUpdate", old && bool(release, "forced"));
        config.addProperty("UrlVersion", old ? httpUrl + "apk/" + apkName() : "");
        config.addProperty("UrlStore", "");
        config.addProperty("UrlBazar", old && bool(release, "store") ? "bazaar://details?id=ir.veldelor.driver" : "");
        o.add("config", config);
        return o;
    }

    synchronized void location(JsonObject d, double lat, double lon, int bear) {
        d.addProperty("lat", lat);
        d.addProperty("lon", lon);
        d.addProperty("bear", bear);
    }

    synchronized String newToken(JsonObject d) {
        tokens.remove(token(d));
        d.remove("token");
        return token(d);
    }

    /** The driver's working session ends; only the driver's current token closes it. */
    synchronized void closeSession(JsonObject d, String token) {
        if (!token(d).equals(token)) throw new Fail(400, 4000, "Token is not valid", false);
        d.addProperty("sessionClosed", System.currentTimeMillis());
        goOffline(id(d));
    }

    synchronized void trafficPlan(JsonObject d, boolean on) {
        if (d.has("blocked")) throw new Fail(400, 9006, d.get("blocked").getAsString(), false);
        d.addProperty("traffic", on);
    }

    synchronized void bankInfo(JsonObject d, JsonObject body) {
        String sheba = String.valueOf(str(body, "shebaNumber")).replace(" ", "").toUpperCase();
        String owner = str(body, "accountOwner");
        if (!sheba.matches("(IR)?\\d{24}") || owner == null || owner.trim().isEmpty())
            throw new Fail(400, 4001, "Invalid sheba number or owner", false);
        d.addProperty("shebaNumber", sheba.startsWith("IR") ? sheba : "IR" + sheba);
        d.addProperty("accountOwner", owner.trim());
    }

    // ---------------------------------------------------------------- MQTT from drivers

    /** A message the app published on trip/server: handshake, reject (218), chat (221) or ack (222). */
    public synchronized void fromDriver(String payload) {
        JsonObject m = JsonParser.parseString(payload).getAsJsonObject();
        Integer id = tokens.get(str(m, "token"));
        int status = m.has("tripStatusId") ? m.get("tripStatusId").getAsInt() : 0;
        if (status == 0) {
            handshake(id, m);
            return;
        }
        Trip t = trips.get(m.has("tripId") ? m.get("tripId").getAsInt() : -1);
        if (id == null || t == null) return;
        if (status == 218 && id.equals(t.offeredTo)) {
            t.rejected.add(id);
            offer(t);
        } else if (status == 221 && id.equals(t.driver)) {
            t.chat.add(chatItem(str(m, "chatMessage"), false));
        } else if (status == 222 && id.equals(t.driver)) {
            for (JsonObject c : t.chat)
                if (!c.get("forYou").getAsBoolean()) c.addProperty("seenTime", System.currentTimeMillis());
        }
    }

    private void handshake(Integer id, JsonObject m) {
        String owner = str(m, "ownerId");
        if (id == null) {
            send(owner, "INFO_NOT_EXIST", "Token is not valid");
            return;
        }
        if (!String.valueOf(id).equals(owner)) {
            send(owner, "HSH_WITH_DIFF_USER", "Token belongs to another driver");
            return;
        }
        JsonObject d = drivers.get(id);
        if (d.has("blocked")) {
            goOffline(id);
            send(owner, "HSH_BLOCK", d.get("blocked").getAsString());
            return;
        }
        if (credit(id) < -num("debtLimit")) {
            goOffline(id);
            send(owner, "HSH_DEBTOR", "Your credit is below the allowed debt; top up to go online");
            return;
        }
        if (m.has("lat") && m.get("lat").getAsDouble() != 0)
            location(d, m.get("lat").getAsDouble(), m.get("lon").getAsDouble(), m.get("bear").getAsInt());
        d.addProperty("traffic", m.has("traffic") && m.get("traffic").getAsBoolean());
        online.add(id);
        Trip current = activeTrip(id);
        if (current != null && m.get("statsId").getAsInt() != current.id) {
            send(owner, "HSH_ON_TRIP", view(current).toString());
            return;
        }
        send(owner, "HSH_OK", "OK");
        for (Trip t : trips.values())
            if (t.status.equals("TRIP_STATUS") && t.offeredTo == null && !t.lapsed) offer(t);
    }

    /** The driver's MQTT client is gone (or the trip session closed). */
    public synchronized void goOffline(int id) {
        online.remove(id);
        for (Trip t : trips.values())
            if (Integer.valueOf(id).equals(t.offeredTo)) {
                t.rejected.add(id);
                offer(t);
            }
    }

    // ---------------------------------------------------------------- trip changes (HTTP trip/change/)

    synchronized JsonObject change(JsonObject d, JsonObject body) {
        int id = id(d);
        if (!token(d).equals(str(body, "token"))) return socket("TOKEN_NOT_VALID", "Token is not valid");
        Trip t = trips.get(body.has("tripId") ? body.get("tripId").getAsInt() : -1);
        int status = body.has("tripStatusId") ? body.get("tripStatusId").getAsInt() : 0;
        String tripId = "{\"tripId\":" + (t == null ? 0 : t.id) + "}";
        if (t == null) return socket("TRIP_NOT_FOUND", tripId);
        boolean mine = Integer.valueOf(id).equals(t.driver);
        long now = System.currentTimeMillis();
        switch (status) {
            case 212:
                if (mine && t.status.equals("TS_ACCEPT")) return socket("TRIP_ACCEPTED", "{\"time\":" + t.accepted / 1000 + "}");
                if (t.driver != null || !t.status.equals("TRIP_STATUS"))
                    return socket("TRIP_ACCEPTED_BY_ANOTHER", tripId);
                if (t.offeredTo != null && t.offeredTo != id) send(t.offeredTo, "TRIP_ACCEPTED_BY_ANOTHER", tripId);
                t.driver = id;
                t.offeredTo = null;
                t.status = "TS_ACCEPT";
                t.accepted = now;
                return socket("TRIP_ACCEPTED", "{\"time\":" + now / 1000 + "}");  // seconds, as the app reads trip times
            case 213:
                if (!mine || !t.status.equals("TS_ACCEPT")) return socket("TRIP_ARRIVE_NOT_FOUND", tripId);
                t.status = "TS_ARRIVE";
                t.arrived = now;
                return socket("TRIP_ARRIVED", tripId);
            case 214:
                if (!mine || !t.status.equals("TS_ARRIVE")) return socket("TRIP_START_NOT_FOUND", tripId);
                t.status = "TS_START";
                t.started = now;
                return socket("TRIP_STARTED", tripId);
            case 240:
                if (!mine || !t.status.equals("TS_START")) return socket("TRIP_COMPLETE_NOT_FOUND", tripId);
                String signer = str(body, "signerName");
                if (bool(t.req, "load") && (signer == null || signer.trim().isEmpty() || str(body, "loadingImage") == null))
                    return socket("TRIP_COMPLETE_FORBIDDEN", "A load trip needs the receiver's signature");
                t.status = "TS_COMPLETE";
                t.completed = now;
                t.signerName = signer;
                t.loadingImage = str(body, "loadingImage");
                int fare = fare(t), share = share(t, id);
                if (cash(t)) book(id, share - fare, 161, "Commission of trip " + t.id);
                else book(id, share, 162, "Share of trip " + t.id);
                return socket("TRIP_COMPLETED", tripId);
            case 219:
                if (!mine || activeTrip(id) != t) return socket("TRIP_CANCEL_NOT_FOUND", tripId);
                t.status = "TS_CANCELED";
                t.cancelFromDriver = true;
                t.cancellationId = body.has("cancellationId") ? body.get("cancellationId").getAsInt() : 0;
                t.cancelDescription = String.valueOf(str(body, "description"));
                return socket("TRIP_CANCELED", "CANCELED_BY_DRIVER");
            default:
                return socket("NOTOK", "Unknown trip status " + status);
        }
    }

    // ---------------------------------------------------------------- the other side: rider and operator

    /**
     * A rider asks for a trip: {riderName, riderMobile, from:{lat,lon,address}, to:{...}, stops:[...],
     * load, recipientName, recipientTelephone, loadingDescription, cash (default true), discount, options:[TripOption]}.
     * The nearest online driver gets TRIP_SUGGEST and TRIP_SUGGEST_DATA. Returns the trip id.
     */
    public synchronized int requestTrip(JsonObject request) {
        Trip t = new Trip();
        t.id = nextId++;
        t.req = request.deepCopy();
        trips.put(t.id, t);
        offer(t);
        return t.id;
    }

    public synchronized void riderCancel(int tripId) {
        Trip t = trip(tripId);
        if (t.status.equals("TRIP_STATUS")) {
            if (t.offeredTo != null) send(t.offeredTo, "TRIP_CANCELED_ON_CALL", "{\"tripId\":" + t.id + "}");
        } else if (t.driver != null && activeTrip(t.driver) == t)
            send(t.driver, "TRIP_CANCELED", "CANCELED_BY_RIDER");
        else throw new Fail(400, 4007, "Trip is not open", false);
        t.status = "TS_CANCELED";
        t.offeredTo = null;
    }

    public synchronized void riderChat(int tripId, String text) {
        Trip t = onTrip(tripId);
        t.chat.add(chatItem(text, true));
        JsonObject m = socket("TRIP_CHAT", text);
        publisher.accept("trip/driver/" + t.driver, m.toString());
    }

    /** The rider reads the chat: the driver's messages are marked seen (TRIP_CHAT_ACK). */
    public synchronized List<JsonObject> riderReadChat(int tripId) {
        Trip t = onTrip(tripId);
        for (JsonObject c : t.chat)
            if (c.get("forYou").getAsBoolean() && c.get("seenTime").getAsLong() == 0)
                c.addProperty("seenTime", System.currentTimeMillis());
        send(t.driver, "TRIP_CHAT_ACK", "");
        return new ArrayList<>(t.chat);
    }

    public synchronized void riderPay(int tripId) {
        Trip t = onTrip(tripId);
        if (!cash(t)) throw new Fail(400, 3011, "Trip is already paid", false);
        t.paidOnline = true;
        send(t.driver, "TRIP_PAYED", "");
    }

    /** The operator changes a trip's request fields (to, stops, options, fare...); the driver gets TRIP_EDITED. */
    public synchronized void operatorEdit(int tripId, JsonObject changes) {
        Trip t = onTrip(tripId);
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) t.req.add(e.getKey(), e.getValue());
        send(t.driver, "TRIP_EDITED", view(t).toString());
    }

    public synchronized void operatorMessage(int driverId, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId++);
        m.addProperty("driverId", driverId);
        m.addProperty("text", text);
        m.addProperty("createdTime", System.currentTimeMillis() / 1000);  // seconds, as JalaliCalendar reads it
        m.addProperty("seen", false);
        messages.add(m);
        send(driverId, "MESSAGE", text);
    }

    public synchronized void operatorBlock(int driverId, String reason) {
        drivers.get(driverId).addProperty("blocked", reason);
        if (online.contains(driverId)) send(driverId, "HSH_BLOCK", reason);
        goOffline(driverId);
    }

    /** The driver's token runs out: the next handshake answers INFO_NOT_EXIST until the app gets a new one. */
    public synchronized void expireToken(int driverId) {
        tokens.remove(token(drivers.get(driverId)));
        drivers.get(driverId).remove("token");
    }

    /** Another driver's app accepts (212) or moves a trip, as if it called trip/change/. */
    public synchronized JsonObject otherDriverChange(int driverId, int tripId, int status) {
        JsonObject d = drivers.get(driverId), body = new JsonObject();
        body.addProperty("token", token(d));
        body.addProperty("tripId", tripId);
        body.addProperty("tripStatusId", status);
        return change(d, body);
    }

    /** The driver's record as the server keeps it (location, traffic, session), and whether online. */
    public synchronized JsonObject driver(int driverId) {
        JsonObject o = drivers.get(driverId).deepCopy();
        o.addProperty("online", online.contains(driverId));
        return o;
    }

    /** The trip as the app sees it (TripResponse keys), with the driver's cancel reason and rating of the rider. */
    public synchronized JsonObject tripView(int tripId) {
        Trip t = trip(tripId);
        JsonObject o = view(t);
        o.addProperty("cancellationId", t.cancellationId);
        o.addProperty("cancelDescription", t.cancelDescription);
        o.add("driverRating", t.req.get("driverRating"));
        return o;
    }

    // ---------------------------------------------------------------- trips for the app

    synchronized JsonObject lastTrip(JsonObject d, boolean seen) {
        List<Trip> list = tripsOf(id(d));
        if (list.isEmpty()) throw new Fail(404, 4007, "No trip", false);
        Trip t = list.get(0);
        if (seen && t.status.equals("TS_CANCELED")) t.cancelSeen = true;
        return view(t);
    }

    synchronized JsonObject searchTrips(JsonObject d, String id, long from, long to, int page, int max) {
        List<JsonObject> result = new ArrayList<>();
        for (Trip t : tripsOf(id(d)))
            if ((id == null || id.equals(String.valueOf(t.id))) && (from <= 0 || t.created >= from) && (to <= 0 || t.created <= to))
                result.add(view(t));
        return page(result, id == null ? page : 0, id == null ? max : 1);
    }

    synchronized JsonObject chatList(JsonObject d, int tripId) {
        Trip t = trips.get(tripId);
        List<JsonObject> chat = t != null && Integer.valueOf(id(d)).equals(t.driver) ? t.chat : Collections.emptyList();
        return page(new ArrayList<>(chat), 0, Math.max(1, chat.size()));
    }

    synchronized void rate(JsonObject d, int tripId, JsonObject body) {
        Trip t = trips.get(tripId);
        if (t == null || !Integer.valueOf(id(d)).equals(t.driver) || !t.status.equals("TS_COMPLETE"))
            throw new Fail(404, 4007, "No completed trip to rate", false);
        t.rated = true;
        t.req.add("driverRating", body);
    }

    JsonObject route(double latF, double lonF, double latT, double lonT, List<String> locs) {
        List<double[]> points = new ArrayList<>();
        points.add(new double[]{latF, lonF});
        for (String loc : locs) {
            String[] p = loc.split(",");
            points.add(new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])});
        }
        points.add(new double[]{latT, lonT});
        JsonObject o = new JsonObject();
        o.addProperty("geometry", polyline(points));
        o.addProperty("distance", Math.round(length(points)));
        o.addProperty("duration", Math.round(length(points) / speed()));
        return o;
    }

    // ---------------------------------------------------------------- money, messages, reports

    synchronized JsonObject openPayment(String mobile, int amount, int bankId) {
        JsonObject d = driverByMobile(mobile);
        if (d == null || amount <= 0) throw new Fail(400, 3021, "Unknown driver or amount", false);
        Payment p = new Payment(nextId++, id(d), amount, bankId);
        payments.put(p.id, p);
        JsonObject o = new JsonObject();
        o.addProperty("transactionId", p.id);
        return o;
    }

    synchronized JsonObject factor(JsonObject d, String id) {
        Payment p = payments.get(id.matches("\\d+") ? Integer.parseInt(id) : -1);
        if (p == null || p.driverId != id(d)) throw new Fail(404, 3021, "No such payment", false);
        JsonObject o = new JsonObject();
        o.addProperty("success", p.paid);
        o.addProperty("amountStr", money(p.amount * 10) + " rial");
        o.addProperty("amountTomanStr", money(p.amount));
        o.addProperty("referenceId", p.paid ? "REF" + p.id : "");
        o.addProperty("createdTimeFa", fa(p.created));
        o.addProperty("invoiceDateFa", fa(p.created));
        o.addProperty("noteVeldelor", "Credit top-up through " + bankName(p.bankId));
        o.addProperty("resultStr", p.paid ? "Payment successful" : "Payment not made");
        o.addProperty("statusStr", p.paid ? "PAID" : "UNPAID");
        return o;
    }

    synchronized JsonObject transactions(JsonObject d) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : ledger) if (e.get("driverId").getAsInt() == id(d)) list.add(e);
        for (Payment p : payments.values())
            if (p.paid && p.driverId == id(d)) list.add(entry(p.driverId, p.amount, 163, "Top-up " + p.id, p.created));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject e : list) {
            JsonObject o = e.deepCopy();
            int amount = e.get("signed").getAsInt();
            o.addProperty("amount", Math.abs(amount));
            o.addProperty("amountStrSign", (amount < 0 ? "-" : "+") + money(Math.abs(amount)));
            result.add(o);
        }
        result.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
        return page(result, 0, Math.max(1, result.size()));
    }

    synchronized JsonObject messages(JsonObject d, boolean notSeen) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages)
            if (m.get("driverId").getAsInt() == id(d) && !(notSeen && m.get("seen").getAsBoolean())) list.add(0, m);
        return page(list, 0, Math.max(1, list.size()));
    }

    synchronized void messagesSeen(JsonObject d) {
        for (JsonObject m : messages) if (m.get("driverId").getAsInt() == id(d)) m.addProperty("seen", true);
    }

    synchronized JsonArray violations(JsonObject d) {
        JsonArray out = new JsonArray();
        for (JsonElement type : seed.getAsJsonArray("violationTypes")) {
            int count = 0;
            for (JsonElement v : seed.getAsJsonArray("violations"))
                if (v.getAsJsonObject().get("driverId").getAsInt() == id(d)
                        && v.getAsJsonObject().get("typeId").equals(type.getAsJsonObject().get("id"))) count++;
            JsonObject o = new JsonObject();
            o.add("name", type.getAsJsonObject().get("name"));
            o.addProperty("count", count);
            out.add(o);
        }
        return out;
    }

    /** Financial (finance) or score report: one row per day (121), week (122) or month (123) with trips. */
    synchronized JsonObject report(JsonObject d, int type, int page, int max, boolean finance) {
        Map<String, List<Trip>> periods = new TreeMap<>(Collections.reverseOrder());
        for (Trip t : involved(id(d))) periods.computeIfAbsent(period(t.created, type), k -> new ArrayList<>()).add(t);
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<Trip>> e : periods.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("timeFa", e.getKey());
            int share = 0, credit = 0, cash = 0, done = 0;
            for (Trip t : e.getValue())
                if (t.status.equals("TS_COMPLETE") && Integer.valueOf(id(d)).equals(t.driver)) {
                    done++;
                    share += share(t, id(d));
                    if (cash(t)) cash += fare(t);
                    else credit += fare(t);
                }
            if (finance) {
                o.addProperty("shareDriverStr", money(share));
                o.addProperty("fareFromCreditStr", money(credit));
                o.addProperty("fareFromCacheStr", money(cash));
                o.addProperty("tripCountComplete", done);
            } else {
                double[] s = score(e.getValue(), d);
                int days = type == 121 ? 1 : type == 122 ? 7 : 30;
                o.addProperty("finalScoreRound", round(s[0]));
                o.addProperty("acceptScoreRound", round(s[1]));
                o.addProperty("noCancelScoreRound", round(s[2]));
                o.addProperty("rateRound", round(d.get("rate").getAsDouble()));
                o.addProperty("tripPerDayRound", round((double) done / days));
            }
            rows.add(o);
        }
        return page(rows, page, max);
    }

    // ---------------------------------------------------------------- helpers

    private void offer(Trip t) {
        t.offeredTo = null;
        if (!t.status.equals("TRIP_STATUS")) return;
        JsonObject from = t.req.getAsJsonObject("from");
        Integer best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int id : online) {
            JsonObject d = drivers.get(id);
            double distance = distance(d.get("lat").getAsDouble(), d.get("lon").getAsDouble(),
                    from.get("lat").getAsDouble(), from.get("lon").getAsDouble());
            if (!t.rejected.contains(id) && activeTrip(id) == null && !offered(id) && distance < bestDistance) {
                best = id;
                bestDistance = distance;
            }
        }
        if (best == null) {
            t.lapsed = !t.offered.isEmpty();
            return;
        }
        t.offeredTo = best;
        t.offered.add(best);
        JsonObject suggest = new JsonObject();
        suggest.addProperty("tripId", t.id);
        suggest.addProperty("share", share(t, best));
        suggest.addProperty("sharePercent", drivers.get(best).get("share").getAsInt());
        suggest.addProperty("distance", Math.round(bestDistance));
        suggest.addProperty("duration", Math.round(bestDistance / speed()));
        send(best, "TRIP_SUGGEST", suggest.toString());
        JsonObject data = view(t);
        data.addProperty("disTo", Math.round(bestDistance));
        data.addProperty("durTo", Math.round(bestDistance / speed()));
        send(best, "TRIP_SUGGEST_DATA", data.toString());
    }

    private boolean offered(int id) {
        for (Trip t : trips.values()) if (Integer.valueOf(id).equals(t.offeredTo)) return true;
        return false;
    }

    /** The trip in TripResponse form, computed from the request and the trip's state. */
    private JsonObject view(Trip t) {
        JsonObject r = t.req, from = r.getAsJsonObject("from"), to = r.getAsJsonObject("to"), o = new JsonObject();
        Integer driver = t.driver != null ? t.driver : t.offeredTo;
        o.addProperty("tripId", t.id);
        o.addProperty("riderId", Math.abs(String.valueOf(str(r, "riderMobile")).hashCode() % 100000));
        o.addProperty("name", str(r, "riderName"));
        o.addProperty("mobile", str(r, "riderMobile"));
        o.addProperty("img", "");
        o.addProperty("rate", r.has("riderRate") ? r.get("riderRate").getAsDouble() : 5.0);
        o.addProperty("status", t.status);
        o.addProperty("lapsed", t.lapsed);  // no online driver took it; the rider side reads this
        o.addProperty("driverId", driver == null ? 0 : driver);
        List<double[]> points = points(t);
        o.addProperty("dis", Math.round(length(points)));
        o.addProperty("dur", Math.round(length(points) / speed()));
        o.addProperty("geometry", polyline(points));
        for (String[] end : new String[][]{{"F", "From"}, {"T", "To"}}) {
            JsonObject p = end[0].equals("F") ? from : to;
            o.add("lat" + end[0], p.get("lat"));
            o.add("lon" + end[0], p.get("lon"));
            o.addProperty("d" + end[0], str(p, "address"));
            o.addProperty("p" + end[0], String.valueOf(str(p, "plaque") == null ? "" : str(p, "plaque")));
            o.add("reverse" + end[1], reverse(p));
        }
        JsonArray stops = new JsonArray();
        if (r.has("stops"))
            for (JsonElement e : r.getAsJsonArray("stops")) {
                JsonObject s = e.getAsJsonObject(), m = new JsonObject();
                m.add("latitude", s.get("lat"));
                m.add("longitude", s.get("lon"));
                m.addProperty("description", str(s, "address"));
                m.addProperty("plaque", str(s, "plaque"));
                m.add("reverse", reverse(s));
                stops.add(m);
            }
        o.add("tripMiddleDests", stops);
        int fare = fare(t);
        boolean cash = cash(t);
        o.addProperty("fare", fare);
        o.addProperty("fareDecreasedForRider", discount(t));
        o.addProperty("cache", cash);
        o.addProperty("fareCredit", cash ? 0 : fare);
        o.addProperty("fareCacheOnTrip", cash ? fare : 0);
        o.addProperty("payTypeFa", cash ? "Cash" : "Online");
        if (driver != null) {
            o.addProperty("yourShare", share(t, driver));
            o.add("sharePercentDriver", drivers.get(driver).get("share"));
        }
        JsonArray options = r.has("options") ? r.getAsJsonArray("options").deepCopy() : new JsonArray();
        boolean load = bool(r, "load");
        if (load) {
            JsonArray child = new JsonArray();
            for (String k : new String[]{"recipientName", "recipientTelephone", "loadingDescription"})
                child.add(option(k, k, str(r, k), "String", null));
            options.add(option("loading", "Load", "true", "Boolean", child));
        }
        StringBuilder names = new StringBuilder();
        for (JsonElement e : options)
            if ("true".equals(str(e.getAsJsonObject(), "value")))
                names.append(names.length() > 0 ? ", " : "").append(str(e.getAsJsonObject(), "name"));
        o.add("tripOptions", options);
        o.addProperty("tripOptionsStr", names.toString());
        o.addProperty("loading", load);
        o.addProperty("signerName", t.signerName);
        o.addProperty("loadingImage", t.loadingImage);
        o.addProperty("supportTelephone", settings.get("supportTelephone").getAsString());
        o.addProperty("orderFrom", "Rider app");
        o.addProperty("createdTimeFa", fa(t.created));
        o.addProperty("timeAccepted", t.accepted / 1000);  // seconds, as JalaliCalendar and the chat read them
        o.addProperty("timeArrived", t.arrived / 1000);
        o.addProperty("timeStarted", t.started / 1000);
        o.addProperty("timeCompleted", t.completed / 1000);
        o.addProperty("rated", t.rated);
        o.addProperty("cancelSeen", t.cancelSeen);
        o.addProperty("cancelFromDriver", t.cancelFromDriver);
        return o;
    }

    private static JsonObject reverse(JsonObject place) {
        JsonObject info = new JsonObject(), reverse = new JsonObject();
        info.addProperty("local_address", str(place, "address"));
        info.addProperty("name", str(place, "address"));
        reverse.add("address_info", info);
        return reverse;
    }

    private static JsonObject option(String id, String name, String value, String type, JsonArray child) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("value", value);
        o.addProperty("valueFa", value);
        o.addProperty("type", type);
        o.add("child", child);
        return o;
    }

    private List<double[]> points(Trip t) {
        List<double[]> points = new ArrayList<>();
        List<JsonElement> places = new ArrayList<>();
        places.add(t.req.get("from"));
        if (t.req.has("stops")) for (JsonElement e : t.req.getAsJsonArray("stops")) places.add(e);
        places.add(t.req.get("to"));
        for (JsonElement e : places)
            points.add(new double[]{e.getAsJsonObject().get("lat").getAsDouble(), e.getAsJsonObject().get("lon").getAsDouble()});
        return points;
    }

    /** What the rider pays: the trip's price less the rider's discount. */
    int fare(Trip t) {
        int discount = discount(t);
        if (t.req.has("fare")) return t.req.get("fare").getAsInt() - discount;
        double raw = num("fareBase") + num("farePerKm") * length(points(t)) / 1000;
        return (int) Math.round(raw / 1000) * 1000 - discount;
    }

    private static int discount(Trip t) {
        return t.req.has("discount") ? t.req.get("discount").getAsInt() : 0;
    }

    private int share(Trip t, int driverId) {
        return fare(t) * drivers.get(driverId).get("share").getAsInt() / 100;
    }

    private boolean cash(Trip t) {
        return !t.paidOnline && (!t.req.has("cash") || t.req.get("cash").getAsBoolean());
    }

    private int credit(int id) {
        int credit = drivers.get(id).get("credit").getAsInt();
        for (JsonObject e : ledger) if (e.get("driverId").getAsInt() == id) credit += e.get("signed").getAsInt();
        for (Payment p : payments.values()) if (p.paid && p.driverId == id) credit += p.amount;
        return credit;
    }

    private void book(int driverId, int signed, int type, String note) {
        ledger.add(entry(driverId, signed, type, note, System.currentTimeMillis()));
    }

    private JsonObject entry(int driverId, int signed, int type, String note, long time) {
        JsonObject e = new JsonObject();
        e.addProperty("id", nextId++);
        e.addProperty("driverId", driverId);
        e.addProperty("signed", signed);
        e.addProperty("transactionType", type);
        e.addProperty("noteVeldelor", note);
        e.addProperty("createdTime", time);
        e.addProperty("createdTimeFa", fa(time));
        return e;
    }

    /** {final, accept, noCancel} scores (0..100) over the given trips offered to or taken by the driver. */
    private double[] score(List<Trip> list, JsonObject d) {
        int accepted = 0, canceled = 0;
        for (Trip t : list)
            if (Integer.valueOf(id(d)).equals(t.driver)) {
                accepted++;
                if (t.cancelFromDriver) canceled++;
            }
        double accept = list.isEmpty() ? 100 : 100.0 * accepted / list.size();
        double noCancel = accepted == 0 ? 100 : 100 - 100.0 * canceled / accepted;
        double rate = d.get("rate").getAsDouble() * 20;
        return new double[]{(accept + noCancel + rate) / 3, accept, noCancel};
    }

    private List<Trip> tripsOf(int driverId) {
        List<Trip> list = new ArrayList<>();
        for (Trip t : trips.values()) if (Integer.valueOf(driverId).equals(t.driver)) list.add(0, t);
        return list;
    }

    private List<Trip> involved(int driverId) {
        List<Trip> list = new ArrayList<>();
        for (Trip t : trips.values())
            if (Integer.valueOf(driverId).equals(t.driver) || t.offered.contains(driverId)) list.add(0, t);
        return list;
    }

    private Trip activeTrip(int driverId) {
        for (Trip t : trips.values())
            if (Integer.valueOf(driverId).equals(t.driver) && t.status.matches("TS_ACCEPT|TS_ARRIVE|TS_START")) return t;
        return null;
    }

    private Trip trip(int tripId) {
        Trip t = trips.get(tripId);
        if (t == null) throw new Fail(404, 4007, "No such trip", false);
        return t;
    }

    private Trip onTrip(int tripId) {
        Trip t = trip(tripId);
        if (t.driver == null || activeTrip(t.driver) != t) throw new Fail(400, 4007, "Trip has no driver on it", false);
        return t;
    }

    private JsonObject chatItem(String text, boolean fromRider) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("createdTime", System.currentTimeMillis() / 1000);
        c.addProperty("message", text);
        c.addProperty("seenTime", 0);
        c.addProperty("forYou", !fromRider);  // as the app reads it: the driver's own message
        return c;
    }

    private String token(JsonObject d) {
        if (!d.has("token")) {
            String token = newKey();
            tokens.put(token, id(d));
            d.addProperty("token", token);
        }
        return d.get("token").getAsString();
    }

    private void send(Object driverId, String action, String message) {
        publisher.accept("trip/driver/" + driverId, socket(action, message).toString());
    }

    static JsonObject socket(String action, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("action", action);
        o.addProperty("message", message);
        o.addProperty("time", System.currentTimeMillis() / 1000);
        return o;
    }

    static JsonObject page(List<JsonObject> all, int page, int max) {
        JsonArray result = new JsonArray();
        for (int i = page * max; i < Math.min(all.size(), (page + 1) * max); i++) result.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("max", max);
        o.addProperty("offset", page);
        o.addProperty("total", all.size());
        o.addProperty("resultSize", result.size());
        o.add("result", result);
        return o;
    }

    /** Encoded polyline (precision 1e6), latitude before longitude in each pair. */
    static String polyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e6), lon = Math.round(p[1] * 1e6);
            for (long v : new long[]{lat - lastLat, lon - lastLon}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) out.append((char) ((0x20 | (v & 0x1f)) + 63));
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    static double length(List<double[]> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++)
            sum += distance(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        return sum;
    }

    /** Great-circle distance in meters. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private double speed() {
        return num("speedKmh") / 3.6;
    }

    private int num(String key) {
        return settings.get(key).getAsInt();
    }

    private JsonObject driverByMobile(String mobile) {
        for (JsonObject d : drivers.values()) if (d.get("mobile").getAsString().equals(mobile)) return d;
        return null;
    }

    private String bankName(int id) {
        for (JsonElement b : seed.getAsJsonArray("bankTypes"))
            if (b.getAsJsonObject().get("id").getAsInt() == id) return b.getAsJsonObject().get("name").getAsString();
        return "bank " + id;
    }

    private String newKey() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static int id(JsonObject d) {
        return d.get("driverId").getAsInt();
    }

    /** The first of the keys present with a non-null value, as a string. */
    static String str(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        return null;
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    static String money(int amount) {
        return String.format("%,d", amount);
    }

    private static String round(double v) {
        return String.format("%.1f", v);
    }

    /** Date text with a "-" between date and time, as the app splits it. */
    static String fa(long time) {
        return new SimpleDateFormat("yyyy/MM/dd-HH:mm").format(new Date(time));
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(time));
    }

    private static String period(long time, int type) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        if (type == 123) return new SimpleDateFormat("yyyy/MM").format(c.getTime());
        if (type == 122) c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) % 7)));  // weeks start on Saturday
        return day(c.getTimeInMillis());
    }
}
