/*
 * start and onResume mark the moment the game came to the foreground, and onPause adds the span
 * since then to the stored total; resumed at 10,000 ms and paused at 25,000 ms adds 15,000.
 */
package core;

import app.params.ParamKeys;
import app.support.PrefsUtil;

/**
 * Adds up the time the game spends in the foreground, in milliseconds, under
 * ParamKeys.ELAPSED_TIME, which the ad checks read as the protection time.
 */
public class LifecycleTracker {
    private long resumedAt;

    public void start() {
        resumedAt = System.currentTimeMillis();
    }

    public void onResume() {
        resumedAt = System.currentTimeMillis();
    }

    public void onPause() {
        if (resumedAt > 0) {
            PrefsUtil.putLong(ParamKeys.ELAPSED_TIME, PrefsUtil.getLong(ParamKeys.ELAPSED_TIME) + System.currentTimeMillis() - resumedAt);
            // Zeroing keeps a second pause without a resume from counting the same span again.
            resumedAt = 0;
        }
    }
}
