/*
 * Saves and loads through one file chosen by the setters, which return this for chaining. save and
 * load both resolve the path with getFile, so load finds a bitmap only under the same directory
 * and file name that save used. Errors in save are printed and not thrown.
 */
package ir.veldelor.driver.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves and loads a bitmap as a PNG file in a private directory of the app.
 */
public class ImageSaver {

    private Context context;
    /**
     * context.getDir creates this directory when it does not exist yet.
     */
    private String directoryName = "images";
    /**
     * While the name is empty, save does nothing and load returns null.
     */
    private String fileName = "";

    public ImageSaver(Context context) {
        this.context = context;
    }

    public ImageSaver setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public void save(Bitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(fileName))
            return;
        // try-with-resources closes the stream even when compress throws, and an existing file of
        // that name is overwritten.
        try (FileOutputStream out = new FileOutputStream(getFile())) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when no file of that name was saved.
     */
    public Bitmap load() {
        if (TextUtils.isEmpty(fileName))
            return null;
        File file = getFile();
        // The existence check avoids decoding a missing path; decodeFile can still return null for
        // a file it cannot decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    private File getFile() {
        return new File(context.getDir(directoryName, Context.MODE_PRIVATE), fileName);
    }
}
