/*
 * Measures how long the whole app process stays paused and, on resume, passes the elapsed
 * milliseconds to the activity service's showAd. Example: a pause at 10000 ms and a resume at
 * 40000 ms call showAd(30000). Pauses that begin while isScreenLaunched() is true are not timed,
 * and every resume clears paused.
 */
package com.norreren.activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.norreren.util.debug.DSWDebug;

public class DSWActivityLifecycleObserver implements DefaultLifecycleObserver {
    /**
     * Reset to 0 after each timed resume.
     */
    long pauseStartMillis = 0;
    long resumeMillis = 0;
    boolean paused = false;
    @Override
    public void onDestroy(LifecycleOwner owner) {
        DSWDebug.LogD("dsw_common", "DSWActivityLifecycleObserver onDestroy");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DSWDebug.LogD("dsw_common", "DSWActivityLifecycleObserver onPause");
        // Pauses that happen while a screen is launched, such as after launchIntent opened another
        // screen, are not timed.
        if (!core.AdManager.getActivityService().isScreenLaunched()) {
            pauseStartMillis = System.currentTimeMillis();
            paused = true;
        }
    }
    @Override
    public void onResume(LifecycleOwner owner) {
        DSWDebug.LogD("dsw_common", "DSWActivityLifecycleObserver onResume");
        // When the pause was skipped, no showAd call is made for this resume.
        if (paused) {
            resumeMillis = System.currentTimeMillis();

            long elapseMillis = resumeMillis - pauseStartMillis;
            core.AdManager.getActivityService().showAd(elapseMillis);
            pauseStartMillis = 0;
        }
        paused = false;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DSWDebug.LogD("dsw_common", "DSWActivityLifecycleObserver onStart");

    }
}
