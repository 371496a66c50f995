/*
 * Base class for the Robolectric tests. Before each test it pins Joda-Time's clock to noon on a
 * fixed day and takes the KalizaApp instance, and after each test it gives the clock back. Its
 * helpers read views, colours and drawable resources and drive the main looper.
 */
package af.bluesonic.kaliza;

import static org.robolectric.Shadows.shadowOf;

import af.bluesonic.kaliza.components.KalizaApp;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app as Robolectric hosts it, on a fixed day: 2026-12-12, which is Saturday 21 Qaws 1405.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {
    protected KalizaApp app;

    @Before
    public void fixToday() {
        // Only Joda-Time's clock is fixed here; java.util.Calendar still reads the real clock.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 12, 12, 0).getMillis());
        app = (KalizaApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void freeClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** Chooses a language as the settings screen stores it: 0 Dari, 1 Pashto, 2 English. */
    protected void setLanguage(int lang) {
        // commit writes synchronously, so the app sees the new language before the next line of
        // the test runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("lang", String.valueOf(lang)).commit();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected int color(int colorRes) {
        return app.getResources().getColor(colorRes);
    }

    protected static int drawableRes(Drawable drawable) {
        // Robolectric records the resource id each drawable was made from, which lets tests
        // compare backgrounds by resource.
        return shadowOf(drawable).getCreatedFromResId();
    }
}
