/*
 * Drives FirebaseRemoteConfigManager through a full activity lifecycle against a
 * FirebaseRemoteConfig whose static server map and answer delay each test sets. Before each test,
 * the activity is built, the config manager and the ad module's manager are registered as adapters
 * with AdManager, and three AnalyticsProvider channels get listeners that record
 * provider:string:object lines. Because these statics outlive a test, the activity is destroyed
 * and the server and delay are reset afterwards. Reports to Unity are read from
 * UnityPlayer.messages, whose latest OnListData entry holds a JSON list of entries.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.AdFrameworkTest;
import app.event.AnalyticsProvider;
import app.params.ParamKeys;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norreren.ad.DSWAdsType;
import com.norreren.ad.data.DSWAdParamUnit;
import com.norreren.applovin.core.DSWApplovinMaxMgr;
import com.norreren.base.BaseAppActivity;
import com.unity3d.player.UnityPlayer;
import core.AdManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteConfigManagerTest {
    private ActivityController<BaseAppActivity> controller;
    /**
     * Collects one line per notification on the registered channels. It is an instance field, so
     * each test starts with it empty.
     */
    private final List<String> channels = new ArrayList<>();

    @Before
    public void launch() {
        // The static message log is cleared first, so lastList only sees reports made during this
        // test.
        UnityPlayer.messages.clear();
        // Tests fill this map after setup but before idling the looper, so its values are read
        // when the fetch runs, not when the activity launches.
        FirebaseRemoteConfig.server = new HashMap<>();
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        // the adapters were cleared when an earlier test's activity was destroyed
        AdManager.getInstance().addAdapters("dsw_firebase", FirebaseRemoteConfigManager.getInstance());
        AdManager.getInstance().addAdapters("dsw_ad", DSWApplovinMaxMgr.getInstance());
        for (AnalyticsProvider p : new AnalyticsProvider[]{AnalyticsProvider.StarFavorSplash, AnalyticsProvider.AdmobMgr, AnalyticsProvider.MorePayMgr}) {
            // Each event is recorded as provider, event string and the event's object at index 1,
            // which is null when the event carries none (as in StarFavorSplash:on:null).
            AdManager.getNotificationCenter().register(p, e -> channels.add(p + ":" + e.getString() + ":" + e.getObject(1)), true);
        }
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
        FirebaseRemoteConfig.server = new HashMap<>(); // later starts fetch an empty backend again
        FirebaseRemoteConfig.answerDelayMs = 0;
    }

    /**
     * Takes the most recent Unity message, requires element 1 to be OnListData, and returns
     * element 2, the JSON payload.
     */
    private static String lastList() {
        String[] last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("OnListData", last[1]);
        return last[2];
    }

    /**
     * Builds one serialized entry with exactly the field order the manager writes, so the contains
     * checks match on plain text. In these tests, source 2 marks a fetched value and source 1 a
     * built-in default; type 1 goes with an _int key, type 2 with a _long key, and type 6
     * otherwise.
     */
    private static String entry(String key, int type, int source, String value) {
        return "{\"mDataType\":" + type + ",\"mKey\":\"" + key + "\",\"mSource\":" + source + ",\"mValue\":\"" + value + "\"}";
    }

    @Test
    public void startReportsEveryKeyToUnityAndRoutesTheHandledOnes() {
        Map<String, String> s = FirebaseRemoteConfig.server;
        s.put("level_int", "7");
        s.put(ParamKeys.starFavorSplashKey, "on");
        s.put(ParamKeys.admobMgrKey, "admob");
        s.put(ParamKeys.morePayMgrKey, "more");
        s.put(ParamKeys.paramKey114, "skip");
        s.put("banner_" + ParamKeys.adConfigSuffix, "{\"CpPlaceId\":\"remote_p1\",\"AdType\":3}");
        s.put(ParamKeys.revenueRuleSuffix, "keyed");
        s.put(ParamKeys.appUpdateMode, "3");
        // Two seconds of looper time let the fetch complete, after which the manager reports every
        // key and routes the ones it handles.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        String list = lastList();
        assertTrue(list.contains(entry("level_int", 1, 2, "7")));
        assertTrue(list.contains(entry("InterstitialCd", 6, 1, "300")));
        assertTrue(list.contains(entry(ParamKeys.morePayMgrKey, 6, 2, "more")));
        // Keys taken by a handler are left out of the Unity list. morePayMgrKey, by contrast, is
        // both reported and routed to its channel.
        for (String handled : new String[]{ParamKeys.adConfigSuffix, ParamKeys.revenueRuleSuffix, ParamKeys.paramKey114, ParamKeys.starFavorSplashKey, ParamKeys.admobMgrKey}) {
            assertFalse(list.contains(handled));
        }
        assertTrue(channels.containsAll(List.of("StarFavorSplash:on:null", "AdmobMgr:" + ParamKeys.admobMgrKey + ":admob",
                "MorePayMgr:" + ParamKeys.morePayMgrKey + ":more")));
        // The JSON under the banner-prefixed ad-config key registers an ad object under its
        // CpPlaceId.
        assertNotNull(AdManager.getAdController().GetAdObject("remote_p1"));
        // The revenue-rule value reaches a key handler, and its log line is the only visible
        // effect.
        assertTrue(ShadowLog.getLogsForTag("dsw_common").stream().anyMatch(l -> l.msg.equals("KeyHandler handle: keyed")));
        // appUpdateMode = 3 runs the open-store action: the store page
        assertEquals("market://details?id=com.norreren.app",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void realtimeUpdateAndGameRequestReportOnlyTheirKeys() {
        FirebaseRemoteConfig.server.put("a_int", "1");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A realtime publish reports only the changed key, as a one-element list.
        FirebaseRemoteConfig.getInstance().publish(Map.of("b_long", "5"));
        ShadowLooper.idleMainLooper();
        assertEquals("{\"mValue\":[" + entry("b_long", 2, 2, "5") + "]}", lastList());
        // A game request for a single key reports just that key, with its fetched value.
        AdManager.getRemoteConfig().pushConfigData("a_int");
        assertEquals("{\"mValue\":[" + entry("a_int", 1, 2, "1") + "]}", lastList());
    }

    @Test
    public void mediatedDataFetchedAfterMessage6100StillReachesTheUnitsAndARealtimeUpdateChangesIt() {
        FirebaseRemoteConfig.server.put("ad_mediated_platform_data", "{\"splash\":{\"preload\":7}}");
        FirebaseRemoteConfig.answerDelayMs = 4000; // the fetch answers 5 s after the start, 6100 comes at 3 s
        AdFrameworkTest.TestUnit splash = new AdFrameworkTest.TestUnit(controller.get(), new DSWAdParamUnit(), DSWAdsType.AT_Splash);
        // The unit is placed in the ad map so the mediated splash data can be applied to it.
        AdManager.getAdController().getAdBase().getAdMap().put("7_1", splash);
        // At 4 s, message 6100 has passed but the fetch has not answered, so the unit still has
        // its initial timing of 0. By 6 s the late data has been applied and the timing is 7.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0, splash.mLoadingTiming);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(7, splash.mLoadingTiming);
        // A realtime update of the same key is applied to the unit again, changing 7 to 2.
        FirebaseRemoteConfig.getInstance().publish(Map.of("ad_mediated_platform_data", "{\"splash\":{\"preload\":2}}"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, splash.mLoadingTiming);
    }

    @Test
    public void failedFetchIsRetriedThreeTimesThenThePresentValuesApply() {
        // A null server makes every fetch fail. After three retries the manager logs the failure
        // and reports the values it already holds, here the built-in defaults.
        FirebaseRemoteConfig.server = null;
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag("app_firebase").forEach(l -> logs.add(l.msg));
        assertTrue(logs.contains("FirebaseRemoteConfig Config params updated: Fetch failed reconnect times 3"));
        assertTrue(logs.contains("FirebaseRemoteConfig Config params updated: Fetch failed"));
        assertTrue(lastList().contains(entry("BackToMainAd", 6, 1, "1")));
    }

    @Test
    public void gettersFallBackBeforeInit() {
        // A manager that was never initialized answers from built-in defaults for two known keys
        // and from the caller's default otherwise. The other getters give an empty string and 0.0.
        FirebaseRemoteConfigManager fresh = new FirebaseRemoteConfigManager();
        assertEquals(300L, fresh.getLong("InterstitialCd", 5));
        assertEquals(1L, fresh.getLong("BackToMainAd", 5));
        assertEquals(5L, fresh.getLong("other", 5));
        assertEquals("", fresh.getString("other"));
        assertEquals(0.0, fresh.getDouble("other"), 0);
        // once initialized the caller's default is ignored
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Once initialized, an unknown key yields 0 and the passed 5 is not used.
        assertEquals(0L, AdManager.getRemoteConfig().getLong("other", 5));
    }
}
