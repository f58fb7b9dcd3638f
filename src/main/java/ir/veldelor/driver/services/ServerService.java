/*
 * Keeps a driver's MQTT session and location reporting alive as a sticky service, which is
 * promoted to the foreground on API 26 and later. onCreate reads the driver info, builds the
 * driver topic and connects. A successful subscribe publishes a handshake, and an HSH_OK reply
 * starts a repeating handshake on a Handler, while a second Handler loop sends the fused location
 * on a timer. Each incoming message is parsed as a SocketResponse and dispatched in
 * checkResponseValue, which updates the shared state in G.DATA_FIELD and posts OttoToken events on
 * the bus. UI requests come back through answerAvailable and go out by MQTT publish or through the
 * REST delegate. Trip suggestions and their later trip details are paired by trip id in two lists,
 * and entries older than 20 seconds are pruned.
 */
package ir.veldelor.driver.services;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.BusinessDelegate;
import ir.veldelor.driver.api.models.MqttBodyTrip;
import ir.veldelor.driver.api.models.mqtt.AcceptByAnotherMqtt;
import ir.veldelor.driver.api.models.mqtt.BodyRejectMqtt;
import ir.veldelor.driver.api.models.mqtt.BodyTripCompleteMqtt;
import ir.veldelor.driver.api.models.mqtt.BodyTripMqtt;
import ir.veldelor.driver.api.models.mqtt.MqttHandShakeBody;
import ir.veldelor.driver.api.models.mqtt.MqttStatusResponse;
import ir.veldelor.driver.api.models.mqtt.SocketResponse;
import ir.veldelor.driver.api.models.mqtt.TripSuggestMqtt;
import ir.veldelor.driver.api.models.trip.ChatBodyModel;
import ir.veldelor.driver.api.models.trip.ChatItemModel;
import ir.veldelor.driver.api.models.trip.TripCanceled;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.api.models.user.DriverInfoModel;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.callback.OnResultCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.UserLocation;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.AppStateEnum;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.classes.enums.TripStatusEnum;
import ir.veldelor.driver.classes.fields.TripStateField;
import ir.veldelor.driver.classes.http.HandleError;
import ir.veldelor.driver.classes.http.HandleHttpRequest;
import ir.veldelor.driver.ui.activities.MainActivity;
import ir.veldelor.driver.utility.ImageUtils;
import ir.veldelor.driver.utility.LogUtils;
import ir.veldelor.driver.utility.MapUtils;
import ir.veldelor.driver.utility.Utils;
import ir.veldelor.driver.utility.ViewUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The instance is registered on the Otto bus in onCreate and unregistered in onDestroy, so
 * answerAvailable only receives requests while the service lives; no other component binds to it.
 */
public class ServerService extends Service {

    /**
     * Static mirror of isRunning, set in onCreate and cleared in onDestroy, so other code can test
     * whether the service is alive without a reference to it.
     */
    public static boolean IS_RUNNING;
    /**
     * Collects trip ids per event kind (suggest, data, show, null, not found); it is serialized
     * into every location send and then replaced, so each batch of ids is reported once.
     */
    private EventLog eventLog = new EventLog();
    private String LOG_TAG = "ServerService";
    /**
     * Checked by both repeating loops and by several callbacks: once false, the loops stop
     * rescheduling and setConnectMqtt and sendDisconnect return without doing anything.
     */
    public boolean isRunning = false;

    /**
     * Holds the last accepted location fix; the location listener writes it and shakePublish reads
     * it. sendGeoAdd reads location through a separate MapUtils instance of its own.
     */
    private MapUtils mapUtils = new MapUtils();
    private LocationListener mLocationListener;
    private LocationRequest mLocationRequest;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Set when checkSendToUi puts a trip on screen and cleared on MQTT_REQ_READY_FOR_TRIP or when
     * a null-like trip is dropped; acceptByAnother checks it to decide whether the shown trip must
     * be withdrawn.
     */
    public boolean IS_TRIP_SUGGEST_SHOW = false;

    private MqttAndroidClient mqttAndroidClient;
    private IMqttActionListener iMqttActionListener;
    private MqttConnectOptions mqttConnectOptions;
    /**
     * Becomes true only after the driver topic subscription succeeds, not on a bare connect; read
     * through isConnected to gate chat publishes and the delayed disconnect report.
     */
    private boolean IS_CONNECT_MQTT = false;
    /**
     * Guards the handshake loop so a repeated HSH_OK does not start a second runnable; it is only
     * cleared when the loop ends in its not-running branch.
     */
    private boolean IS_RUNNING_MQTT_THREAD = false;
    /**
     * Guards the location loop the same way; it is cleared when the loop sees isRunning false.
     */
    private boolean IS_RUNNING_GEO_THREAD = false;
    /**
     * True while a delayed disconnect check is pending, so repeated connection failures schedule
     * at most one check at a time.
     */
    private boolean isWorkingThreadSendDisConnect = false;
    private boolean IS_ON_TRIP = false;

    /**
     * Rebuilt in connectServer as clientIdUrl, an underscore and the driver id; for driver id 42
     * it becomes "Driver_42".
     */
    private String clientId = "Driver";
    private final String finalSubscriptionTopic = "trip/driver/";
    /**
     * Replaced in onCreate by the prefix plus the driver id, for example "trip/driver/42"; it must
     * be set before connectServer, because subscribeToTopic uses it.
     */
    private String driverTopic = "trip/driver/";
    private String clientIdUrl = "Driver";
    private String subscribeUrl = "trip/driver/";
    /**
     * Every MQTT publish from this service goes to this single topic, whatever the message type.
     */
    final String publishTopic = "trip/server";

    /**
     * Kept as fields so onDestroy can remove any pending runs from the two handlers.
     */
    Runnable handshakeRunnable, geoAddRunnable;

    // Handler to handle repeated tasks
    final Handler handlerHandShake = new Handler(),
            handlerGeoAdd = new Handler();


    /**
     * Time in milliseconds of the last handshake publish; the repeating loop skips its publish if
     * one went out less than 3000 ms earlier.
     */
    long timeLastSendShake;

    /**
     * Cached at start and refreshed on UPDATE_USER_INFO; token, driver id and MQTT settings are
     * read from it when each message is built.
     */
    private DriverInfoModel userInfo;
    private PowerManager pm;


    /**
     * Trip details waiting to be shown, in arrival order; index 0 is the one checkSendToUi shows.
     * clearTripList replaces these lists with new ones rather than emptying them.
     */
    private volatile ArrayList<TripResponse> tripList = new ArrayList<>();
    /**
     * Suggestions waiting for their TRIP_SUGGEST_DATA message, matched by trip id and stamped with
     * their arrival time.
     */
    private volatile ArrayList<TripSuggestMqtt> tripSuggestList = new ArrayList<>();
    private File fileLog;
    /**
     * Alternates on consecutive inaccurate fixes, so only every other inaccurate fix re-requests
     * location updates; an accurate fix resets it to false.
     */
    private boolean needTryGetGPS = false;

    private void addToLog(final String strMethod, final String mainText) {

        // Each entry is written as "method ::: text" under the service tag.
        LogUtils.d(LOG_TAG, strMethod + " ::: " + mainText);

    }

    /**
     * Creates a driverlog folder in the public DCIM directory and an empty file named by the
     * current millisecond time with a _Service.txt suffix; fileLog stays unchanged if the file
     * cannot be created.
     */
    private void createFileLog() {
        File fileLogPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM + "/driverlog/");
        if (!fileLogPath.exists()) {
            fileLogPath.mkdirs();
        }
        File file = new File(fileLogPath, System.currentTimeMillis() + "_Service.txt");

        try {
            file.createNewFile();

            fileLog = file;

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the file in append mode on every call, writes one timestamped line and closes it
     * again, so nothing stays buffered between calls; an IOException is only logged.
     */
    public void writeToFile(String data) {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(fileLog, true));
            writer.append(Calendar.getInstance().getTime() + " -> " + data);
            writer.newLine();
            writer.close();

        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    @Override
    public void onCreate() {
        // The order matters: the bus is registered first, then the driver info is checked, the
        // topic is built, and only then are MQTT and location started, since both need the driver
        // id.
        addToLog("life", "onCreate");
        IS_RUNNING = true;
        isRunning = true;
        G.getBus().register(this);

        pm = (PowerManager) G.context.getSystemService(Context.POWER_SERVICE);

        userInfo = G.DATA_FIELD.getUserInfo();
        // Without driver info there is no client id, topic or token to use, so the service stops
        // itself before any connection or notification is created.
        if (userInfo == null) {
            stopSelf();
            return;
        }
        driverTopic = finalSubscriptionTopic + userInfo.getDriverId();
        // Starts from empty suggestion and trip lists, so entries from an earlier run of the
        // service are not shown.
        clearTripList();
        connectServer();
        sendGeoAdd();

        createNotification();


    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All setup happens in onCreate, so a repeated start command only logs; START_STICKY asks
        // the system to recreate the service after it is killed.
        addToLog("life", "onStartCommand");

        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        // isRunning is cleared before setConnectMqtt(false) runs, so that call returns at once: no
        // disconnect event is posted and the stored connection flag is left as it was.
        addToLog("life", "onDestroy");

        super.onDestroy();
        IS_RUNNING = false;
        isRunning = false;
        try {
            // A failed unregister is ignored here; the second unregister after removing callbacks
            // is expected to throw and is swallowed the same way.
            G.getBus().unregister(this);
        } catch (Exception e) {
            //already unregistered
        }
        try {
            // Removing the pending runnables stops both loops from firing on a service that is
            // already destroyed.
            handlerHandShake.removeCallbacks(handshakeRunnable);
            handlerGeoAdd.removeCallbacks(geoAddRunnable);
            G.getBus().unregister(this);
        } catch (Exception e) {
            //already unregistered
        }
        setConnectMqtt(false);
        disConnect();
        // The client goes with the service: its binding and receiver are released.
        if (mqttAndroidClient != null) {
            // Releases the client's service binding and receiver registration, so the destroyed
            // service does not keep them.
            mqttAndroidClient.unregisterResources();
        }
        // If the location client was never built this throws inside stopLocationUpdates, which
        // catches and logs it.
        stopLocationUpdates();
        stopNotification();


    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    private void createNotification() {

        // Below API 26 the service stays a plain background service without a notification; from
        // 26 on the channel is created first because startForeground needs it, and the builder's
        // channel id must match the one used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            startForeground(
                    1001
                    , new NotificationCompat.Builder(ServerService.this, "NOTIFICATION_CHANNEL")
                            .setSmallIcon(R.drawable.ic_logo).build());
        }
    }

    private void stopNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the foreground notification with id 1001.
            stopForeground(true);
        }
    }

    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "NOTIFICATION_CHANNEL";
            String description = "Description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel gets a fixed name and description at default importance; creating it
            // again with the same id is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel name", importance);
            notificationChannel.setDescription(description);

            NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private boolean isScreenOn() {
        // Decides in forceStartActivity whether to open the activity or only play a sound.
        return pm.isScreenOn();
    }

    private void clearTripList() {
        // New lists replace the old ones, so a loop still holding an old list works on its own
        // copy.
        tripList = new ArrayList<>();
        tripSuggestList = new ArrayList<>();
    }

    private boolean isConnected() {
        return IS_CONNECT_MQTT;
    }

    private void setConnectMqtt(boolean status) {

        // Once the service is stopping, connection changes are neither stored nor reported.
        if (!isRunning) {
            return;
        }
        boolean mqtt_old_val = IS_CONNECT_MQTT;
        IS_CONNECT_MQTT = status;
        // The state is stored globally before any event is posted, so bus subscribers already read
        // the new value when they handle the event.
        G.DATA_FIELD.setConnectMqtt(status);

        if (status) {
            try {
                G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_CONNECT, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A disconnect the user asked for is reported at once; any other loss goes through
            // sendDisconnect, which gives automatic reconnect 3 seconds to recover before the UI
            // is told.
            if (G.DATA_FIELD.isDisconnectByUser()) {
                G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_DISCONNECT, null));
            } else {
                sendDisconnect();
            }
        }
    }

    private void sendDisconnect() {

        // Example: the connection drops at t=0, reconnect and resubscribe set the connected flag
        // at t=2 s, and at t=3 s the check finds it connected and posts nothing.
        addToLog("sendDisconnect", "sendDisconnect => 1");
        if (isWorkingThreadSendDisConnect) {
            return;
        }
        if (!isRunning) {
            return;
        }
        addToLog("sendDisconnect", "sendDisconnect => 2");

        isWorkingThreadSendDisConnect = true;

        int time = 3000;

        // new Handler() binds to the calling thread's Looper, so the check runs on that thread
        // after 3000 ms.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                addToLog("sendDisconnect", "sendDisconnect => 3");

                // Posted only if the connection did not come back during the 3 seconds.
                if (!isConnected()) {
                    if (isRunning) {
                        addToLog("sendDisconnect", "sendDisconnect => 4");
                    }
                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_DISCONNECT, null));
                }


                // Cleared whatever the outcome, so the next connection loss can schedule a new
                // check.
                isWorkingThreadSendDisConnect = false;
            }
        };
        handler.postDelayed(r, time);
    }


    private void connectServer() {
        // Builds a new client on every call, with a client id derived from the driver id and the
        // host taken from the driver info.
        clientId = clientIdUrl + "_" + userInfo.getDriverId();
        addToLog("connectServer", "First Time Connect ");
        // connect to the USER topic
        String mqttHost = userInfo.getMqttHost();
        addToLog("connectServer", "First Time Connect " + mqttHost);
        mqttAndroidClient = new MqttAndroidClient(getApplicationContext(), mqttHost, clientId);
        // With automatic reconnect, connectComplete(true) follows each recovered connection; clean
        // sessions drop subscriptions, so the driver topic is subscribed again. On a first connect
        // the subscription is made in iMqttActionListener instead.
        mqttAndroidClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                if (reconnect) {
                    if (isRunning) {
                        subscribeToTopic();
                    } else {
                        stopSelf();
                    }
                } else {
                    addToLog("connectServer", "Connected to: " + serverURI);
                    if (!isRunning) {
                        stopSelf();
                    }
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                addToLog("connectServer", "The Connection was lost.");
                setConnectMqtt(false);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // The payload is logged as text and then parsed from message.toString(); any parse
                // or dispatch exception is only logged, so one bad message does not break the
                // callback.
                String s = new String(message.getPayload());
                addToLog("connectServer", "Incoming message: " + s);
                if (message.toString() != null) {
                    try {
                        SocketResponse socketResponse;
                        Gson gson = new Gson();
                        socketResponse = gson.fromJson(message.toString(), SocketResponse.class);

                        checkResponseValue(socketResponse);
                    } catch (Exception e) {
                        Log.d(LOG_TAG, e.getMessage());
                    }
                }

            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                addToLog("connectServer", "deliveryComplete");
            }
        });


        // Automatic reconnect lets the client retry after a lost connection, which comes back
        // through connectComplete; the keep-alive in seconds comes from the driver info, the
        // connect timeout is 120 seconds, and a clean session is requested.
        mqttConnectOptions = new MqttConnectOptions();
        mqttConnectOptions.setAutomaticReconnect(true);
        mqttConnectOptions.setKeepAliveInterval(G.DATA_FIELD.getUserInfo().getTimePing());
        mqttConnectOptions.setConnectionTimeout(120);
        mqttConnectOptions.setCleanSession(true);
        mqttConnectOptions.setUserName("driver");
        // The connection uses a fixed username and a password from a literal, not values from the
        // driver info.
        char[] passw = "<MQTT_PASSWORD>".toCharArray();
        mqttConnectOptions.setPassword(passw);


        iMqttActionListener = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                // While the client is offline, publishes go into an in-memory buffer of up to 100
                // messages; because the oldest are not deleted, publishes beyond that are
                // rejected, and publishServer catches and logs the resulting exception.
                DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                disconnectedBufferOptions.setBufferEnabled(true);
                disconnectedBufferOptions.setBufferSize(100);
                disconnectedBufferOptions.setPersistBuffer(false);
                disconnectedBufferOptions.setDeleteOldestMessages(false);
                mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);

                addToLog("connectServer", "Reconnected BY 1: " + mqttAndroidClient.getClientId());
                // Because Clean Session is true, we need to re-subscribe
                subscribeToTopic();
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                // Only reports the failure through setConnectMqtt(false); no new connect attempt
                // is made here.
                addToLog("connectServer", "Reconnected BY FAILD: " + exception.getMessage());
                setConnectMqtt(false);
            }
        };

        try {
            // Connects asynchronously; the result arrives in iMqttActionListener.
            mqttAndroidClient.connect(mqttConnectOptions, null, iMqttActionListener);

        } catch (MqttException e) {
            e.printStackTrace();
            addToLog("connectServer", "connectServer::: in catch");
        }
    }


    /**
     * Disconnects an existing client. One that is down, maybe waiting for its automatic
     * reconnect, is closed first, so it does not come back. Any exception, including a missing
     * client, is only logged.
     */
    public void disConnect() {
        try {
            addToLog("disConnect", "Dis Connected Command + ");
            if (mqttAndroidClient.isConnected()) {
                mqttAndroidClient.disconnect();
            } else {
                mqttAndroidClient.close();
                mqttAndroidClient.disconnect();
            }
        } catch (Exception e) {
            try {
                addToLog("disConnect", "Failed to DisConnect 2: " + e.getMessage());
            } catch (Exception ex) {
                addToLog("disConnect", "Failed DisConnect 1: " + ex.getMessage());
            }
        }
    }

    public void subscribeToTopic() {

        addToLog("subscribeToTopic", "call subscribeToTopic");
        try {

            unSubscribeToTopic();

            // The QoS comes from the driver info. The unsubscribe just before it is attempted on
            // every call, and if it fails the state is marked disconnected, yet the subscribe is
            // still tried.
            mqttAndroidClient.subscribe(driverTopic,
                    G.DATA_FIELD.getUserInfo().getQos(),
                    null,
                    new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            addToLog("subscribeToTopic", "Subscribed! :" + driverTopic);
                            // Only a successful subscribe marks the session connected, and a
                            // handshake is published at once; its HSH_OK reply then starts the
                            // repeating handshake loop.
                            setConnectMqtt(true);
                            shakePublish();
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            addToLog("subscribeToTopic", "Failed to subscribe");
                            setConnectMqtt(false);

                        }
                    });

        } catch (MqttException ex) {
            addToLog("subscribeToTopic", "Exception whilst subscribing");
            ex.printStackTrace();
            setConnectMqtt(false);

        }
    }

    public void unSubscribeToTopic() {

        addToLog("unSubscribeToTopic", "call unSubscribeToTopic");
        try {

            // A failure here marks the session disconnected, which can lead to a delayed
            // MQTT_RES_DISCONNECT event.
            mqttAndroidClient.unsubscribe(driverTopic);
        } catch (MqttException ex) {
            addToLog("unSubscribeToTopic", "Exception whilst subscribing");
            ex.printStackTrace();
            setConnectMqtt(false);

        }
    }

    // ------------------------------------- Function Step By Step -------------------------------------
    private void shakePublish() {
        // The send time is recorded first so the repeating loop can skip a publish that would
        // follow this one within 3 seconds.
        timeLastSendShake = System.currentTimeMillis();

        addToLog("shakePublish", "call shakePublish TOKEN > " + userInfo.getToken() + " OWNER_ID > " + userInfo.getDriverId());
        Gson gson = new Gson();
        int remainTime = 1;
        int tripId = 0;
        if (G.DATA_FIELD.getTrip() != null) {
            // Only a trip in accept, arrive or start state sends its id and remaining time; in any
            // other state tripId stays 0 and remainTime stays 1.
            switch (G.DATA_FIELD.getTripStatus()) {
                case TS_ACCEPT:
                case TS_ARRIVE:
                case TS_START:
                    remainTime = G.DATA_FIELD.getTrip().getTime();
                    tripId = G.DATA_FIELD.getTrip().getTripId();
                    break;
                default:

            }
        }

        // A zero time is raised to 1, so the handshake never reports zero remaining time; for
        // example a trip whose getTime() is 0 sends 1.
        if (remainTime == 0) {
            remainTime = 1;
        }


        int bearing = 0;
        double lat = 0;
        double lng = 0;
        // Without a location fix the handshake carries latitude 0, longitude 0 and bearing 0.
        if (mapUtils.getUserLocation() != null) {
            lat = mapUtils.getUserLocation().getLatitude();
            lng = mapUtils.getUserLocation().getLongitude();
            bearing = mapUtils.getUserLocation().getBearing();
        }
        // The driver id is sent as a string here, while the trip id and remaining time are sent as
        // numbers.
        MqttHandShakeBody mqttHandShakeBody = new MqttHandShakeBody(userInfo.getToken(),
                "" + userInfo.getDriverId(),
                true,
                userInfo.isTraffic(),
                lat,
                lng,
                bearing,
                tripId,
                remainTime);
        String strSendMessage = gson.toJson(mqttHandShakeBody);

        publishServer(strSendMessage);
    }


    /**
     * Started by each HSH_OK reply, but the guard flag keeps a single loop running.
     */
    private void sendHandShake() {

        if (IS_RUNNING_MQTT_THREAD) {

            addToLog("sendHandShake", "sendHandShake => Thread WORKING");
            return;
        }

        addToLog("sendHandShake", "sendHandShake => Thread START");

        IS_RUNNING_MQTT_THREAD = true;
        handshakeRunnable = new Runnable() {
            public void run() {

                if (isRunning) {
                    addToLog("sendHandShake", "sendHandShake => SendShake");
                    // Example: with a handshake time of 10 the loop runs every 10000 ms, and a
                    // handshake sent by subscribeToTopic 2 s earlier makes this run skip its
                    // publish.
                    if (timeLastSendShake + 3000 < System.currentTimeMillis()) {
                        shakePublish();
                    }
                    addToLog("sendHandShake", "sendHandShake => SendShake Again");
                    handlerHandShake.postDelayed(this, G.DATA_FIELD.getUserInfo().getHandShakeTime() * 1000);
                } else {
                    // When the service is no longer running, the loop is not rescheduled: in
                    // TRIP_READY state it calls connectServer once and leaves the guard flag set,
                    // and in any other state it clears the flag.
                    if (G.DATA_FIELD.getCurrentAppState() == AppStateEnum.TRIP_READY) {
                        connectServer();
                    } else {
                        addToLog("sendHandShake", "sendHandShake => SendShake STOP");
                        IS_RUNNING_MQTT_THREAD = false;
                    }

                }

            }
        };

        handlerHandShake.post(handshakeRunnable);
    }

    /**
     * Publishes to the server topic with the client's default QoS; when the client is offline, the
     * message goes into the disconnected buffer, which only the log distinguishes.
     */
    private void publishServer(String strSendMessage) {
        addToLog("publishServer", "publishServer => Start publish : " + strSendMessage);
        try {
            MqttMessage message = new MqttMessage();
            message.setPayload(strSendMessage.getBytes());
            mqttAndroidClient.publish(publishTopic, message);

            addToLog("publishServer", strSendMessage);
            if (!mqttAndroidClient.isConnected()) {
                addToLog("publishServer", "publishServer => Message In Buffer publish");
            } else {
                addToLog("publishServer", "publishServer => Message Publishing : " + strSendMessage);
            }
        } catch (MqttException ex) {
            // Exceptions are logged and the message is dropped; nothing retries it.
            addToLog("publishServer", "publishServer => Message Publish Error 1");
        } catch (Exception ex) {
            addToLog("publishServer", "publishServer => Message Publish Error 2 : ");
        }
    }

    private void checkResponseValue(SocketResponse socketResponse) {

        try {

            // valueOf throws for an action that is not in the enum, and the outer catch logs it,
            // so unknown actions never reach the default branch.
            MqttStatusResponse mqttStatusResponse = MqttStatusResponse.valueOf(socketResponse.getAction());
            addToLog("checkResponseValue", "checkResponseValue => Response Action : "
                    + socketResponse.getAction());
            addToLog("checkResponseValue", "checkResponseValue => Response Body   : "
                    + socketResponse.getMessage());

            switch (mqttStatusResponse) {

                // Account and area rejections all go to userProblem, which asks for the service to
                // stop and shows the server's text in a dialog.
                case HSH_MISHISTORY:
                case HSH_BLOCK:
                case USER_BANDED:

                case HSH_DEBTOR:
                case INFO_NOT_ROLE:
                case HSH_FORBIDDEN:
                case HSH_TRY_CHANGE_USER:
                case HSH_WITH_DIFF_USER:
                case HSH_OWNER_ID_NOT_EXIST:
                case HSH_GEO_OUT_OF_AREA:
                    userProblem(socketResponse.getMessage());
                    break;

                case TRIP_COMPLETE_FORBIDDEN:
                    // Here the dialog shows a fixed local message instead of the server's text,
                    // and the service is not asked to stop.
                    userProblemOnlyMessage("شما هنوز به مقصد نرسیده اید");
                    break;

                case INFO_NOT_EXIST:
                    // Asks another component to refresh the token.
                    G.getBus().post(new OttoToken(BusActionEnum.REFRESH_TOKEN, null));
                    break;
                case HSH_AGAIN:
                    break;
                case MESSAGE:
                    Utils.showNotification(G.context, socketResponse.getMessage());
                    break;
                case TOKEN_NOT_VALID:
                    break;
                case HSH_OK:
                    // Each HSH_OK posts the event, but sendHandShake starts its loop only once.
                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_HSH_OK, null));
                    sendHandShake();
                    break;

                case INFO_NOT_ONLINE:
                    // Posts the enum value itself, not an OttoToken, so answerAvailable in this
                    // service does not receive it.
                    G.getBus().post(AppOperation.login);
                    break;


                case TRIP_SUGGEST:

                    // The suggestion is stamped with its arrival time, queued and recorded in the
                    // event log, and its trip topic is subscribed.
                    TripSuggestMqtt tripSuggestMqtt = new Gson().fromJson(socketResponse.getMessage(), TripSuggestMqtt.class);
                    manageTripSuggest(tripSuggestMqtt, true);
                    break;
                case TRIP_SUGGEST_DATA:

                    // The raw JSON is stored before parsing, so it is kept even if the parse or
                    // pairing fails.
                    G.DATA_FIELD.setLogTrip(socketResponse.getMessage());

                    TripResponse tripResponse = new Gson().fromJson(socketResponse.getMessage(), TripResponse.class);
                    manageTrip(tripResponse, true);
                    // When the activity is not ready the service tries to bring it forward;
                    // checkSendToUi has shown nothing in that case.
                    if (!G.DATA_FIELD.isActivityReady()) {
                        forceStartActivity();
                    }
                    break;


                case TRIP_CANCELED_ON_CALL:
                case TRIP_ACCEPTED_BY_ANOTHER:
                    final AcceptByAnotherMqtt acceptedByAnother =
                            new Gson().fromJson(socketResponse.getMessage(), AcceptByAnotherMqtt.class);

                    // In TRIP_READY state the removal runs 500 ms later on a Handler of the
                    // calling thread; in any other state it runs at once. Both message kinds carry
                    // only the trip id used here.
                    if (G.DATA_FIELD.getCurrentAppState() == AppStateEnum.TRIP_READY) {
                        addToLog("tripCanceled", "appState tripReady");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                acceptByAnother(acceptedByAnother.getTripId());
                            }
                        }, 500);
                    } else {
                        addToLog("tripCanceled", "appState tripSuggest");
                        acceptByAnother(acceptedByAnother.getTripId());
                    }

                    break;

                case TRIP_ACCEPTED:
                    // The body must be JSON with a numeric time field; a missing field or a
                    // missing current trip throws, and the outer catch logs it with no state
                    // changed.
                    JSONObject jsonObject = new JSONObject(socketResponse.getMessage());
                    long time = jsonObject.getLong("time");

                    G.DATA_FIELD.getTrip().setTimeAccepted(time);

                    G.DATA_FIELD.getTripStateField().setTripAccept(true);
                    G.DATA_FIELD.getTrip().setStatus(TripStatusEnum.TS_ACCEPT.name());

                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_ACCEPT, null));
                    // After acceptance, all pending suggestions and queued trip details are
                    // dropped.
                    clearTripList();
                    break;

                case TRIP_NOT_FOUND:
                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_TRIP_NOT_FOUND, null));
                    break;
                case TRIP_ARRIVED:
                    // Arrive and start set the accept flag again and move the current trip's
                    // status; both need a current trip in G.DATA_FIELD.
                    G.DATA_FIELD.getTripStateField().setTripAccept(true);
                    G.DATA_FIELD.getTrip().setStatus(TripStatusEnum.TS_ARRIVE.name());
                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_ARRIVE, null));
                    break;

                case TRIP_STARTED:

                    G.DATA_FIELD.getTripStateField().setTripAccept(true);
                    G.DATA_FIELD.getTrip().setStatus(TripStatusEnum.TS_START.name());
                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_START, null));

                    break;

                case TRIP_COMPLETED:

                    // The state field is cleared first, so only the complete flag remains set
                    // afterwards.
                    G.DATA_FIELD.getTripStateField().clear();
                    G.DATA_FIELD.getTripStateField().setTripComplete(true);
                    G.DATA_FIELD.getTrip().setStatus(TripStatusEnum.TS_COMPLETE.name());
                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_COMPLETE, null));

                    break;

                case TRIP_EDITED:
                    G.DATA_FIELD.getTripStateField().setEditByServer(true);
                    // The server's trip replaces the stored one, and fillDataFromOnTrip first
                    // builds a fresh state field from that trip's status.
                    TripResponse tripResponseOnTrip = new Gson().fromJson(socketResponse.getMessage(), TripResponse.class);

                    fillDataFromOnTrip(tripResponseOnTrip);
                    G.DATA_FIELD.setTrip(tripResponseOnTrip);

                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_EDIT, null));
                    break;

                case HSH_ON_TRIP:
                    G.DATA_FIELD.getTripStateField().setEditByServer(true);
                    // Handled like TRIP_EDITED, but posts MQTT_RES_ON_TRIP so subscribers can tell
                    // the two apart.
                    TripResponse tripResponseOnTripByHS = new Gson().fromJson(socketResponse.getMessage(), TripResponse.class);

                    fillDataFromOnTrip(tripResponseOnTripByHS);
                    G.DATA_FIELD.setTrip(tripResponseOnTripByHS);
                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_ON_TRIP, null));
                    break;


                case TRIP_CHAT:
                    // The time from the response is narrowed to int; incoming messages pass false
                    // as the last argument, while messages sent by this service pass true.
                    int inputTime = socketResponse.getTime().intValue();
                    String chat = socketResponse.getMessage();
                    ChatItemModel chatItemModel = new ChatItemModel(inputTime, 0, chat, 0, false);

                    G.DATA_FIELD.getChatList().add(chatItemModel);

                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_CHAT, null));
                    break;


                case TRIP_CHAT_ACK:
                    List<ChatItemModel> chatList = G.DATA_FIELD.getChatList();
                    // Every message in the chat list, sent or received, is stamped seen at the
                    // current time in milliseconds.
                    for (int i = 0; i < chatList.size(); i++) {
                        chatList.get(i).setSeenTime(System.currentTimeMillis());
                    }

                    G.DATA_FIELD.setChatList(chatList);
                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_CHAT_ACK, null));
                    break;


                case TRIP_CANCELED:
                    G.DATA_FIELD.getTrip().setStatus(TripStatusEnum.TS_CANCELED.name());
                    // A message containing BY_RIDER also asks the UI to show the cancel and posts
                    // the rider event; any other cancel is marked without that display.
                    if (socketResponse.getMessage().contains("BY_RIDER")) {
                        G.DATA_FIELD.getTripStateField().setTripCanceled(true);
                        G.DATA_FIELD.getTripStateField().setNeedShowCancel(true);
                        G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_CANCEL_BY_RIDER, null));
                    } else {
                        G.DATA_FIELD.getTripStateField().setTripCanceled(true);
                        G.DATA_FIELD.getTripStateField().setNeedShowCancel(false);
                        G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_CANCEL, null));
                    }
                    break;

                case TRIP_PAYED:

                    // On payment the whole fare moves to credit, cash is set to 0 and the cash
                    // flag is cleared; the edit event lets the screen redraw with these values.
                    TripResponse currentTrip = G.DATA_FIELD.getTrip();
                    currentTrip.setCache(false);
                    currentTrip.setFareCredit(currentTrip.getFare());
                    currentTrip.setFareCacheOnTrip(0);
                    G.DATA_FIELD.setTrip(currentTrip);

                    G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_EDIT, null));
                    break;

                default:

                    addToLog("checkResponseValue", "checkResponseValue => default socketResponse : " + socketResponse.getAction());
                    break;
            }
        } catch (Exception e) {
            // Any failure in dispatch, such as malformed JSON, an unknown action or a missing
            // current trip, is logged and the message is dropped.
            addToLog("checkResponseValue", "checkResponseValue => Error : " + e.getMessage());

        }
    }


    private void userProblem(String message) {
        // The stop request goes out before the user-problem event, and both are posted before the
        // dialog is built on G.activity.
        G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_SERVICE_STOP, null));
        G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_USER_PROBLEM, null));

        // The dialog only informs: its accept and reject callbacks do nothing.
        new ViewUtils()
                .showDialogAlarm(G.activity, "خطا", message, "باشه", false, new OnResultCallback() {
            @Override
            public void onAccept() {

            }

            @Override
            public void onReject() {

            }
        });
    }

    private void userProblemOnlyMessage(String message) {

        // Same dialog as userProblem, but without the stop request, so the session stays up.
        G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_USER_PROBLEM, null));

        new ViewUtils()
                .showDialogAlarm(G.activity, "خطا", message, "باشه", false, new OnResultCallback() {
            @Override
            public void onAccept() {

            }

            @Override
            public void onReject() {

            }
        });
    }

    private void publishServerApi(String strSendMessage) {
        // The MQTT-shaped body is parsed back into a JsonObject and sent through the REST
        // delegate; the call runs on the IO scheduler and its results are handled on the main
        // thread.
        JsonObject tripBody = new Gson().fromJson(strSendMessage, JsonObject.class);

        BusinessDelegate.getDriverBI().sendTripState(tripBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SocketResponse>() {
                    @Override
                    public void onError(Throwable e) {

                        new HandleError(e, new OnHandleErrorCallback() {

                            @Override
                            public void onConnectionLost() {

                                // A network failure is reported as an event only; the trip request
                                // is not retried.
                                G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_NETWORK_ERROR, null));
                            }

                            @Override
                            public void onNotPermission(String message) {
                                super.onNotPermission(message);
                                // A permission refusal is handled as if the trip was taken by
                                // another driver, using the tripId read from the body; a body
                                // without tripId would throw at this point.
                                acceptByAnother(tripBody.get("tripId").getAsInt());

                            }
                        });
                    }

                    @Override
                    public void onNext(SocketResponse socketResponse) {

                        // The REST reply goes through the same dispatcher as MQTT messages, so
                        // state changes happen in one place.
                        checkResponseValue(socketResponse);

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    private void sendGeoAdd() {
        addToLog("sendGeoAdd", "sendGeoAdd");
        // The guard keeps a single location loop running.
        if (IS_RUNNING_GEO_THREAD) {

            addToLog("sendGeoAdd", "sendGeoAdd => Thread WORKING");
            return;
        }
        final MapUtils mapUtils = new MapUtils();


        IS_RUNNING_GEO_THREAD = true;
        geoAddRunnable = new Runnable() {
            public void run() {
                try {

                    addToLog("sendGeoAdd", "sendGeoAdd => Gps Provider : FUSED");
                    // The first run builds and connects the fused location client; later runs send
                    // the last fix while it is connecting or connected, and reconnect it
                    // otherwise.
                    if (mGoogleApiClient == null) {
                        getDriverLocation();
                    } else if (mGoogleApiClient.isConnecting() || mGoogleApiClient.isConnected()) {

                        // Before any fix exists the location is null, and the exception is caught
                        // below, so this run sends nothing.
                        sendLocation(mapUtils.getUserLocation().getLatitude()
                                , mapUtils.getUserLocation().getLongitude()
                                , mapUtils.getUserLocation().getBearing());
                        addToLog("fromTracker", "sendGeoAdd => Send Driver sendDriverLocation");
                    } else {
                        connectGoogleApiClient();
                    }
                } catch (Exception e) {
                    addToLog("sendGeoAdd", "sendGeoAdd => driver marker null");
                }
                // The delay is passed to postDelayed in milliseconds; when the service has
                // stopped, the loop ends and its guard is cleared.
                if (isRunning) {
                    handlerGeoAdd.postDelayed(this, G.DATA_FIELD.getGeoAddTime());
                } else {
                    IS_RUNNING_GEO_THREAD = false;
                }
            }
        };
        handlerGeoAdd.post(geoAddRunnable);
    }

    private void fromTracker() {
        // Without fine or coarse location permission, nothing is requested.
        if (ActivityCompat.checkSelfPermission(G.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(G.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }


        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);

        // Asks LocationManager for one fix with fine accuracy and high power; the fix itself is
        // ignored, only provider changes are logged, and the null looper means callbacks run on
        // the calling thread's Looper.
        locationManager.requestSingleUpdate(criteria, new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                addToLog("fromTracker", "sendGeoAdd => Gps Provider Changed : " + provider);

            }

            @Override
            public void onProviderEnabled(String provider) {
                addToLog("fromTracker", "sendGeoAdd => Gps Provider Enabled : " + provider);

            }

            @Override
            public void onProviderDisabled(String provider) {
                addToLog("fromTracker", "sendGeoAdd => Gps Provider Disabled : " + provider);

            }
        }, null);
    }


    // ----------------------------------- GPS TRACKER -----------------------------------
    private synchronized void getDriverLocation() {

        // The request is built before the client, because startLocationUpdates uses it as soon as
        // onConnected fires; a suspended connection reconnects, and a failed one is ignored until
        // the next location tick calls connect again.
        createLocationRequest();
        mGoogleApiClient = new GoogleApiClient.Builder(ServerService.this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        startLocationUpdates();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        connectGoogleApiClient();
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                    }
                })
                .addApi(LocationServices.API)
                .build();

        connectGoogleApiClient();
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Updates are asked for every 10 seconds, not faster than every 1 second, at high
        // accuracy.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void startLocationUpdates() {

        // Without location permission, no listener is created and no updates are requested.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }


        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (isRunning) {

                    addToLog("fromTracker", "sendGeoAdd => GPS From Tracker  onLocationChanged");
                    addToLog("fromTracker", "sendGeoAdd => GPS From Tracker  getAccuracy = " + location.getAccuracy());
                    // Example with a maximum accuracy of 50: a 30 m fix is stored and the marker
                    // moved; an 80 m fix re-requests updates, a following 90 m fix only resets the
                    // flag, and a 100 m fix after that re-requests again.
                    if (location.getAccuracy() < G.DATA_FIELD.getMaxAcceptGpsAccuracy()) {

                        // The bearing is cut to an int before it is stored; the marker is created
                        // on the first accepted fix and moved on later ones.
                        mapUtils.setUserLocation(new UserLocation(location.getLatitude()
                                , location.getLongitude(), (int) location.getBearing()));
                        if (mapUtils.isDriverMarkerAdded()) {
                            mapUtils.updateDriverMarker();
                        } else {
                            mapUtils.initDriverMarker();
                        }

                        needTryGetGPS = false;

                    } else {
                        if (!needTryGetGPS) {
                            requestLocationUpdates();
                            needTryGetGPS = true;

                        } else {
                            needTryGetGPS = false;
                        }
                    }
                }
            }
        };
        try {
            if (isRunning) {
                // Updates are only requested while the service runs; an exception from the request
                // is printed and ignored.
                requestLocationUpdates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestLocationUpdates() {
        // The fused API replaces any earlier request registered with the same listener, so calling
        // this again does not add a second stream.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                mLocationRequest, mLocationListener);
    }

    private void stopLocationUpdates() {
        try {
            addToLog("GpsTracker", "sendGeoAdd => removeListener");
            // Removing updates and disconnecting are in one try, so a missing client or listener
            // is caught and logged.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
            disconnectGoogleApiClient();
        } catch (Exception e) {
            e.printStackTrace();
            addToLog("GpsTracker", "sendGeoAdd => catchRemoveListener = "+e.getMessage());
        }
    }

    private void connectGoogleApiClient() {
        mGoogleApiClient.connect();
    }

    private void disconnectGoogleApiClient() {
        // Only a connected client is disconnected, so a client that never connected is left as it
        // is.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    private void sendLocation(final double lat, final double lon, final int bear) {

        // The pending event log goes with the location and is replaced right after, so each
        // recorded id is sent once.
        new HandleHttpRequest().sendDriverLocation(lat, lon, bear, new Gson().toJson(eventLog));
        eventLog = new EventLog();

    }


    private void subscribeTrip(final int Id) {
        addToLog("subscribeTrip", "subscribeTrip : " + Id);
        // For trip id 77 the topic is "trip/trip/77"; it is subscribed at QoS 0.
        final String strTripTopic = "trip/trip/" + Id;
        try {
            mqttAndroidClient.subscribe(strTripTopic, 0
                    , null
                    , new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            addToLog("subscribeTrip", "subscribeTrip :: Subscribed => " + driverTopic);
                            try {
                                // When the subscribe succeeds and the client is connected, the
                                // trip topic is unsubscribed at once, so the subscription lasts
                                // only briefly.
                                if (isAlreadyConnected()) {
                                    mqttAndroidClient.unsubscribe(strTripTopic);
                                }
                            } catch (MqttException e) {
                                addToLog("subscribeTrip", "subscribeTrip :: un subscribe onFailure => " + e.getMessage());
                                addToLog("subscribeTrip", "subscribeTrip :: un subscribe onFailure => " + Id);

                            }
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            addToLog("subscribeTrip", "subscribeTrip :: onFailure => " + Id);
                        }
                    });
        } catch (MqttException ex) {
            addToLog("subscribeTrip", "subscribeTrip :: Exception => " + ex.getMessage());
        }
    }


    public boolean isAlreadyConnected() {
        // Null-safe: a missing client, or one that throws when asked, counts as not connected.
        if (mqttAndroidClient != null) {
            boolean isConnected = false;
            try {
                isConnected = mqttAndroidClient.isConnected();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return isConnected;
        } else {
            return false;
        }
    }


// ---------------------------------------------------------- TRIP STATE --------------------------------

    private void checkForRemoveSuggest() {
        // iterate over a copy, entries are removed from the list inside the loop
        for (TripSuggestMqtt tripSuggest : new ArrayList<>(tripSuggestList)) {
            // Example: a suggestion that arrived at 100000 ms is removed once the clock passes
            // 120000 ms.
            if (tripSuggest.getInputTime() + 20000 < System.currentTimeMillis()) {
                removeTripSuggest(tripSuggest);
            }
        }
    }

    private void checkForRemoveTrip() {

        // iterate over a copy, entries are removed from the list inside the loop
        for (final TripResponse tripResponse : new ArrayList<>(tripList)) {

            // A trip's input time is copied from its suggestion in manageTrip, so the 20 seconds
            // count from the suggestion's arrival, not from the detail's.
            if (tripResponse.getInputTime() + 20000 < System.currentTimeMillis()) {
                addToLog("TripListRemove", "by check");
                removeTrip(tripResponse);
            }
        }
    }

    private void removeTripSuggest(int id) {
        // Only the first suggestion with this id is removed; the break right after removing ends
        // the loop before the iterator is used again.
        for (TripSuggestMqtt tripSuggestMqtt : tripSuggestList) {
            if (id == tripSuggestMqtt.getTripId()) {
                tripSuggestList.remove(tripSuggestMqtt);
                break;
            }
        }


    }

    private void removeTripSuggest(TripSuggestMqtt tripSuggestMqtt) {
        addToLog("TripSuggestListRemove", "tripSuggestList Size =>" + tripList.size());
        // Removes by the object itself, as matched by its equals method.
        tripSuggestList.remove(tripSuggestMqtt);
    }

    private void manageTripSuggest(TripSuggestMqtt tripSuggest, boolean isNew) {
        // Only new suggestions are recorded; a call with isNew false changes nothing.
        if (isNew) {

            tripSuggest.setInputTime(System.currentTimeMillis());
            tripSuggestList.add(tripSuggest);
            eventLog.getTripSuggest().add(tripSuggest.getTripId());

            subscribeTrip(tripSuggest.getTripId());
        }
    }


    private void acceptByAnother(int tripId) {
        addToLog("acceptByAnother", "acceptByAnother : size > " + tripList.size());
        // Only the first trip with this id is removed, and the break stops the loop before the
        // removal shifts later indexes.
        for (int i = 0; i < tripList.size(); i++) {
            if (tripList.get(i).getTripId() == tripId) {
                addToLog("acceptByAnother", "acceptByAnother : found > " + i);
                // Index 0 may be the trip on screen: if it is shown and the activity is ready the
                // UI is told to withdraw it, otherwise the current trip is marked canceled.
                if (i == 0) {

                    if (IS_TRIP_SUGGEST_SHOW && G.DATA_FIELD.isActivityReady()) {
                        addToLog("acceptByAnother", "acceptByAnother : found > MQTT_RES_TRIP_REJECT");
                        G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_TRIP_REJECT, null));
                    } else {
                        addToLog("acceptByAnother", "acceptByAnother : found > Not Ready" + IS_TRIP_SUGGEST_SHOW);
                        if (G.DATA_FIELD.getTrip() != null) {
                            G.DATA_FIELD.getTrip().setStatus(TripStatusEnum.TS_CANCELED.name());
                        }


                    }
                }
                addToLog("TripListRemoveByAcceptAnother", "tripList Size =>" + tripList.size());
                tripList.remove(i);
                break;
            }
        }
    }

    private void removeTrip(TripResponse tripResponse) {
        //Remove From List
        addToLog("TripListRemove", "tripList Size =>" + tripList.size());
        // Removes by the object itself, as matched by its equals method.
        tripList.remove(tripResponse);
    }

    private void removeTrip(int id) {

        // The break after removing ends the loop before the iterator is used again, so only the
        // first matching trip goes.
        for (TripResponse tripResponse : tripList) {
            if (id == tripResponse.getTripId()) {
                addToLog("TripListRemove", "by reject");
                removeTrip(tripResponse);
                break;
            }
        }

    }

    private void manageTrip(TripResponse tripResponse, boolean isNew) {

        addToLog("manageTrip", " ui state ready =>" + G.DATA_FIELD.isActivityReady());
        addToLog("manageTrip", " suggest is Show =>" + G.DATA_FIELD.isTripSuggestShow());


        // Stale entries are pruned before pairing, so a detail that arrives more than 20 seconds
        // after its suggestion finds no match.
        checkForRemoveSuggest();
        checkForRemoveTrip();

        if (isNew) {
            // An empty TripSuggestMqtt is the no-match marker, and a trip id of 0 after the loop
            // means no suggestion was found for this detail.
            TripSuggestMqtt newTripSuggest = new TripSuggestMqtt();
            addToLog("manageTrip", "trip list size =>" + tripSuggestList.size());
            for (TripSuggestMqtt tripSuggestMqtt : tripSuggestList) {
                if (tripResponse.getTripId() == tripSuggestMqtt.getTripId()) {
                    addToLog("manageTrip", "trip find in array ");
                    removeTripSuggest(tripSuggestMqtt);
                    newTripSuggest = tripSuggestMqtt;
                    break;
                }
            }
            addToLog("manageTrip", "find id =>" + newTripSuggest.getTripId());
            if (newTripSuggest.getTripId() != 0) {


                // The matched suggestion's share, arrival time, duration, distance and share
                // percent are copied onto the detail before it is queued, and the suggestion
                // itself is removed.
                tripResponse.setYourShare(newTripSuggest.getShare());
                tripResponse.setInputTime(newTripSuggest.getInputTime());
                tripResponse.setDurTo(newTripSuggest.getDuration());
                tripResponse.setDisTo(newTripSuggest.getDistance());
                tripResponse.setSharePercentDriver(newTripSuggest.getSharePercent());

                eventLog.getTripData().add(tripResponse.getTripId());

                tripList.add(tripResponse);

                checkSendToUi();
            } else {
                // A detail without a matching suggestion is only recorded in the event log and is
                // dropped.
                eventLog.getTripNotFound().add(tripResponse.getTripId());
            }


        }
    }


    private void checkSendToUi() {
        // A new trip goes on screen only when none is shown and the activity is ready; otherwise
        // it waits in the list until MQTT_REQ_READY_FOR_TRIP.
        if (!G.DATA_FIELD.isTripSuggestShow() && G.DATA_FIELD.isActivityReady()) {

            TripResponse mTripSuggest = tripList.get(0);
            // Shows the oldest queued trip, not necessarily the one just added; the flags are set
            // before the null check.
            G.DATA_FIELD.setTrip(mTripSuggest);

            G.DATA_FIELD.setTripSuggestShow(true);
            IS_TRIP_SUGGEST_SHOW = true;

            // A null-like trip is logged, dropped, and the next entry is tried, recursing until
            // one is shown or the list is empty. Nothing is shown for it, so the flags are cleared
            // first.
            if (!TripResponse.isNull(mTripSuggest)) {
                eventLog.getTripShow().add(mTripSuggest.getTripId());
                G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_TRIP_SUGGEST, null));
            } else {
                eventLog.getTripNull().add(mTripSuggest.getTripId());
                G.DATA_FIELD.setTripSuggestShow(false);
                IS_TRIP_SUGGEST_SHOW = false;
                tripList.remove(0);
                if (tripList.size() > 0) {
                    checkSendToUi();
                }
            }

        }
    }


    private void cancelTrip(TripCanceled tripCanceled) {
        Gson gson = new Gson();

        TripResponse tripSuggestion = tripCanceled.getTripSuggestion();
        // The driver id fills both id fields of the body, and the cancel reason id and description
        // come from the request.
        MqttBodyTrip mqttTripBody = new MqttBodyTrip(userInfo.getToken(),
                userInfo.getDriverId(),
                userInfo.getDriverId(),
                tripSuggestion.getRiderId(),
                tripSuggestion.getTripId(),
                TripStatusEnum.TS_CANCELED.getValue(),
                tripCanceled.getCancelTripId(),
                tripCanceled.getDescription());

        // The cancel goes through the REST delegate, so its reply is dispatched by
        // checkResponseValue.
        publishServerApi(gson.toJson(mqttTripBody));
    }

    private void sendMessage(ChatBodyModel chatBody) {
        Gson gson = new Gson();
        String strSendMessage = gson.toJson(chatBody);

        // When the session is not connected, the message is dropped silently and not added to the
        // list.
        if (isConnected()) {
            publishServer(strSendMessage);
            // The local copy takes its time in seconds (milliseconds divided by 1000) and passes
            // true as its last argument.
            ChatItemModel chatItemModel = new ChatItemModel(System.currentTimeMillis() / 1000,
                    0,
                    chatBody.getChatMessage(),
                    0,
                    true);

            G.DATA_FIELD.getChatList().add(chatItemModel);
            // The chat-ack event is also used here to make the UI reload the list with the new
            // message.
            G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_CHAT_ACK, null));
        }


    }

    private void sendMessageAck(ChatBodyModel chatBody) {
        Gson gson = new Gson();
        String strSendMessage = gson.toJson(chatBody);

        // Sent only while connected; otherwise the ack is dropped and no event is posted.
        if (isConnected()) {
            publishServer(strSendMessage);

            G.getBus().post(new OttoToken(BusActionEnum.MQTT_RES_CHAT_ACK, null));
        }
    }

    private void forceStartActivity() {

        // With the screen on, MainActivity is started in a new task, which a service context
        // needs, and any failure is ignored; with the screen off only the suggestion sound plays.
        if (isScreenOn()) {
            try {
                Intent intent = new Intent(G.context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {

            }

        } else {
            ViewUtils.playRaw(R.raw.trip_suggest);
        }

    }


    // ----------------------------------------------- LOG SERVER ----------------------------------------------------

    private void sendLog(String log) {
        // Posts a JSON object with type and log fields to the tracker endpoint asynchronously with
        // a new OkHttp client; success and failure are only logged, and nothing is retried.
        addToLog("sendLog", "request");
        JSONObject postdata = new JSONObject();
        try {
            postdata.put("type", "driverapp");
            postdata.put("log", log);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is sent as UTF-8 JSON; if filling the object fails, the object is still sent
        // with whatever fields were set.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, postdata.toString());

        Request request = new Request.Builder()
                .url("https://tracker.example/api/v1/tracker/event")
                .post(body)
                .build();


        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                addToLog("sendLog", "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                addToLog("sendLog", "onResponse");
            }
        });


    }


    // --------------------------------------------- EVENTS ----------------------------------------------------------

    private void rejectTripByUser(TripResponse trip) {
        // The rejection goes by MQTT publish rather than REST and carries the fixed code 218.
        BodyRejectMqtt bodyReject = new BodyRejectMqtt(userInfo.getToken(),
                userInfo.getDriverId(),
                userInfo.getDriverId(),
                trip.getTripId(),
                218);
        publishServer(new Gson().toJson(bodyReject));
    }

    private void acceptTrip() {
        // Accept, arrive and start all send the current trip with a status value and an empty
        // cancel reason (0 and ""), through the REST delegate; each needs a current trip.
        TripResponse trip = G.DATA_FIELD.getTrip();

        BodyTripMqtt mqttTripBody = new BodyTripMqtt(userInfo.getToken(),
                userInfo.getDriverId(),
                userInfo.getDriverId(),
                trip.getRiderId(),
                trip.getTripId(),
                TripStatusEnum.TS_ACCEPT.getValue()
                , 0, "");

        Gson gson = new Gson();

        publishServerApi(gson.toJson(mqttTripBody));


    }

    private void arriveTrip() {
        TripResponse trip = G.DATA_FIELD.getTrip();
        BodyTripMqtt mqttTripBody = new BodyTripMqtt(userInfo.getToken(),
                userInfo.getDriverId(),
                userInfo.getDriverId(),
                trip.getRiderId(),
                trip.getTripId(),
                TripStatusEnum.TS_ARRIVE.getValue()
                , 0, "");
        Gson gson = new Gson();

        publishServerApi(gson.toJson(mqttTripBody));
    }

    private void startTrip() {
        TripResponse trip = G.DATA_FIELD.getTrip();
        BodyTripMqtt mqttTripBody = new BodyTripMqtt(userInfo.getToken(),
                userInfo.getDriverId(),
                userInfo.getDriverId(),
                trip.getRiderId(),
                trip.getTripId(),
                TripStatusEnum.TS_START.getValue()
                , 0, "");
        Gson gson = new Gson();

        publishServerApi(gson.toJson(mqttTripBody));
    }

    private void finishTrip(String signerName) {

        TripResponse trip = G.DATA_FIELD.getTrip();
        Object mqttTripBody;


        Gson gson = new Gson();

        // Loading trips also carry the image returned as base64 by ImageUtils and the signer's
        // name; any other trip sends the plain completion body.
        boolean isLoadTrip = trip.isLoading();

        if (isLoadTrip) {
            mqttTripBody = new BodyTripCompleteMqtt(userInfo.getToken(),
                    userInfo.getDriverId(),
                    userInfo.getDriverId(),
                    trip.getRiderId(),
                    trip.getTripId(),
                    TripStatusEnum.TS_COMPLETE.getValue()
                    , 0, ""
                    , ImageUtils.getInstance().getImageBase64()
                    , signerName
            );
        } else {
            mqttTripBody = new BodyTripMqtt(userInfo.getToken(),
                    userInfo.getDriverId(),
                    userInfo.getDriverId(),
                    trip.getRiderId(),
                    trip.getTripId(),
                    TripStatusEnum.TS_COMPLETE.getValue()
                    , 0, "");
        }
        publishServerApi(gson.toJson(mqttTripBody));
    }


    private void fillDataFromOnTrip(TripResponse tripResponse) {

        // A fresh state field replaces the stored one, so flags from the earlier trip state do not
        // carry over; a null status throws from the string switch, and the caller's catch logs it.
        TripStateField tripStateField = new TripStateField();
        tripStateField.setTripId(tripResponse.getTripId());

        switch (tripResponse.getStatus()) {
            case "TS_ARRIVE":
            case "TS_ACCEPT":
            case "TS_START":
                tripStateField.setTripAccept(true);
                break;
            case "TS_COMPLETE":
                // A completed trip is only flagged complete while it is still unrated.
                if (!tripResponse.isRated()) {
                    tripStateField.setTripComplete(true);
                }
                break;
            case "TS_CANCELED":
                tripStateField.setTripCanceled(true);
                // The cancel is only shown when it was neither already seen nor made by the
                // driver.
                if (!tripResponse.isCancelSeen() && !tripResponse.isCancelFromDriver()) {
                    tripStateField.setNeedShowCancel(true);
                }


        }

        G.DATA_FIELD.setTripStateField(tripStateField);
    }


    // --------------------------------------------- OTTO ----------------------------------------------------------

    @Subscribe
    public void answerAvailable(OttoToken ottoToken) {
        // Otto calls this on the posting thread for every OttoToken, including those this service
        // posts itself; actions without a case are ignored.
        switch (ottoToken.getAction()) {
            case MQTT_REQ_TRIP_REJECT_BY_USER_TIMER:
            case MQTT_REQ_TRIP_REJECT_BY_USER:

                final TripResponse trip = G.DATA_FIELD.getTrip();
                // The rejection is published first, then the current trip is removed from the
                // queue; the show flags are left for MQTT_REQ_READY_FOR_TRIP to clear.
                rejectTripByUser(trip);
                removeTrip(G.DATA_FIELD.getTrip().getTripId());
                break;

            case MQTT_REQ_READY_FOR_TRIP:

                // Clears the show flags, prunes expired trips and shows the next queued one; with
                // an empty queue the current trip is cleared.
                G.DATA_FIELD.setTripSuggestShow(false);
                IS_TRIP_SUGGEST_SHOW = false;

                checkForRemoveTrip();
                if (tripList.size() > 0) {
                    checkSendToUi();
                } else {
                    G.DATA_FIELD.setTrip(null);
                }


                break;
            case UPDATE_USER_INFO:
                userInfo = G.DATA_FIELD.getUserInfo();

                break;

            case MQTT_REQ_TRIP_ACCEPT_BY_USER:
                acceptTrip();
                break;
            case MQTT_REQ_CANCEL_TRIP:
                cancelTrip((TripCanceled) ottoToken.getObject());
                break;
            case MQTT_REQ_CHAT_ACK:
                // The ack carries an empty message and needs a current trip for its id.
                ChatBodyModel chatBody = new ChatBodyModel(userInfo.getToken(),
                        G.DATA_FIELD.getTrip().getTripId(),
                        userInfo.getDriverId(),
                        userInfo.getDriverId(),
                        "",
                        TripStatusEnum.TS_CHAT_ACK.getValue());

                sendMessageAck(chatBody);
                break;
            case MQTT_REQ_CHAT:
                String strMessage = (String) ottoToken.getObject();

                // An empty or null message is ignored and nothing is sent.
                if (TextUtils.isEmpty(strMessage)) {
                    return;
                }

                ChatBodyModel chatBody2 = new ChatBodyModel(userInfo.getToken(),
                        G.DATA_FIELD.getTrip().getTripId(),
                        userInfo.getDriverId(),
                        userInfo.getDriverId(),
                        strMessage,
                        TripStatusEnum.TS_CHAT.getValue());

                sendMessage(chatBody2);
                break;

            case MQTT_REQ_TRIP_ARRIVE:
                arriveTrip();
                break;
            case MQTT_REQ_TRIP_START:
                startTrip();
                break;
            case MQTT_REQ_TRIP_FINISH:

                // The token's object is the signer's name, which finishTrip sends only for loading
                // trips.
                finishTrip((String) ottoToken.getObject());
                break;
        }
    }

}
