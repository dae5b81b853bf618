/*
 * Activity-level service that keeps the current activity weakly, starts screens for it, and
 * forwards activity results, new intents and lifecycle events to adapters that AdManager's adapter
 * manager looks up by key. launchIntent records the request code and raises screenLaunched through
 * AdManager.getActivityService() before it starts anything. onActivityResult uses the recorded
 * code to route play-games results, then resets it. onResume clears screenLaunched again, and
 * DSWActivityLifecycleObserver reads the flag to decide whether a pause gets timed.
 */
package com.norreren.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import app.event.AnalyticsProvider;
import app.params.PlaybackState;

import com.norreren.adapter.AdapterBase;
import com.norreren.adapter.LibInfo;
import com.norreren.util.debug.DSWDebug;

import core.AdManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

import pay.google.BasePayManager;

public abstract class ActivityServiceBase extends LibInfo {
    /**
     * A weak reference does not keep the activity alive, so getActivity() returns null once it has
     * been collected or was never set.
     */
    private WeakReference activityRef;
    protected Application application;
    protected boolean splashAdEnabled = true;
    protected callback.MessageHandler messageHandler;
    protected app.callback.AdCallback resumeCallback;
    protected boolean pendingRelaunch = false;
    protected boolean hasAlternatePlaceId = false;
    /**
     * Updated by onPause, onResume and onStop; onStart leaves it unchanged.
     */
    protected PlaybackState lifecycleState = PlaybackState.Resume;
    private ActivityResultLauncher resultLauncher;
    /**
     * -1 means no pending request; it is overwritten on every launchIntent but reset only after a
     * play-games request code.
     */
    protected int lastRequestCode = -1;
    protected boolean splashImageSet;
    protected int splashImageRes;
    /**
     * Set true just before launchIntent starts any activity, and cleared after one of the
     * play-games request codes or on the next resume. While true, DSWActivityLifecycleObserver
     * does not time pauses.
     */
    private boolean screenLaunched = false;

    public void hideImageAfter(long delayMillis) {
    }

    public boolean isScreenLaunched() {
        return screenLaunched;
    }

    public void handleIntent(Intent intent, int label) {
    }

    /**
     * Debug logging, including the version name of the common library, is switched on only when
     * the app is debuggable.
     */
    public void initLogging() {
        if (DSWDebug.IsAppDebuggable()) {
            DSWDebug.SetDebug(true);
            logVersionName("dsw_common", "com.norreren.common.lib.BuildConfig");
        } else {
            DSWDebug.SetDebug(false);
        }
    }

    public Activity getActivity() {
        return this.activityRef != null ? (Activity) this.activityRef.get() : null;
    }

    public Application getApplication() {
        return application;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public void startActivity(Intent intent, int requestCode) {
        this.launchIntent(intent, false, requestCode);
    }

    /**
     * The request code is recorded even when nothing ends up being launched, for example when
     * there is no result launcher or the activity is gone.
     */
    public void launchIntent(Intent intent, boolean forResult, int requestCode) {
        this.lastRequestCode = requestCode;
        // The result-launcher path ignores requestCode when launching; only lastRequestCode
        // remembers it for onActivityResult.
        if (forResult) {
            if (resultLauncher != null) {
                AdManager.getActivityService().setScreenLaunched(true);
                resultLauncher.launch(intent);
            }
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                // Example: launchIntent(i, false, 9003) calls startActivityForResult(i, 9003),
                // while a code of -1 uses a plain startActivity.
                if (requestCode == -1) {
                    AdManager.getActivityService().setScreenLaunched(true);
                    activity.startActivity(intent);
                } else {
                    AdManager.getActivityService().setScreenLaunched(true);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        }
    }

    public void setResultLauncher(ActivityResultLauncher resultLauncher) {
        this.resultLauncher = resultLauncher;
    }

    public void setApplication(Application app) {
        this.application = app;
    }

    public void setScreenLaunched(boolean launched) {
        this.screenLaunched = launched;
    }

    /**
     * The three checks are independent, so one result can reach several adapters, and the pay
     * adapter receives every result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DSWDebug.LogD("dsw_common", "OnActivityResult requestCode:", DSWDebug.LogStr(requestCode), ";resultCode:", DSWDebug.LogStr(resultCode));
        AdapterBase ap;
        // 99007 is matched on the incoming requestCode, unlike the play-games check that follows.
        if (requestCode == 99007) {
            ap = AdManager.getAdapterManager().getAdapter("dsw_google_play_core");
            if (ap != null) {
                ap.onActivityResult(requestCode, resultCode, data);
            }
        }
        // This check uses lastRequestCode, not requestCode, so results from the result launcher,
        // which arrive with code 0, still reach play games. Example: launchIntent(i, true, 9009),
        // then RESULT_OK gives onActivityResult(0, ...), and the adapter gets 9009, after which
        // the code is reset to -1 and screenLaunched is cleared.
        if (lastRequestCode == 9009 || lastRequestCode == 9003 || lastRequestCode == 9004 || lastRequestCode == 9005) {
            ap = AdManager.getAdapterManager().getAdapter("dsw_google_play_games");
            if (ap != null) {
                ap.onActivityResult(lastRequestCode, resultCode, data);
            }
            lastRequestCode = -1;
            AdManager.getActivityService().setScreenLaunched(false);
        }
        ap = AdManager.getAdapterManager().getAdapter("dsw_dukpay_pay");
        if (ap != null) {
            ap.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An exception from one adapter's onDestroy ends the loop, so the adapters after it are
     * skipped and the error is logged.
     */
    public void onDestroy() {
        try {
            DSWDebug.LogD("app onDestroy");
            try {
                for (Map.Entry sp : (Set<Map.Entry>) AdManager.getAdapterManager().getAdapters().entrySet()) {
                    DSWDebug.LogD("dsw_common", "app onDestroy ", (String) sp.getKey());
                    ((AdapterBase) sp.getValue()).onDestroy();
                }
            } catch (Exception error) {
                DSWDebug.LogE("dsw_common", new Exception("activity onDestroy " + error.getMessage()));
            }
            // Clearing happens after the inner catch, so the map is emptied even when an adapter
            // failed to destroy.
            AdManager.getAdapterManager().getAdapters().clear();
            AdManager.getAnalytics().notifyWithData(AnalyticsProvider.DSWFBCrashlytics, "80757e554526ab3e5485e088839dd37c", "activity service onDestroy");
        } catch (Exception error) {
            DSWDebug.LogE("dsw_common", error);
        }
    }

    /**
     * The intent goes to the fcm, RuStore-pay and Xsolla-pay adapters in that order, then to
     * handleIntent with label 1.
     */
    public void onNewIntent(Intent intent) {
        AdapterBase ap = AdManager.getAdapterManager().getAdapter("dsw_fcm");
        if (ap != null) {
            ap.onNewIntent(intent);
        }

        // Class.cast passes null through, but throws ClassCastException for an adapter that is not
        // a BasePayManager.
        ap = pay.google.BasePayManager.class.cast(AdManager.getAdapterManager().getAdapter("dsw_ru_store_pay"));
        if (ap != null) {
            ap.onNewIntent(intent);
        }

        ap = BasePayManager.class.cast(AdManager.getAdapterManager().getAdapter("dsw_xsolla_pay"));
        if (ap != null) {
            ap.onNewIntent(intent);
        }

        this.handleIntent(intent, 1);
    }

    /**
     * The lifecycle tracker is notified before the adapters; a failing adapter stops the loop and
     * is logged.
     */
    public void onPause() {
        this.lifecycleState = PlaybackState.Pause;
        AdManager.getLifecycleTracker().onPause();
        try {
            for (Map.Entry sp : (Set<Map.Entry>) AdManager.getAdapterManager().getAdapters().entrySet()) {
                DSWDebug.LogD("dsw_common", "app onPause ", (String) sp.getKey());
                ((AdapterBase) sp.getValue()).onPause();
            }
        } catch (Exception error) {
            DSWDebug.LogE("dsw_common", new Exception("Activity onPause " + error.getMessage()));
        }
    }

    /**
     * Mirrors onPause: the state and tracker are updated first, then each adapter in map order.
     */
    public void onResume() {
        this.lifecycleState = PlaybackState.Resume;
        AdManager.getLifecycleTracker().onResume();
        try {
            for (Map.Entry sp : (Set<Map.Entry>) AdManager.getAdapterManager().getAdapters().entrySet()) {
                DSWDebug.LogD("dsw_common", "app onResume ", (String) sp.getKey());
                ((AdapterBase) sp.getValue()).onResume();
            }
        } catch (Exception error) {
            DSWDebug.LogE("dsw_common", new Exception("Activity onResume " + error.getMessage()));
        }
        if (pendingRelaunch) {
            pendingRelaunch = false;
        }
        // Back from the screen that launchIntent opened, so later pauses are timed again.
        screenLaunched = false;
    }

    public void setImageVisible(boolean visible) {
    }

    /**
     * Unlike onPause and onResume, there is no try here, so an adapter exception propagates to the
     * activity's onStart.
     */
    public void onStart() {
        for (Map.Entry sp : (Set<Map.Entry>) AdManager.getAdapterManager().getAdapters().entrySet()) {
            DSWDebug.LogD("dsw_common", "app onStart ", (String) sp.getKey());
            ((AdapterBase) sp.getValue()).onStart();
        }
    }

    /**
     * Same as onStart without logging; exceptions propagate.
     */
    public void onStop() {
        this.lifecycleState = PlaybackState.Stop;
        for (Map.Entry sp : (Set<Map.Entry>) AdManager.getAdapterManager().getAdapters().entrySet()) {
            ((AdapterBase) sp.getValue()).onStop();
        }
    }
}
