/*
 * Starts the splash screen from the package's launcher intent and checks that its first content
 * view shows the app name. It then checks that the home screen is started at five seconds and not
 * before, and that the splash is finishing by then.
 */
package mg.ph.photoprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import mg.ph.photoprojector.Activities.Magic_Face_MainActivity;
import mg.ph.photoprojector.Activities.Magic_Face_SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashThenOpensHomeAfterFiveSeconds() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("mg.ph.photoprojector");
        Magic_Face_SplashActivity splash = Robolectric.buildActivity(Magic_Face_SplashActivity.class, launch).setup().get();
        TextView title = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), title.getText().toString());

        // The main looper's clock is advanced by hand: at 4900 ms no activity may have started
        // yet, which fixes the delay from below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // 100 more milliseconds reach 5000, where the home screen must have been started and the
        // splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Magic_Face_MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
