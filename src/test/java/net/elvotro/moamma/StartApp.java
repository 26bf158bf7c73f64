/*
 * Builds the launcher activity from Flow.launchIntent under Robolectric with native graphics, then
 * runs the main looper until delayed and background-posted work has had time to finish. Only after
 * that does it draw the window's decor view into an ARGB bitmap and write that bitmap out as a PNG
 * file.
 */
package net.elvotro.moamma;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does, prints its log lines and saves a picture of its screen to
 * target/screens/main.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This is set before the activity is built, so log lines written during its creation are
        // printed too.
        ShadowLog.stream = System.out;
        Intent launch = Flow.launchIntent();
        // A null component would throw here, and asSubclass throws ClassCastException if the named
        // class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and have a size before drawing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // This moves the paused main looper's clock 1.2 s forward, so messages posted with delays
        // inside that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // the images load in the background
        for (int i = 0; i < 20; i++) {
            // Real sleeps give background threads time to finish, and each idle() then runs what
            // they posted, about 2 s in all.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the laid-out width or height is zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
