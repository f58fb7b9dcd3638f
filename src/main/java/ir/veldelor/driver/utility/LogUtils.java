package ir.veldelor.driver.utility;

import android.util.Log;

import ir.veldelor.driver.BuildConfig;

/**
 * Logcat output: debug lines in debug builds only, errors always.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
