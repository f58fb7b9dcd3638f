package ir.veldelor.driver;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "ir.chista.veldelor.driver";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "product";
    public static final int VERSION_CODE = 22;
    public static final String VERSION_NAME = "4.4.1";
    public static final String BASE_URL = "https://api.app.example/api/v1/";
    public static final String CAPTCHA_BASE_URL = "https://sso.app.example/v1/";
    public static final String LOGIN_BASE_URL = "https://api.app.example/api/v1/";
    public static final String PAYMENT_URL = "https://app.example/";
    public static final String IMAGE_URL = "https://app.example/";
    public static final String HK = "";
}
