package ir.veldelor.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.veldelor.driver.ui.activities.MainActivity;
import ir.veldelor.driver.ui.fragments.LoginFragment;
import ir.veldelor.driver.ui.fragments.ProfileFragment;
import ir.veldelor.driver.ui.fragments.TripReadyFragment;
import ir.veldelor.stubserver.StubServer;

import java.net.URI;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

/**
 * Plays the host's part around the app under Robolectric, and nothing of the app's: starts
 * stubs/server where the app's base URLs point, grants what a user grants, binds Paho's
 * MqttService, runs the services the app starts and stops, gives the device a location, and lets
 * the main looper run in real time. Robolectric shares app statics within a JVM, so each JVM runs
 * the app once (surefire forks a JVM per test class).
 */
public class AppHost {

    /** Near the seed riders. */
    public static final double LAT = 35.7000, LON = 51.4000;
    private static final long STEP = 20;

    public final StubServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<MainActivity> activity;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Location location;
    private long lastFix;
    private long lastStep = System.currentTimeMillis();
    private NetworkInfo network;
    private Bitmap display;

    public AppHost() throws Exception {
        server = new StubServer(URI.create(BuildConfig.BASE_URL).getPort(), 0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<MqttService> mqtt = Robolectric.buildService(MqttService.class).create();
        services.put(MqttService.class.getName(), mqtt);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqtt.get().onBind(new Intent()));
        setLocation(LAT, LON);
    }

    /** The device's GPS fix, given again every second as a receiver would. */
    public void setLocation(double lat, double lon) {
        location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix();
    }

    private void fix() {
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(new Location(location));
        lastFix = SystemClock.uptimeMillis();
    }

    /** Launches the manifest's launcher activity. */
    public MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        step();
        return activity.get();
    }

    /** Lets the app run for the given real time. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end)
            step();
    }

    /** Runs the app until the condition holds; false if it did not within the timeout. */
    public boolean until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            step();
        }
        return true;
    }

    /** Moves the device's clock ahead, running what falls due (countdowns, timers); the server's clock goes along. */
    public void advance(Duration duration) {
        for (long t = 0; t < duration.toMillis(); t += 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            server.backend.clockAhead += 1000;
            services();
        }
    }

    private void step() {
        services();
        if (SystemClock.uptimeMillis() - lastFix >= 1000)
            fix();
        // The device's clock follows the real time that passed, however slow the machine.
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - lastStep)));
        lastStep = now;
        frame();
        try {
            Thread.sleep(STEP);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Draws the window as the display does each frame, into one bitmap of the window's size, which
     * runs scrolls that settle in computeScroll (the drawer). Legacy graphics, which draw no pixels
     * and fail on a bitmap drawn partly outside another (a marker at the map's edge), draw into a
     * canvas without one.
     */
    private void frame() {
        if (activity == null || activity.get().getWindow() == null)
            return;
        View window = activity.get().getWindow().getDecorView();
        if (!window.isAttachedToWindow() || window.getWidth() == 0 || window.getHeight() == 0)
            return;
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            window.draw(new Canvas());
            return;
        }
        if (display == null || display.getWidth() != window.getWidth() || display.getHeight() != window.getHeight())
            display = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(display));
    }

    /** Robolectric records startService and stopService but runs neither: the host does. */
    @SuppressWarnings("unchecked")
    private void services() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (services.containsKey(name))
                continue;
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                services.put(name, Robolectric.buildService(type, intent).create().startCommand(0, 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null)
                service.destroy();
        }
    }

    public boolean running(Class<? extends Service> service) {
        return services.containsKey(service.getName());
    }

    /** The screen in the bottom sheet. */
    public Fragment screen() {
        return activity.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    public <T extends View> T view(int id) {
        return activity.get().findViewById(id);
    }

    /** The view with the given id inside the view with the parent id (for widgets used twice). */
    public <T extends View> T view(int parent, int id) {
        View in = view(parent);
        return in == null ? null : in.findViewById(id);
    }

    /** A user's tap: only a shown, enabled, clickable view takes it. */
    public void click(int id) {
        click(view(id));
    }

    public void click(View view) {
        if (view == null || !view.isShown() || !view.isEnabled() || !view.isClickable())
            throw new AssertionError("nothing to click at " + (view == null ? "null" : name(view)));
        view.performClick();
        step();
    }

    /** Focuses a shown text field and types the text into it key by key, as a keyboard does. */
    public void type(View field, String text) {
        if (field == null || !field.isShown() || !field.isEnabled())
            throw new AssertionError("nothing to type in at " + (field == null ? "null" : name(field)));
        field.requestFocus();
        for (char c : text.toCharArray())
            ((TextView) field).getEditableText().append(c);
        step();
    }

    private String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : app.getResources().getResourceEntryName(view.getId());
    }

    /** The user's swipe on the home sheet, running until the ready screen shows and the server counts the driver online. */
    public void goOnline(int driverId) {
        swipe(view(R.id.fragment_driver_swipe_button, R.id.rl_accept_swipe_button), 2000);
        if (!until(() -> screen() instanceof TripReadyFragment
                && server.backend.driver(driverId).get("online").getAsBoolean(), 20000))
            throw new AssertionError("not online but " + screen());
    }

    /** Drags a swipe button's handle by dx pixels and lets go. */
    public void swipe(View handle, float dx) {
        long now = SystemClock.uptimeMillis();
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            handle.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE, x + dx / 10, y, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now + 11, MotionEvent.ACTION_UP, x, y, 0));
        step();
    }

    /**
     * A new user's log-in from the login screen: taps the mobile field, types the mobile, ticks
     * the terms, taps Next, types the SMS code the server sent into the pin field, taps confirm and
     * runs until the home sheet shows.
     */
    public void logIn(String mobile) {
        logIn(mobile, ProfileFragment.class);
    }

    /** The same log-in, running until the given screen shows. */
    public void logIn(String mobile, Class<? extends Fragment> reached) {
        if (!until(() -> screen() instanceof LoginFragment
                && view(R.id.login_widget_enter_mobile, R.id.tv_hint).isShown(), 20000))
            throw new AssertionError("no login screen but " + screen());
        run(500);
        click(view(R.id.login_widget_enter_mobile, R.id.tv_hint));
        until(() -> view(R.id.login_fab_mobile_next_tv).isShown(), 5000);
        type(view(R.id.login_widget_enter_mobile, R.id.et_mobile), mobile);
        click(R.id.login_mobile_chb);
        int sent = server.backend.smsOutbox().size();
        click(R.id.login_fab_mobile_next_tv);
        if (!until(() -> server.backend.smsOutbox().size() > sent && view(R.id.login_sms_code_input).isShown(), 10000))
            throw new AssertionError("no SMS code for " + mobile);
        type(view(R.id.login_sms_code_input), smsCode(mobile));
        click(R.id.login_fab_sms_next);
        if (!until(() -> reached.isInstance(screen()), 20000))
            throw new AssertionError("no " + reached.getSimpleName() + " after log-in but " + screen());
    }

    /** The digits of the last SMS that stubs/server sent to the mobile. */
    public String smsCode(String mobile) {
        String code = null;
        for (com.google.gson.JsonObject sms : server.backend.smsOutbox())
            if (sms.get("mobile").getAsString().equals(mobile))
                code = sms.get("text").getAsString().replaceAll("\\D+", "");
        return code;
    }

    /**
     * The phone network delivers an SMS: the SMS_RECEIVED broadcast with one GSM SMS-DELIVER PDU
     * (7-bit text; letters, digits and plain punctuation, which GSM codes as ASCII does).
     */
    public void deliverSms(String from, String text) {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0);                                   // no SMSC
        pdu.write(0x04);                                // SMS-DELIVER, no more messages
        pdu.write(from.length());
        pdu.write(0x81);                                // national number
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2)
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        pdu.write(0);                                   // protocol
        pdu.write(0);                                   // 7-bit default alphabet
        for (int b : new int[] {0x62, 0x21, 0x71, 0x21, 0, 0, 0})
            pdu.write(b);                               // sent 26-12-17 12:00:00
        pdu.write(text.length());
        int bits = 0, septets = 0;
        for (char c : text.toCharArray()) {
            septets |= (c & 0x7F) << bits;
            for (bits += 7; bits >= 8; bits -= 8, septets >>>= 8)
                pdu.write(septets & 0xFF);
        }
        if (bits > 0)
            pdu.write(septets);
        shadowOf(app).grantPermissions(Manifest.permission.BROADCAST_SMS);
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp"));
        step();
    }

    /**
     * Opens the drawer from the home sheet and taps the item once it has slid open; a page that
     * locks the drawer closes it.
     */
    public void drawer(int item) {
        click(R.id.rl_profile_drawer);
        androidx.drawerlayout.widget.DrawerLayout layout = view(R.id.drawer_layout);
        if (!until(() -> layout.isDrawerOpen(view(R.id.nvView)), 5000))
            throw new AssertionError("the drawer did not open");
        click(item);
        until(() -> !layout.isDrawerVisible(view(R.id.nvView)), 1000);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Starts the activity the intent resolves to in the manifest, as Android does for a link the user follows. */
    @SuppressWarnings("unchecked")
    public <T extends android.app.Activity> T open(Intent intent) throws ClassNotFoundException {
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null)
            throw new AssertionError("no activity for " + intent);
        intent.setClassName(app, info.activityInfo.name);
        T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(info.activityInfo.name), intent).setup().get();
        step();
        return activity;
    }

    /** What the server answers the app's session for an API path; its calls end in by=test. */
    public com.google.gson.JsonObject ask(String path) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(BuildConfig.BASE_URL + path
                + (path.contains("?") ? "&" : "?") + "by=test").openConnection();
        c.setRequestProperty("Cookie", String.join("; ", ir.veldelor.driver.utility.AppPreferences.getCookies()));
        try (java.io.Reader in = new java.io.InputStreamReader(c.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Drags a view (a list, a page) by dy pixels in slow steps and lets go; dy < 0 moves its content up. */
    public void scroll(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * (dy < 0 ? 0.9f : 0.1f);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50L * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1050, MotionEvent.ACTION_UP, x, y + dy, 0));
        step();
    }

    /** Takes the device's network away (false) or gives it back: meanwhile no server can be reached. */
    public void network(boolean on) {
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        if (network == null)
            network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(on ? network : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                network.getType(), network.getSubtype(), false, NetworkInfo.State.DISCONNECTED));
        server.unreachable = !on;
        step();
    }

    public void close() throws Exception {
        if (activity != null)
            activity.pause().stop().destroy();
        services();
        for (ServiceController<? extends Service> service : services.values())
            service.destroy();
        server.stop();
    }
}
