package ir.veldelor.driver;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "ir.chista.veldelor.driver";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "product";
    public static final int VERSION_CODE = 22;
    public static final String VERSION_NAME = "4.4.1";
    // These URLs take the system property named, so a run can point them at another server.
    public static final String BASE_URL = System.getProperty("veldelor.base_url", "https://api.app.example/api/v1/");
    public static final String CAPTCHA_BASE_URL = System.getProperty("veldelor.captcha_base_url", "https://sso.app.example/v1/");
    public static final String LOGIN_BASE_URL = System.getProperty("veldelor.login_base_url", "https://api.app.example/api/v1/");
    public static final String PAYMENT_URL = System.getProperty("veldelor.payment_url", "https://app.example/");
    // The page Connectivity probes to tell whether the internet is reachable.
    public static final String NETWORK_CHECK_URL = System.getProperty("veldelor.network_check_url", "https://www.google.com");
    public static final String IMAGE_URL = "https://app.example/";
    public static final String HK = "";
}
