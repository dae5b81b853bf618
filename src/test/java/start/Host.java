/*
 * Runs one Robolectric test, either under a JUnit runner or through main, which prints each
 * failure's trace and exits with status 0 on success and 1 otherwise. The test does not name an
 * activity class. It resolves a MAIN/LAUNCHER intent within the app's own package, calls the
 * launched instance's renderView by reflection, and idles the main looper. Only then does it read
 * UnityPlayer.messages, so messages posted during startup are counted.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): the Android host's part only. Under Robolectric it launches the manifest's
 * launcher activity, lets the game render its view as the engine does once loaded, runs the main
 * looper through the startup messages, prints the program's log and what the Unity stand-in
 * received, then finishes the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Routes android.util.Log output, which Robolectric captures through ShadowLog, to
        // standard output so the program's log appears with the run.
        ShadowLog.stream = System.out;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null when the manifest declares no matching launcher activity, and
        // the next line would then throw NullPointerException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        System.out.println("== launching " + activityClass.getName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is resumed before renderView is called.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, launch).setup();
        // getMethod finds only public methods, so renderView must be a public no-argument method
        // of the launched class or the test fails with NoSuchMethodException.
        activityClass.getMethod("renderView").invoke(controller.get());
        // Advances Robolectric's clock by four seconds and runs the main-looper tasks due by then,
        // so delayed startup messages arrive before the count is read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        System.out.println("== the Unity stand-in received " + UnityPlayer.messages.size() + " message(s)");
        for (String[] m : UnityPlayer.messages) {
            System.out.println("   " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
        controller.pause().stop().destroy();
        System.out.println("== finished");
    }
}
