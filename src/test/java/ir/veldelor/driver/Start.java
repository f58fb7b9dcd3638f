package ir.veldelor.driver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app from its launcher activity in its host, Robolectric, against
 * stubs/server, for start.seconds of real time, then saves a picture of the screen to start.png.
 * Not part of the test run; `-Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.setLocation(Double.parseDouble(System.getProperty("start.lat", "" + AppHost.LAT)),
                Double.parseDouble(System.getProperty("start.lon", "" + AppHost.LON)));
        System.out.println("start: stubs/server on 127.0.0.1:" + host.server.httpPort()
                + " (MQTT " + host.server.mqttPort() + ")");
        host.launch();
        if (System.getProperty("start.mobile") != null)
            host.logIn(System.getProperty("start.mobile"));
        host.run(Long.getLong("start.seconds", 20) * 1000);

        View screen = host.activity.get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: the screen reached is " + host.screen().getClass().getSimpleName()
                + " (" + G.DATA_FIELD.getCurrentAppState() + "); picture: " + png);
        host.close();
    }
}
