/*
 * Loads Firebase Remote Config values and pushes them to app modules and a shared callback. init
 * configures the singleton and calls fetchConfig, which runs fetchAndActivate and, on its first
 * call, also registers a realtime update listener. onFetchComplete retries a failed fetch up to
 * three times before falling back. Both the fetch and realtime paths end in applyConfigUpdates: a
 * null key set means a full apply over every key, and a non-null set means an update over just
 * those keys. The getters read active values and return fixed fallbacks while remoteConfig is
 * still null.
 */
package app.remoteconfig;

import core.AdManager;
import app.callback.DataCallback;
import app.config.ConfigReader;
import app.event.AnalyticsProvider;
import app.params.ParamKeys;
import app.support.AppInfo;
import app.support.StringUtil;

import com.norreren.model.DSWFBCData;
import com.norreren.model.DSWList;
import com.norreren.util.debug.DSWDebug;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Map;
import java.util.Set;

public abstract class FirebaseRemoteConfigHelper extends ConfigReader {

    /**
     * Logs the token, or a failure line when the task failed or carried no result.
     */
    private static void logInstallationToken(Task<InstallationTokenResult> task) {
        if (!task.isSuccessful() || task.getResult() == null) {
            DSWDebug.LogD("app_firebase", "FirebaseRemoteConfig Unable to get Installation auth token");
        } else {
            DSWDebug.LogD("app_firebase", "FirebaseRemoteConfig Installation auth token: ", (task).getResult().getToken());
        }
    }

    /**
     * Static, so every instance shares one receiver; while it is null, applyConfigUpdates does
     * nothing at all, not even the final store or module step.
     */
    protected static DataCallback dataCallback;
    /**
     * Passing true asks for a fresh token even if one is cached; the result is only logged.
     */
    public void fetchInstallationToken() {
        FirebaseInstallations.getInstance().getToken(true)
                .addOnCompleteListener((task) -> logInstallationToken(task));
    }

    /**
     * Null until init gets the instance; fetchConfig and the getters check it before use.
     */
    private FirebaseRemoteConfig remoteConfig = null;
    /**
     * Counts failed fetches. Nothing resets it, so the three-retry limit covers the object's whole
     * life, and once it is above zero fetchConfig no longer adds the realtime listener.
     */
    private int fetchRetryCount = 0;
    /**
     * Read by init when it builds the settings, so a subclass must change it before calling init.
     */
    protected int fetchIntervalSeconds = 60;

    /**
     * Success and a fourth failure both lead to a full apply, so consumers still get defaults or
     * the last active values when the network fails. Example: failures raise the count to 1, 2 and
     * 3, and each starts a new fetch; the next failure makes it 4, which is above 3, so it applies
     * instead.
     */
    private void onFetchComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            DSWDebug.LogD("app_firebase", "FirebaseRemoteConfig Config params updated: ",
                    DSWDebug.LogStr(task.getResult().booleanValue()));
            applyConfigUpdates(null);
        } else {
            if (++fetchRetryCount > 3) {
                DSWDebug.LogD("app_firebase", "FirebaseRemoteConfig Config params updated: Fetch failed");
                applyConfigUpdates(null);
            } else {
                // The new fetch starts right away, and since the count is now above zero it adds
                // no second realtime listener.
                fetchConfig();
                DSWDebug.LogD("app_firebase", "FirebaseRemoteConfig Config params updated: Fetch failed reconnect times ",
                        DSWDebug.LogStr(fetchRetryCount));
            }
        }
    }

    /**
     * A null set means a full apply after a fetch: every key from getAll is visited and the final
     * store or module step runs. A non-null set comes from a realtime update: only those keys are
     * visited, and the handlers guarded by !isUpdate are skipped.
     */
    protected void applyConfigUpdates(Set<String> updatedKeys) {
        boolean isUpdate = (updatedKeys != null);
        if (dataCallback != null) {
            DSWList  configList = null;
            // When this flag is off no key is visited, so no key handler runs and the callback
            // receives null.
            if (AppInfo.isEnabled(RemoteConfigFlags.reportConfigData)) {
                configList = new DSWList();
                String value;
                int source;
                FirebaseRemoteConfigValue remoteConfigData = null;

                Map<String, FirebaseRemoteConfigValue> firRemoteConfigData = remoteConfig.getAll();
                for (String key : (isUpdate ? updatedKeys : firRemoteConfigData.keySet())) {
                    remoteConfigData = firRemoteConfigData.get(key);
                    // A key listed as updated may have no active value; it is then logged with
                    // only its name and carried on as an empty string with source 0.
                    if (remoteConfigData != null) {
                        value = remoteConfigData.asString();
                        source = remoteConfigData.getSource();
                        DSWDebug.LogToast("app_firebase", "FirebaseRemoteConfig key:", key, "=", value,
                                ",source=", DSWDebug.LogSource(source));
                    } else {
                        value = "";
                        source = 0;
                        DSWDebug.LogToast("app_firebase", "FirebaseRemoteConfig key:", key);
                    }

                    // Keys handled here are not reported in the config list, except the last one
                    if (key.endsWith(ParamKeys.adConfigSuffix)) {
                        // These two keys match by suffix, so several keys can reach these
                        // handlers. Both handlers run only on a full apply.
                        if (!isUpdate) {
                            AdManager.getAdController().AddAdObject(value);
                        }
                        continue;
                    } else if (key.endsWith(ParamKeys.revenueRuleSuffix)) {
                        if (!isUpdate) {
                            AdManager.getKeyHandler().handle(value);
                        }
                        continue;
                    } else if (key.equals(ParamKeys.paramKey114) || key.equals(ParamKeys.paramKey119)) {
                        // These two keys are left out of the report and get no handler.
                        continue;
                    } else if (key.equals(ParamKeys.starFavorSplashKey)) {
                        AdManager.getModuleInvoker().notifyWithData(AnalyticsProvider.StarFavorSplash, "fe0d81fa99935c8ae7e90686cff76ea0", value);
                        continue;
                    } else if (key.equals(ParamKeys.appLuckKey)) {
                        AdManager.getModuleInvoker().notifyWithData(AnalyticsProvider.AppLuck, "fe0d81fa99935c8ae7e90686cff76ea0", value);
                        continue;
                    } else if (key.equals(ParamKeys.mediatedPlatformDataKey)) {
                        AdManager.getAdController().paraAdMediatedPlatformData(value);
                        continue;
                    } else if (key.equals(ParamKeys.admobMgrKey)) {
                        AdManager.getModuleInvoker().notifyWithData2(AnalyticsProvider.AdmobMgr, "7a6b5cef68086109beceea2c926b88fa", ParamKeys.admobMgrKey, value);
                        continue;
                    } else if (key.equals(ParamKeys.maxMgrKey)) {
                        AdManager.getModuleInvoker().notifyWithData2(AnalyticsProvider.MaxMgr, "7a6b5cef68086109beceea2c926b88fa", ParamKeys.maxMgrKey, value);
                        continue;
                    } else if (key.equals(ParamKeys.morePayMgrKey)) {
                        AdManager.getModuleInvoker().notifyWithData2(AnalyticsProvider.MorePayMgr, "7a6b5cef68086109beceea2c926b88fa", ParamKeys.morePayMgrKey, value);
                    }

                    // When no active value exists the entry carries only its key; source, type
                    // code and value are filled only for a value found in getAll.
                    DSWFBCData data = new DSWFBCData();
                    data.mKey = key;
                    if (remoteConfigData != null) {
                        data.mSource = source;
                        data.mDataType = StringUtil.getTypeCode(key);
                        data.mValue = value;
                    }
                    configList.addData(data);
                }
            }

            // Runs on every apply, full or update, with whatever list was built, including null
            // when reporting is off.
            dataCallback.onData(configList);

            // Runs once per full apply and never on realtime updates. A value of 3 for appUpdateMode
            // selects the open-store action instead of the module call.
            if (!isUpdate) {
               if (ConfigReader.getLongValue(ParamKeys.appUpdateMode) == 3) {
                   AdManager.getOpenStoreAction().run();
                } else {
                    AdManager.getModuleInvoker().notify(AnalyticsProvider.GooglePlayCore, "9a47ccd46f5be9a1dab9d2de11c8a195");
               }
            }

        }
    }

    /**
     * 获取浮点数据
     */
    @Override
    public double getDouble(String key) {

        // With no instance yet, every key gives 0.
        return (remoteConfig != null) ? remoteConfig.getDouble(key)
                : 0.0F;
    }

    /**
     * 获取长整型数据，如果尚未初始化，可以传入默认值
     */
    @Override
    public long getLong(String key, long defaultValue) {
        // Once an instance exists, the caller's default is not used.
        if (remoteConfig != null) {
            defaultValue = remoteConfig.getLong(key);
        } else {
            // Before init, two keys get built-in values that replace the caller's default:
            // InterstitialCd gives 300 and BackToMainAd gives 1; any other key returns
            // defaultValue unchanged.
            if (key.equals("InterstitialCd"))
                defaultValue = 300L;
            else if (key.equals("BackToMainAd"))
                defaultValue = 1L;
        }
        return defaultValue;
    }

    /**
     * 获取字符串数据
     */
    @Override
    public String getString(String key) {
        // Every key gives an empty string until remoteConfig is set.
        String result = "";
        if (remoteConfig != null) {
            result = remoteConfig.getString(key);
        }
        return result;
    }

    protected void fetchConfig() {

        // Without an instance or an activity it returns before fetching, so onFetchComplete never
        // runs and no apply follows.
        if (remoteConfig == null || getActivity() == null) {
            return;
        }


        // The completion listener is registered with the activity, so it is scoped to that
        // activity's lifecycle.
        remoteConfig.fetchAndActivate().addOnCompleteListener(getActivity(),
                (task) -> onFetchComplete(task));

        // Retries keep the realtime listener that the first call added.
        if (fetchRetryCount > 0) {
            return;
        }
        // 实时刷新remote config
        remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {

            @Override
            public void onUpdate(ConfigUpdate configUpdate) {
                DSWDebug.LogD("app_firebase", "Updated keys: ", DSWDebug.LogStr(configUpdate.getUpdatedKeys()));

                // Realtime changes must be activated before applyConfigUpdates reads getAll; the
                // apply runs when activation completes, whatever the task result.
                remoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        applyConfigUpdates(configUpdate.getUpdatedKeys());
                    }
                });

            }

            @Override
            public void onError(FirebaseRemoteConfigException error) {
                DSWDebug.LogD("app_firebase", "Updated onError: ", error.toString());
            }
        });
    }

    /**
     * Settings and defaults are requested before fetchConfig so the first fetch uses them; an
     * exception anywhere in setup is logged and skips the remaining steps.
     */
    protected void init(int defaultsResId) {
        try {
            boolean showToken = AppInfo.isEnabled(RemoteConfigFlags.showInstallationToken);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            // Debug builds cap a fetch at 10 seconds; other builds keep the library's default
            // timeout.
            if (DSWDebug.IsDebug()) {
                builder.setFetchTimeoutInSeconds(10L);
            }
            FirebaseRemoteConfigSettings settings = builder.setMinimumFetchIntervalInSeconds(this.fetchIntervalSeconds).build();
            remoteConfig.setConfigSettingsAsync(settings);
            remoteConfig.setDefaultsAsync(defaultsResId);

            fetchConfig();
            if (showToken) {
                fetchInstallationToken();
            }
        } catch (Exception ex) {
            DSWDebug.LogE("app_firebase", ex);
        }
    }

}
