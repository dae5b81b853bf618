/*
 * Activity service used by DSWActivityBase.onCreate. initActivity stores the activity, handler,
 * callback and splash image, registers the activity with the adapter manager, starts the lifecycle
 * tracker, schedules delayed work, attaches a single process lifecycle observer, and finally runs
 * handleIntent on the launching intent. handleIntent only logs the parts of the intent's data URI.
 */
package com.norreren.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.support.StringUtil;

import com.norreren.util.debug.DSWDebug;

import app.callback.AdCallback;
import callback.MessageHandler;

public class DSWActivityInitializer extends AdSplashActivity  {
    private static DSWActivityLifecycleObserver lifecycleObserver;

    private static void logConfigError() {
        core.AdManager.getConfig().findConfigErrorLog();
    }

    @Override
    public void handleIntent(Intent intent, int label) {
        super.handleIntent(intent, label);
        try {
            DSWDebug.LogD("dsw_common", " handleIntent: ");
            // Nothing is logged unless the intent has a scheme and a data Uri.
            if (intent.getScheme() != null) {
                String action = intent.getAction();
                Uri data = intent.getData();
                if (data != null) {

                    DSWDebug.LogD("dsw_common", "scheme: ", data.getScheme());

                    DSWDebug.LogD("dsw_common", "host: ", data.getHost());

                    DSWDebug.LogD("dsw_common", "path: ", data.getPath());

                    DSWDebug.LogD("dsw_common", "queryString: ", data.getQuery());

                    DSWDebug.LogD("dsw_common", "queryParameter: ", data.getQueryParameter("param"));

                    String url = data.getQuery();
                }
            }
        } catch (Exception error) {
            DSWDebug.LogE("dsw_common", error);
        }
    }

    public void initActivity(Activity activity, MessageHandler messageHandler, AdCallback resumeCallback) {
        this.setActivity(activity);
        this.messageHandler = messageHandler;
        this.resumeCallback = resumeCallback;
        // Set before anything else here reads it.
        this.splashImageRes = com.norreren.app.R.drawable.dsw_splash;
        core.AdManager.getAdapterManager().handleActivity(getActivity());
        core.AdManager.getLifecycleTracker().start();
        // Logging is configured only while the adapter manager is not yet initialized.
        if (!core.AdManager.getAdapterManager().isInitialized()) {
            initLogging();
        }
        // Message 1000 is sent after 1 s, the config error log is written at 1.5 s, and message
        // 6100 is sent at 3 s.
        core.AdManager.getScheduler().sendMessageDelayed(1000, 1000 * 1L);
        core.AdManager.getScheduler().postDelayed(DSWActivityInitializer::logConfigError, 1500 * 1L);
        core.AdManager.getScheduler().sendMessageDelayed(6100, 3000 * 1L);
        String alternatePlaceId = core.AdManager.getConfig().getOtherString("fdfb2f65a9af507beeb13fd9b42d7e29");
        if (!StringUtil.isNullOrEmptyMarker(alternatePlaceId)) {
            // Set only when the alternate place id is present and not empty.
            hasAlternatePlaceId = true;
        }

        // When the launching intent carries a google.message_id extra, as a Firebase Cloud
        // Messaging notification tap does, message 6401 is sent after 1 s.
        BaseBundle extras =activity.getIntent().getExtras();
        if (extras!=null) {
            if (extras.containsKey("google.message_id")) {
                core.AdManager.getScheduler().sendMessageDelayed(6401, 1000*1L);
            }
        }
        // The process lifecycle gets one observer, however often the activity is created.
        if (lifecycleObserver == null) {
            // Stored in a static field, so it outlives individual activity instances in the
            // process.
            lifecycleObserver = new DSWActivityLifecycleObserver();
            ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        }
        // Uses label 1, the same label that onNewIntent passes.
        Activity currentActivity=getActivity();
        if (currentActivity!=null) {
            Intent currentIntent=currentActivity.getIntent();
            handleIntent(currentIntent, 1);

        }
    }
}
