package ir.veldelor.driver.utility;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Holds one image, as Base64 text, until it is sent or cleared (the signature of a load trip).
 */
public class ImageUtils {

    private static ImageUtils instance;
    private String imageBase64;

    public static ImageUtils getInstance() {
        if (instance == null)
            instance = new ImageUtils();
        return instance;
    }

    public void setImageBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        imageBase64 = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void clearImageBase64() {
        imageBase64 = null;
    }
}
