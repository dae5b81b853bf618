/*
 * Tests three support pieces. DSWThreadPool runs tasks on threads whose names begin with the
 * task's label. PrefsUtil reads and writes the "dsw_game_prefs" file and falls back to defaults
 * when no application is set. PrivacyGroupRestrictions merges restriction levels and runs the one
 * callback that matches its level.
 */
package foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.support.PrefsUtil;
import com.norreren.pool.thread.DSWThreadPool;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import privacy.PrivacyGroupRestrictions;
import privacy.PrivacyGroupRestrictions.RestrictionLevel;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    @Test
    public void threadPoolRunsTasksOnThreadsNamedByLabel() throws Exception {
        // A thread-safe list, because both pool threads add to it at the same time.
        List<String> names = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(2);
        for (String label : new String[]{"load", "save"}) {
            // Thread names start with "label(pool-"; the latch waits up to 5 seconds for both
            // tasks to finish.
            DSWThreadPool.Submit(label, () -> { names.add(Thread.currentThread().getName()); done.countDown(); });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(names.stream().anyMatch(n -> n.startsWith("load(pool-")));
        assertTrue(names.stream().anyMatch(n -> n.startsWith("save(pool-")));
    }

    @Test
    public void prefsLiveInTheFileTheConfigNames() {
        // The value lands in the same "dsw_game_prefs" file that the config's other section names,
        // read here directly through SharedPreferences.
        PrefsUtil.putInt("launches", 3);
        PrefsUtil.putString("name", "joe");
        assertEquals(3, core.AdManager.getInstance().getApplication()
                .getSharedPreferences("dsw_game_prefs", Context.MODE_PRIVATE).getInt("launches", 0));
        assertEquals("joe", PrefsUtil.getString("name"));
        // A missing key gives the supplied default, 7, boxed as a Long.
        assertEquals(Long.valueOf(7), PrefsUtil.getLongOr("missing", 7));
        // with no application yet, the default file gives its empty default
        android.app.Application app = core.AdManager.getActivityService().getApplication();
        // The application is nulled to reach the no-application branch and is restored in finally,
        // so later tests still have prefs.
        core.AdManager.getActivityService().setApplication(null);
        try {
            assertEquals("", PrefsUtil.getDefaultString("name"));
        } finally {
            core.AdManager.getActivityService().setApplication(app);
        }
    }

    @Test
    public void privacyLevelsMergeAndRunOneCallbackPerLevel() {
        // The default object runs the suppress callback; merged with maskAll it reports MASK, and
        // MASK merged with passAll reports PASS.
        PrivacyGroupRestrictions merged = new PrivacyGroupRestrictions().merge(PrivacyGroupRestrictions.Companion.maskAll());
        assertEquals(RestrictionLevel.MASK, merged.getNetwork());
        assertEquals(RestrictionLevel.PASS, merged.merge(PrivacyGroupRestrictions.Companion.passAll()).getDemographics());
        StringBuilder ran = new StringBuilder();
        // The merged object still runs the mask callback after merge was called on it, so merge
        // leaves its receiver unchanged. The default runs suppress, and runPassOrMask runs neither
        // of its callbacks on the default, which gives "masksuppress".
        merged.runByLevel(() -> ran.append("pass"), () -> ran.append("mask"), () -> ran.append("suppress"));
        new PrivacyGroupRestrictions().runByLevel(() -> ran.append("pass"), () -> ran.append("mask"), () -> ran.append("suppress"));
        new PrivacyGroupRestrictions().runPassOrMask(() -> ran.append("pass"), () -> ran.append("mask"));
        assertEquals("masksuppress", ran.toString());
    }
}
