/*
 * App-wide static values shared across the driver client: marker image addresses, an app id, a
 * payment bundle key and request code, and a few mutable settings.
 */
package ir.veldelor.driver.api;

public class ApiConstant {

    /**
     * HTTP_URL, DRIVER_ID and isAnimateEnable are not final, so any code may reassign them at
     * runtime.
     */
    public static String HTTP_URL = "http://";

    public static String DRIVER_ID = "0";

    public static final String IMAGE_MARKER_FLAG = "https://uupload.ir/files/a40l_ic_marker_middle.png";
    public static final String IMAGE_MARKER_START = "https://cdn.pbrd.co/images/GTUeSgo.png";
    public static final String IMAGE_MARKER_END = "https://cdn.pbrd.co/images/GTUfn1f.png";

    public static final String APP_ID="141";

    public final static String BUNDLE_PAYMENT_KEY = "PAYMENT_RESULT";
    public final static int ASAN_PARDAKHT_REQUEST_CODE = 10;

    public static boolean isAnimateEnable = false;

}
