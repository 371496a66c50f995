package af.bluesonic.kaliza;

import af.bluesonic.kaliza.components.MonthActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric hosts the app as Android would, launching MonthActivity with the
 * KalizaApp of the manifest, and the month screen is drawn to target/start/month.png.
 * Run with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /**
     * Lets the launch run outside the test phase; the exit status is 1 if any test failed.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // setup() takes the activity through create, start, resume and visible.
        MonthActivity activity = Robolectric.buildActivity(MonthActivity.class).setup().get();
        // The drawer opens by itself on the first launch; the user closes it with back.
        activity.onBackPressed();
        // Runs the main looper's tasks due within two seconds, so the drawer's close and other
        // delayed posts finish before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = activity.getWindow().getDecorView();
        // 720 x 1280 px is the 360 x 640 dp of the qualifiers at xhdpi's density of 2.
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Without measure and layout the decor view has no size and draws nothing.
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The closing drawer moves while it is drawn, as on a device's frames: the first frame
        // settles it, the second shows the screen.
        root.draw(canvas);
        root.draw(canvas);
        File out = new File("target/start/month.png");
        // Creates target/start when it does not exist yet.
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        // Closes the file even if compress throws.
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            stream.close();
        }
        System.out.println("Wrote " + out.getAbsolutePath());
    }
}
