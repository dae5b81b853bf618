package core;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.event.NotificationCenter;
import app.support.AppContextHolder;

import com.norreren.service.DSWConfigService;

/**
 * The SDK's centre: initialize() builds its services once, and each accessor hands one of them
 * out. Several accessor names hand out the same service.
 */
public class AdManager {
    /**
     * The encoded config asset under src/main/assets.
     */
    public static final String CONFIG_ASSET = "dsw_config";

    private static final AdManager instance = new AdManager();
    private static boolean initialized;

    private DSWConfigService configService;
    private NotificationCenter notificationCenter;
    private Handler handler;

    /**
     * Builds the services on the first call; later calls do nothing.
     */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        instance.handler = new Handler(Looper.getMainLooper());
        instance.notificationCenter = new NotificationCenter();
        instance.configService = new DSWConfigService();
        instance.configService.onCreate(instance.getApplication(), CONFIG_ASSET);
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * The value of a key in the config's param table, or the key itself when it is absent.
     */
    public String getParam(String key) {
        return configService.getParam(key);
    }

    public Application getApplication() {
        return (Application) AppContextHolder.getContext();
    }

    public Activity getActivity() {
        return null;
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    // config service
    public static DSWConfigService getConfig() { return instance.configService; }
    public static DSWConfigService config() { return instance.configService; }
    public static DSWConfigService getSdkConfig() { return instance.configService; }
    public static DSWConfigService getSettings() { return instance.configService; }
    public static DSWConfigService getConfigService() { return instance.configService; }
    public static DSWConfigService getConfigManager() { return instance.configService; }

    // notification centre
    public static NotificationCenter getEventDispatcher() { return instance.notificationCenter; }
    public static NotificationCenter getNotificationCenter() { return instance.notificationCenter; }
    public static NotificationCenter getEventBus() { return instance.notificationCenter; }
    public static NotificationCenter providers() { return instance.notificationCenter; }
    public static NotificationCenter getModuleInvoker() { return instance.notificationCenter; }
    public static NotificationCenter getAnalyticsManager() { return instance.notificationCenter; }
    public static NotificationCenter getEventService() { return instance.notificationCenter; }
    public static NotificationCenter getAnalytics() { return instance.notificationCenter; }

    // application and activity
    public static AdManager getAppProvider() { return instance; }
}
