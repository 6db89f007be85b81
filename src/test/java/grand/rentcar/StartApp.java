/*
 * Starts the server and runs the app from its launcher as on a first run, then records where it
 * lands. The texts of the screen it reaches go to standard output, and a rendering of its window
 * goes to target/start.png. Native graphics mode is what gives PixelCopy real pixels to copy.
 */
package grand.rentcar;

import static grand.rentcar.Harness.follow;
import static grand.rentcar.Harness.idleUntil;
import static grand.rentcar.Harness.texts;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import grand.rentcar.views.activities.AdsActivity;
import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The start command (README): starts the stand-in server, runs the app from its launcher, taps
 * English, follows it through AdsActivity to MainActivity, prints the texts of the screen it reaches
 * and saves target/start.png. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Harness.startServer();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.findViewById(R.id.tv_splash_screen_english).performClick();
        MainActivity main = follow(follow(splash, AdsActivity.class), MainActivity.class);
        // Waiting for more than four texts on the window means the first screen's data has
        // arrived, not just its layout.
        idleUntil("the first screen's data", () -> texts(main.getWindow().getDecorView()).size() > 4);

        System.out.println("---- " + Harness.current(main).getClass().getSimpleName() + " ----");
        texts(main.getWindow().getDecorView()).forEach(System.out::println);

        // The render mode property is set before the copy is requested, so it is in place when
        // PixelCopy runs.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        AtomicReference<Integer> result = new AtomicReference<>();
        // PixelCopy reports its result code through a handler on the main looper, which the test
        // drives itself, so it idles until the callback has set the result.
        PixelCopy.request(main.getWindow(), bitmap, result::set, new Handler(Looper.getMainLooper()));
        idleUntil("the screenshot", () -> result.get() != null);
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: " + png.getAbsolutePath());
        // Runs any tasks still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
