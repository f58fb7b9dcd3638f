package ir.veldelor.driver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.squareup.otto.Bus;

import ir.veldelor.driver.api.models.DataField;

/**
 * The application: holds the app-wide context, the shared DataField, the current activity, the
 * screen height and the one event bus.
 */
public class G extends Application {

    public static Context context;
    public static DataField DATA_FIELD = new DataField();
    public static Activity activity;
    /**
     * Screen height in pixels.
     */
    public static int SIZE_FULL;

    private static final Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SIZE_FULL = getResources().getDisplayMetrics().heightPixels;
    }
}
