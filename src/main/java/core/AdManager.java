/*
 * Holds the single AdManager instance, whose services the first initialize call builds in order.
 * The activity service comes first, because the services after it read the application through it.
 * Then come the config service loaded from the asset, the notification centre, a main-looper
 * handler, the adapter manager and the ad manager. Until initialize runs, those services are null
 * and their accessors return null. The state, lifecycle, permission, content, key, revenue and
 * event-success helpers are made with the instance and exist from the start. A few accessors build
 * a fresh object on every call instead of handing out a shared one.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import app.config.ConfigReader;
import app.event.NotificationCenter;
import app.remoteconfig.FirebaseRemoteConfigManager;
import app.support.AppContextHolder;
import app.ui.dialog.PrivacyWebDialog;

import com.norreren.activity.DSWActivityInitializer;
import com.norreren.ad.DSWAdManager;
import com.norreren.adapter.AdapterBase;
import com.norreren.adapter.DSWAdapterManager;
import com.norreren.google.DSWGooglePlayCoreMgr;
import com.norreren.pool.thread.DSWThreadPool;
import com.norreren.room.DSWAppDatabase;
import com.norreren.service.DSWConfigService;
import com.norreren.view.debug.DSWDraggableLogView;

import pay.PayDao;

/**
 * The SDK's centre: initialize() builds its services once, and each accessor hands one of them
 * out. Several accessor names hand out the same service.
 */
public class AdManager {
    /**
     * The encoded config asset under src/main/assets.
     */
    public static final String CONFIG_ASSET = "dsw_config";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AdManager instance = new AdManager();
    /**
     * Read and set only inside the synchronized initialize, so two threads cannot both build the
     * services.
     */
    private static boolean initialized;

    private DSWConfigService configService;
    private NotificationCenter notificationCenter;
    private MainHandler handler;
    private DSWAdapterManager adapterManager;
    private DSWAdManager adManager;
    private DSWActivityInitializer activityService;
    private final AppState appState = new AppState();
    private final LifecycleTracker lifecycleTracker = new LifecycleTracker();
    private final PermissionManager permissionManager = new PermissionManager();
    private final ContentPicker contentPicker = new ContentPicker();
    private final EventSuccessHandler eventSuccessHandler = new EventSuccessHandler();
    private final KeyHandler keyHandler = new KeyHandler();
    private final RevenueHandler revenueHandler = new RevenueHandler();
    /**
     * Null until setLogView runs; while it is null, DSWDebug skips the panel echo.
     */
    private DSWDraggableLogView logView;

    /**
     * Builds the services on the first call; later calls do nothing. The application must have
     * handed itself over (AppContextHolder) before.
     */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        // Set before any building, so a repeated call returns early even if a step below threw.
        initialized = true;
        instance.activityService = new DSWActivityInitializer();
        // AppContextHolder must already hold the Application; the cast fails for any other kind of
        // context.
        instance.activityService.setApplication((Application) AppContextHolder.getContext());
        instance.configService = new DSWConfigService();
        // getApplication reads the activity service set just above, which is why that service is
        // built first.
        instance.configService.onCreate(instance.getApplication(), CONFIG_ASSET);
        instance.notificationCenter = new NotificationCenter();
        // Bound to the main looper, so work passed to runOnUiThread runs on the UI thread.
        instance.handler = new MainHandler(Looper.getMainLooper());
        instance.adapterManager = new DSWAdapterManager();
        instance.adManager = new DSWAdManager();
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
        // Falls back to the stored context before initialize, which lets DSWDebug check the
        // debuggable flag early.
        return activityService != null ? activityService.getApplication() : (Application) AppContextHolder.getContext();
    }

    public Activity getActivity() {
        return activityService.getActivity();
    }

    public void runOnUiThread(Runnable runnable) {
        // Needs the handler that initialize builds.
        handler.runOnUiThread(runnable);
    }

    public void addAdapters(String key, AdapterBase adapter) {
        // The key given here is the one getAdapter and getModule look up.
        adapterManager.addAdapters(key, adapter);
    }

    public AdapterBase getAdapter(String key) {
        return adapterManager.getAdapterBase(key);
    }

    public AdapterBase getModule(String key) {
        // The same lookup as getAdapter, under the same registration key.
        return adapterManager.getAdapterBase(key);
    }

    // config service
    public static DSWConfigService getConfig() { return instance.configService; }
    public static DSWConfigService config() { return instance.configService; }
    public static DSWConfigService getSdkConfig() { return instance.configService; }
    public static DSWConfigService getSettings() { return instance.configService; }
    public static DSWConfigService getConfigService() { return instance.configService; }
    public static DSWConfigService getConfigManager() { return instance.configService; }

    // adapter manager
    public static DSWAdapterManager getAdapterManager() { return instance.adapterManager; }
    public static DSWAdapterManager adapters() { return instance.adapterManager; }
    public static DSWAdapterManager getAdapters() { return instance.adapterManager; }
    public static DSWAdapterManager getAdapterRegistry() { return instance.adapterManager; }
    public static DSWAdapterManager getModuleManager() { return instance.adapterManager; }
    public static DSWAdapterManager getAdBaseManager() { return instance.adapterManager; }

    // ad manager
    public static DSWAdManager getAdController() { return instance.adManager; }
    public static DSWAdManager ads() { return instance.adManager; }
    public static DSWAdManager getSceneManager() { return instance.adManager; }
    public static DSWAdManager getAdService() { return instance.adManager; }

    // activity service
    public static DSWActivityInitializer getActivityService() { return instance.activityService; }
    public static DSWActivityInitializer activity() { return instance.activityService; }
    public static DSWActivityInitializer getActivityHelper() { return instance.activityService; }
    public static DSWActivityInitializer getActivityHolder() { return instance.activityService; }
    public static DSWActivityInitializer getActivityProvider() { return instance.activityService; }
    public static DSWActivityInitializer getAppProvider() { return instance.activityService; }

    // notification centre
    public static NotificationCenter getEventDispatcher() { return instance.notificationCenter; }
    public static NotificationCenter getNotificationCenter() { return instance.notificationCenter; }
    public static NotificationCenter getEventBus() { return instance.notificationCenter; }
    public static NotificationCenter getModuleInvoker() { return instance.notificationCenter; }
    public static NotificationCenter getEventService() { return instance.notificationCenter; }
    public static NotificationCenter getAnalytics() { return instance.notificationCenter; }

    // main-looper handler
    public static MainHandler handler() { return instance.handler; }
    public static MainHandler getHandler() { return instance.handler; }
    public static MainHandler getScheduler() { return instance.handler; }
    public static MainHandler getHandlerManager() { return instance.handler; }
    public static MainHandler getTaskRunner() { return instance.handler; }

    // the rest
    public static ConfigReader getRemote() { return instance.adapterManager.getFirebaseAdapter(); }
    /**
     * Not held by AdManager; comes from the remote-config manager's own singleton.
     */
    public static FirebaseRemoteConfigManager getRemoteConfig() { return FirebaseRemoteConfigManager.getInstance(); }
    public static KeyHandler getKeyHandler() { return instance.keyHandler; }
    /** Chosen by remote config (appUpdateMode = 3) instead of the in-app update: the store page. */
    public static Runnable getOpenStoreAction() { return () -> DSWGooglePlayCoreMgr.getInstance().openAppStore(instance.getActivity()); }
    public static LifecycleTracker getLifecycleTracker() { return instance.lifecycleTracker; }
    /**
     * Returns AppState, which BaseAd asks whether the SDK has started before it runs a waiting
     * object's initAd.
     */
    public static AppState getStateManager() { return instance.appState; }
    public static PermissionManager getPermissionChecker() { return instance.permissionManager; }
    public static PermissionManager getPermissionHelper() { return instance.permissionManager; }
    public static PermissionManager getPermissionManager() { return instance.permissionManager; }
    public static ContentPicker getContentPicker() { return instance.contentPicker; }
    public static RevenueHandler getRevenueHandler() { return instance.revenueHandler; }
    /**
     * A new dialog is built on every call.
     */
    public static PrivacyWebDialog privacyDialog() { return new PrivacyWebDialog(); }
    public static EventSuccessHandler getEventSuccessHandler() { return instance.eventSuccessHandler; }
    /**
     * PaymentService, EventReporter and DSWThreadPool are built anew on each call, so whatever
     * state they hold is not shared between callers.
     */
    public static PaymentService getPayment() { return new PaymentService(); }
    /**
     * Gets the orders DAO from the app database for the current application on each call.
     */
    public static PayDao getOrders() { return DSWAppDatabase.getInstance(instance.getApplication()).payDao(); }
    public static EventReporter getEventReporter() { return new EventReporter(); }
    public static DSWThreadPool getExecutor() { return new DSWThreadPool(); }
    /**
     * The same notification centre as getAnalytics and getEventBus.
     */
    public static NotificationCenter getUserProperties() { return instance.notificationCenter; }

    public static DSWDraggableLogView getLogView() { return instance.logView; }
    /**
     * A later view replaces an earlier one, and null stops the panel echo.
     */
    public static void setLogView(DSWDraggableLogView view) { instance.logView = view; }
}
