/*
 * Converts dp to pixels, computes the compass bearing between two map points, formats amounts with
 * thousands separators, posts the app's message notification and builds a one-line description of
 * the app and device. Each method is static and works only from its arguments, the context and
 * build constants. Only the notification helper changes system state.
 */
package ir.veldelor.driver.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.maps.model.LatLng;

import ir.veldelor.driver.BuildConfig;
import ir.veldelor.driver.R;

import java.util.Locale;

/**
 * Small shared helpers: sizes, bearings, money text, notifications and the app's description.
 */
public class Utils {

    private static final String MESSAGE_CHANNEL_ID = "MESSAGE_CHANNEL";
    private static final int MESSAGE_NOTIFICATION_ID = 1002;

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: at density 2.0, 1.3dp is 2.6 and gives 3.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Initial bearing from one point to another, in degrees from north, 0 to 360.
     */
    public static double getBearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLon = Math.toRadians(to.longitude - from.longitude);
        // y and x are the east and north parts of the direction; from (0,0) to (0,1), y is
        // positive and x is 0, so atan2 gives 90, due east.
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        // atan2 returns -180 to 180; adding 360 and taking the remainder turns a westward -90 into
        // 270 and leaves 90 as 90.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * Groups the digits by thousands: 1250000 gives "1,250,000".
     */
    public static String getCurrencySeprated(long amount) {
        // Locale.US keeps the comma and ASCII digits whatever the device's language; a negative
        // amount keeps its sign, so -1500 gives "-1,500".
        return String.format(Locale.US, "%,d", amount);
    }

    public static void showNotification(Context context, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a notification needs a channel. Creating one with an id that
            // already exists is allowed on every call, and the app name becomes the channel's
            // visible name.
            manager.createNotificationChannel(new NotificationChannel(MESSAGE_CHANNEL_ID, appName,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed id makes each message replace the previous one instead of stacking.
        // BigTextStyle lets a long message expand, and auto-cancel removes it once tapped.
        manager.notify(MESSAGE_NOTIFICATION_ID, new NotificationCompat.Builder(context, MESSAGE_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(appName)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .build());
    }

    /**
     * The app's version and the device, sent to the server once the driver is loaded.
     */
    public static String getAppInfo(Context context) {
        return "package:" + context.getPackageName()
                + ", versionName:" + BuildConfig.VERSION_NAME
                + ", versionCode:" + BuildConfig.VERSION_CODE
                + ", android:" + Build.VERSION.RELEASE
                + ", sdk:" + Build.VERSION.SDK_INT
                + ", device:" + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
