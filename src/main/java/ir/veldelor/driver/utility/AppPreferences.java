/*
 * Stores app settings and the signed-in user's data in one private SharedPreferences file. A
 * single instance is created lazily from G.context and shared by every static accessor, so each
 * getter and setter reads and writes the same file. Every put writes through the one editor and
 * commits at once. Objects and the mobile number are stored as Gson JSON strings and decoded on
 * read. Unset numbers read as 0, unset booleans as false, unset sets as empty and unset JSON
 * values as null.
 */
package ir.veldelor.driver.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.models.user.DriverInfoModel;
import ir.veldelor.driver.classes.UserLocation;

import java.util.HashSet;

public class AppPreferences {
    public static String PREF_COOKIE = "cookies";
    public static String PREF_MOBILE = "mobile";
    public static String PREF_IS_LOGIN = "IsLogin";
    public static String PREF_USER_LOCATION = "userLastLocation";
    public static String PREF_USER_INFO = "userInfo";
    public static String DRIVER_IS_TRAFFIC = "Traffic";
    public static String PREF_USER_ASANPARDAKHT_REGISTERED = "userAsanPardakhtIsRegistered";
    public static String PREF_UPDATE_TIME = "prefUpdate";
    public static String PREF_CHAT_HISTORY = "chatHistory";
    public static String PREF_PERMISSION_GPS = "permGps";
    public static String PREF_PERMISSION_SMS = "permSms";
    public static String PREF_PERMISSION_AUDIO = "permAudio";
    public static String PREF_PERMISSION_STORAGE = "permStorage";

    private SharedPreferences appSharedPrefs;
    /**
     * A single editor is reused for every write, so any change queued on it, including clear, is
     * written by the next commit made by a put method.
     */
    public SharedPreferences.Editor prefsEditor;
    private static final String SP_MAIN = "SP_MAIN";
    /**
     * Created on first use by getMainPref and reused afterwards; there is no locking, so creation
     * relies on calls coming from one thread.
     */
    private static AppPreferences mainPref;

    private AppPreferences(Context context, String prefName) {
        this.appSharedPrefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    private static AppPreferences getMainPref() {
        if (mainPref == null)
            mainPref = new AppPreferences(G.context, SP_MAIN);
        return mainPref;
    }

    /**
     * Clears through the shared instance rather than this one. It only queues the removal on the
     * editor, so the file changes at the next commit; if mainPref was never created, the exception
     * is swallowed and nothing happens.
     */
    public void clear() {
        try {
            mainPref.prefsEditor.clear();
        } catch (Exception e) {

        }
    }


    //<editor-fold desc="Normal store">
    public boolean getBoolean(String serviceName, boolean defaultValue) {
        return appSharedPrefs.getBoolean(serviceName, defaultValue);
    }

    public void putBoolean(String serviceName, boolean value) {
        prefsEditor.putBoolean(serviceName, value);
        // commit writes synchronously and blocks until the value is on disk, so a later read from
        // another instance of the same file sees it.
        prefsEditor.commit();
    }

    public String getString(String name) {
        // A missing key reads as null; the JSON getters below pass this null to Gson, which
        // returns null instead of an object.
        return appSharedPrefs.getString(name, null);
    }

    public void putString(String name, String value) {
        prefsEditor.putString(name, value);
        prefsEditor.commit();
    }

    public int getInt(String name) {
        return appSharedPrefs.getInt(name, 0);
    }

    public void putInt(String name, int value) {
        prefsEditor.putInt(name, value);
        prefsEditor.commit();
    }

    public Long getLong(String name) {
        // The primitive 0 default is boxed to Long here, and the long getters below unbox it
        // again, so an unset key reads as 0.
        return appSharedPrefs.getLong(name, 0);
    }

    public void putLong(String name, Long value) {
        prefsEditor.putLong(name, value);
        prefsEditor.commit();
    }

    public HashSet<String> getHashSet(String name) {
        // The stored set comes back as a Set and is cast to HashSet; when the key is missing, the
        // new empty HashSet is returned.
        return (HashSet<String>) appSharedPrefs.getStringSet(name, new HashSet<String>());
    }

    public void putHashSet(String name, HashSet<String> value) {
        prefsEditor.putStringSet(name, value);
        prefsEditor.commit();
    }
    //</editor-fold>

    //<editor-fold desc="Custom">
    public static void setIsLogin(boolean isLogin) {
        getMainPref().putBoolean(PREF_IS_LOGIN, isLogin);
    }

    public static boolean isLogin() {
        return getMainPref().getBoolean(PREF_IS_LOGIN, false);
    }

    public static HashSet<String> getCookies() {
        return getMainPref().getHashSet(PREF_COOKIE);
    }

    public static void setCookies(HashSet<String> cookie) {
        getMainPref().putHashSet(PREF_COOKIE, cookie);

    }

    public static void setUserLocation(UserLocation uLocation) {
        getMainPref().putString(PREF_USER_LOCATION, new Gson().toJson(uLocation));
    }

    public static UserLocation getUserLocation() {
        return new Gson().fromJson(getMainPref().getString(PREF_USER_LOCATION), UserLocation.class);
    }

    public static void setUserInfo(DriverInfoModel user) {
        getMainPref().putString(PREF_USER_INFO, new Gson().toJson(user));
    }

    public static DriverInfoModel getUserInfo() {
        return new Gson().fromJson(getMainPref().getString(PREF_USER_INFO), DriverInfoModel.class);
    }

    public static void setUserMobile(String mobile) {
        // The number is stored as a JSON string, with quotes: abc is saved as "abc", so reading
        // this key with plain getString returns the quoted form.
        getMainPref().putString(PREF_MOBILE, new Gson().toJson(mobile));
    }

    public static String getUserMobile() {
        // Decodes the quoted JSON form written by setUserMobile; if nothing was saved, getString
        // gives null and this returns null.
        return new Gson().fromJson(getMainPref().getString(PREF_MOBILE), String.class);
    }

    public static boolean getIsTraffic() {
        return getMainPref().getBoolean(DRIVER_IS_TRAFFIC, false);
    }

    public static void setIsTraffic(boolean isTraffic) {
        getMainPref().putBoolean(DRIVER_IS_TRAFFIC, isTraffic);
    }

    public static boolean isAsanPardakhtRegistered() {
        return getMainPref().getBoolean(PREF_USER_ASANPARDAKHT_REGISTERED, false);
    }

    public static void setAsanPardakhtRegistered(boolean isRegistered) {
        getMainPref().putBoolean(PREF_USER_ASANPARDAKHT_REGISTERED, isRegistered);
    }

    public static void setUpdateTime(long time) {
        getMainPref().putLong(PREF_UPDATE_TIME, time);
    }

    public static long getUpdateTime() {
        return getMainPref().getLong(PREF_UPDATE_TIME);
    }

    public static void setPermissionGPS(long value) {
        // Each permission value is stored as a long under its own key and reads as 0 until it has
        // been set.
        getMainPref().putLong(PREF_PERMISSION_GPS, value);
    }

    public static long getPermissionGPS() {
        return getMainPref().getLong(PREF_PERMISSION_GPS);
    }

    public static void setPermissionSms(long value) {
        getMainPref().putLong(PREF_PERMISSION_SMS, value);
    }

    public static long getPermissionSms() {
        return getMainPref().getLong(PREF_PERMISSION_SMS);
    }

    public static void setPermissionAudio(long value) {
        getMainPref().putLong(PREF_PERMISSION_AUDIO, value);
    }

    public static long getPermissionAudio() {
        return getMainPref().getLong(PREF_PERMISSION_AUDIO);
    }

    public static void setPermissionStorage(long value) {
        getMainPref().putLong(PREF_PERMISSION_STORAGE, value);
    }

    public static long getPermissionStorage() {
        return getMainPref().getLong(PREF_PERMISSION_STORAGE);
    }
    //</editor-fold>
}
