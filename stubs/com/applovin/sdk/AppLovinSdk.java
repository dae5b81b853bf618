// Stand-in for the AppLovin MAX SDK (not available here): one instance per process, initialized
// on request with its configuration, calling back on the main thread.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkConfiguration configuration;

    private AppLovinSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    /** The application context of the SDK; views built without a context use it. */
    public static Context context() {
        return instance.context;
    }

    /**
     * The configuration carries the country of the device's locale. The listener is called on
     * the main thread; an SDK key that is empty leaves the SDK uninitialized.
     */
    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        if (config.getSdkKey() == null || config.getSdkKey().isEmpty()) {
            return;
        }
        configuration = new AppLovinSdkConfiguration(
                context.getResources().getConfiguration().getLocales().get(0).getCountry().toLowerCase(Locale.ROOT));
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(configuration));
    }

    public boolean isInitialized() {
        return configuration != null;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    /** The debugger lists the mediated networks; this stand-in mediates none. */
    public void showMediationDebugger() {
    }
}
