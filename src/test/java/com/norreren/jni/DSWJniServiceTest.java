/*
 * Calls DSWJniService's static entry points the way the game does and checks where each call
 * lands: Unity messages, events on the shared bus, started activities, views, billing and the
 * DSWJniBase delegate. Before each test, reflection resets the ad manager, the MAX module instance
 * and the pay adapter. The billing listings are refilled, the activity is set up with its game
 * view, and two seconds of looper time start the modules. Only then are the delegate and the
 * local-notification listener attached. Afterwards the delegate is cleared and a new ad manager
 * drops this test's MAX module.
 */
package com.norreren.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import app.event.AnalyticsProvider;
import app.event.ResultEventListener;
import app.params.ParamKeys;
import app.datatower.DataTowerSdk;
import app.res.ViewIds;
import app.support.AppInfo;
import app.support.PrefsUtil;
import com.alibaba.fastjson2.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.norreren.activity.ActivityServiceBase;
import com.norreren.ad.DSWAdManager;
import com.norreren.adapter.DSWAdapterManager;
import com.norreren.applovin.core.DSWApplovinMaxMgr;
import com.norreren.base.BaseAppActivity;
import com.norreren.base.GoogleCmpChecker;
import com.norreren.event.DSWEvent;
import com.norreren.util.DSWBundle;
import com.unity3d.player.UnityPlayer;
import core.AdManager;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import pay.google.GooglePayManager;

@RunWith(RobolectricTestRunner.class)
public class DSWJniServiceTest {
    private ActivityController<BaseAppActivity> controller;
    private BaseAppActivity activity;
    /**
     * Filled by listen in arrival order across every provider it registered, so one assertion
     * checks both routing and order.
     */
    private final List<String> seen = new ArrayList<>();
    private final Delegate delegate = new Delegate();

    /**
     * Records forwarded calls as plain strings. It answers string queries with "asked " plus the
     * key and returns leaderboard ids as "board" plus the index, which the GPGames expectation
     * "board2" depends on.
     */
    static class Delegate extends DSWJniBase {
        final List<String> calls = new ArrayList<>();
        @Override public void showAD(int type, String key) { calls.add("showAD " + type); }
        @Override public void customMethod(String key, String param) { calls.add(key); }
        @Override public String customMethodByString(String key, String param) { return "asked " + key; }
        @Override public void toPay(int payId, int level) { calls.add("toPay " + payId + " " + level); }
        @Override public void onEventCount(String key, DSWBundle param) { calls.add(key + " " + param); }
        @Override public String getLeaderBoardId(int index) { return "board" + index; }
    }

    /**
     * Records consent requests and resets instead of acting on them; give sets both consent flags
     * so the consentStatus query changes its answer.
     */
    static class Cmp extends GoogleCmpChecker {
        final List<String> calls = new ArrayList<>();
        @Override public void requestConsent(android.app.Activity a, int mode, app.callback.ResultCallback cb) { calls.add("request " + mode); }
        @Override public boolean isConsentChecked() { return consentChecked; }
        @Override public void resetConsent() { calls.add("reset"); }
        void give() { consentChecked = true; adsAllowed = true; }
    }

    /** Local notifications answer queries, so their listener is the channel's exclusive one. */
    static final List<String> notes = new ArrayList<>();
    /**
     * onEvent records the action and first object; onEventResult returns "action:object", which is
     * what the customMethodByString queries routed to this channel come back as.
     */
    static final ResultEventListener NOTES = new ResultEventListener() {
        @Override public void onEvent(DSWEvent e) { notes.add(e.mEventAction + " " + e.getObject(0)); }
        @Override public Object onEventResult(DSWEvent e) { return e.mEventAction + ":" + e.getObject(0); }
    };

    /**
     * Writes a possibly private field; pass null as target for a static field.
     */
    static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Advances the main looper's clock by ms and runs every message that comes due in that window.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The game starts with a fresh ad manager, MAX module and pay adapter (test classes share the process). */
    @Before
    public void launch() throws Exception {
        // Tests share the process, so messages from an earlier test would otherwise appear in
        // unity().
        UnityPlayer.messages.clear();
        set(AdManager.class, AdManager.getInstance(), "adManager", new DSWAdManager());
        set(DSWApplovinMaxMgr.class, null, "instance", null);
        BillingClient.owned.clear();
        // One in-app product and one subscription, found by id when a payId is bought.
        BillingClient.listings.put("coins_100", new ProductDetails("coins_100", BillingClient.ProductType.INAPP, "USD", 990000));
        BillingClient.listings.put("vip_week", new ProductDetails("vip_week", BillingClient.ProductType.SUBS, "USD", 4990000, 990000));
        // Ends any billing connection an earlier test left open before the manager is registered
        // again as the pay adapter.
        GooglePayManager.getInstance().endConnection();
        AdManager.getAdapters().addAdapters("dsw_google_pay", GooglePayManager.getInstance());
        set(DSWAdapterManager.class, AdManager.getAdapters(), "payAdapter", null);
        // The activity is built after the resets so its startup uses the fresh ad manager and pay
        // adapter.
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        activity = controller.get();
        activity.renderView(); // the game's view, as JniService.initSdk makes it
        idle(2000); // message 1000 starts the modules
        // Attached only after startup has run, so delegate.calls holds nothing but the test's own
        // calls.
        delegate.setDelegate(delegate);
        notes.clear();
        AdManager.getEventBus().subscribe(AnalyticsProvider.LocalNotification, NOTES);
    }

    @After
    public void finish() throws Exception {
        controller.pause().stop().destroy();
        BillingClient.listings.clear();
        delegate.setDelegate(null);
        set(AdManager.class, AdManager.getInstance(), "adManager", new DSWAdManager()); // without this test's MAX module
    }

    /**
     * Records provider, the first eight characters of the action ("%.8s" truncates) and the first
     * three objects, with null printed for missing ones.
     */
    private void listen(AnalyticsProvider... providers) {
        for (AnalyticsProvider p : providers) {
            AdManager.getEventBus().register(p, e -> seen.add(p + " " + String.format("%.8s", e.mEventAction) + " "
                    + e.getObject(0) + " " + e.getObject(1) + " " + e.getObject(2)), true);
        }
    }

    /** What Unity received through one method, as "a b" of two JSON fields; then forgets it. */
    static List<String> unity(String method, String a, String b) {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            // Each message is read as method at index 1 and a JSON body at index 2; the two named
            // fields are joined with a space.
            if (m[1].equals(method)) out.add(JSONObject.parseObject(m[2]).getString(a) + " " + JSONObject.parseObject(m[2]).getString(b));
        }
        // Clearing makes a later call return only messages sent after this one.
        UnityPlayer.messages.clear();
        return out;
    }

    void waitForReward() throws InterruptedException {
        // At most 100 rounds: each advances the looper half a second and sleeps 5 ms of real time
        // so loading threads can progress, stopping once a type 4 ad is ready.
        for (int i = 0; i < 100 && !DSWJniService.checkAd(4, ""); i++) {
            idle(500);
            Thread.sleep(5);
        }
    }

    @Test
    public void infoCallsAnswerFromTheApp() throws Exception {
        assertTrue(DSWJniService.IsDebug());
        assertFalse(DSWJniService.IsPad());
        assertEquals("", DSWJniService.getChannel());
        assertEquals("1.0.0", DSWJniService.getVersion());
        assertEquals(1, DSWJniService.getVersionCode());
        assertEquals("com.norreren.app", DSWJniService.packageName());
        assertFalse(DSWJniService.isIphoneX());
        assertEquals(36, DSWJniService.dataTowerId().length()); // the id the DataTower stand-in reported at start
        // a new process: the advertising id is fetched once on its own thread, then kept in prefs
        set(AppInfo.class, null, "gaidState", 0);
        DSWJniService.uniqueIdentifier();
        // The id is written from another thread, so this polls up to 100 times, 20 ms apart, until
        // prefs holds it.
        for (int i = 0; i < 100 && PrefsUtil.getStringOr("AdvertisingId", "").isEmpty(); i++) Thread.sleep(20);
        String id = PrefsUtil.getStringOr("AdvertisingId", "");
        assertEquals(36, id.length());
        // The second call answers from prefs, so it returns the same id that was fetched.
        assertEquals(id, DSWJniService.uniqueIdentifier());
        assertFalse(DSWJniService.CheckPermission(Manifest.permission.CAMERA));
        // Before the grant the check reads false; the shadow application's grant flips it to true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(DSWJniService.CheckPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void adCallsReachTheMaxModuleOrACustomizingDelegate() throws Exception {
        AdManager.getAdController().onConsentUpdated(); // no consent module to wait for
        waitForReward();
        // After the rewarded ad is shown, Unity gets exactly one videoAdReward message with type 4
        // and status 1.
        DSWJniService.showAd(4, "");
        idle(5000);
        assertEquals(List.of("4 1"), unity(ParamKeys.videoAdReward, "mType", "mStatus"));
        String banner = "{\"mType\":2,\"mCpPlaceId\":\"\"}";
        // Type 2 with an empty placement loads, reports ready and shows in the portrait banner
        // container; closeAd(2) later sets it to GONE.
        DSWJniService.OnLoadConfigAd(banner);
        assertTrue(DSWJniService.CheckConfigAd(banner));
        DSWJniService.ShowConfigAd(banner);
        idle(100);
        View shown = activity.findViewById(ViewIds.bannerPortraitContainer);
        assertEquals(View.VISIBLE, shown.getVisibility());
        DSWJniService.closeAd(2);
        idle(100);
        assertEquals(View.GONE, shown.getVisibility());
        waitForReward();
        // With customizing on, the same showAd goes only to the delegate's showAD and no Unity
        // message is sent.
        delegate.IsShowAdCustomize = true;
        DSWJniService.showAd(4, "");
        idle(5000);
        assertEquals(List.of("showAD 4"), delegate.calls);
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void eventsAndTracksReachTheirChannelsAndTheSuccessTriggerTheReview() throws Exception {
        listen(AnalyticsProvider.FirebaseEvent, AnalyticsProvider.ShuShuEvent, AnalyticsProvider.OppoTrackMgr,
                AnalyticsProvider.TalkingData);
        // SEND_SHUSHU_KEY true adds ShuShu to the channels. Firebase gets a bundle without that
        // key, while ShuShu and Oppo get the raw JSON.
        DSWJniService.onEventCount("level_2", "{\"g\":\"5\",\"" + ParamKeys.SEND_SHUSHU_KEY + "\":\"true\"}");
        // Reported to Firebase as level_complete with success_bool renamed to success, and it also
        // opens the store review, checked after idle(10).
        DSWJniService.onEventCount(ParamKeys.SUCCESS_TRIGGER_EVENT, "{\"success_bool\":\"true\"}");
        // The TRACKER_KEY value picks the channel: 5 here gives TalkingData with the key dropped
        // from the bundle, while 2 in the next test gives ShuShu.
        DSWJniService.onTrack("shop", "{\"" + ParamKeys.TRACKER_KEY + "\":5,\"i\":\"s\"}");
        seen.removeIf(s -> s.contains("ad_event")); // the ad SDK's own start report
        assertEquals(List.of("FirebaseEvent 0cfc506b level_2 ;bundle=Bundle[{g=5}] null",
                "ShuShuEvent 81106df5 level_2 {\"g\":\"5\",\"send_shushu\":\"true\"} null",
                "OppoTrackMgr 81106df5 level_2 {\"g\":\"5\",\"send_shushu\":\"true\"} null",
                "FirebaseEvent 0cfc506b level_complete ;bundle=Bundle[{success=true}] null",
                "OppoTrackMgr 81106df5 level_complete {\"success_bool\":\"true\"} null",
                "TalkingData 0cfc506b shop ;bundle=Bundle[{i=s}] null"), seen);
        // Lets the queued review start run before the started activity is read.
        idle(10);
        assertEquals("market://details?id=com.norreren.app", shadowOf(activity).getNextStartedActivity().getDataString());
        // Every event and track also reaches the delegate as key and bundle, in call order.
        assertEquals(List.of("level_2 ;bundle=Bundle[{g=5}]", "level_complete ;bundle=Bundle[{success=true}]",
                "shop ;bundle=Bundle[{i=s}]"), delegate.calls);
    }

    @Test
    public void tracksTimersAndUserPropertiesReachShuShuAndDataTowerUserPropertiesOnlyWhileTracking() throws Exception {
        listen(AnalyticsProvider.ShuShuEvent, AnalyticsProvider.BytePlusEvent);
        // Cleared so only this test's DataTower calls are checked.
        DataTowerSdk.sent.clear();
        DSWJniService.onTrack("win", "{\"" + ParamKeys.TRACKER_KEY + "\":2,\"g\":2}");
        String timer = "{\"" + ParamKeys.TIMER_EVENT_KEY + "\":\"trackTimer";
        // A start and an end with the same name "stage": ShuShu sees both, and DataTower gets one
        // track for stage carrying n and a #duration.
        DSWJniService.onTrackTimer("stage", timer + "Start\"}");
        DSWJniService.onTrackTimer("stage", timer + "End\",\"n\":1}");
        String tracking = "daa26e936aa3723e099c2fe7ae68bbc2";
        // Tracking is switched off, on and off around the user-property calls. DataTower records
        // the userAdd made while on and not the userSet made while off.
        DSWJniService.customMethod(tracking, "false");
        DSWJniService.onUserProperty("userSet", "{\"vip\":1}");
        DSWJniService.customMethod(tracking, "true");
        DSWJniService.onUserProperty("userAdd", "{\"vip\":1}");
        DSWJniService.customMethod(tracking, "false");
        // Reaches BytePlus with the key and value as the first two objects.
        DSWJniService.onEventUserProperty("vip", "3");
        assertEquals(List.of("ShuShuEvent 81106df5 win {\"g\":2} null", "ShuShuEvent 8763fc08 trackTimerStart stage {}",
                "ShuShuEvent 8763fc08 trackTimerEnd stage {\"n\":1}", "ShuShuEvent 355a636b {\"vip\":1} null null",
                "BytePlusEvent 0cfc506b vip 3 null"), seen);
        List<String> dataTower = new ArrayList<>(DataTowerSdk.sent);
        assertTrue(dataTower.stream().anyMatch(t -> t.startsWith("track win ") && t.contains("\"g\":2")));
        assertTrue(dataTower.stream().anyMatch(t -> t.startsWith("track stage ") && t.contains("\"n\":1") && t.contains("#duration")));
        assertTrue(dataTower.contains("userAdd  {\"vip\":1}"));
        assertFalse(dataTower.contains("userSet  {\"vip\":1}"));
    }

    @Test
    public void customMethodRoutesEachTypeAndAlwaysTellsTheDelegate() throws Exception {
        listen(AnalyticsProvider.GPGames, AnalyticsProvider.DSWFBCrashlytics);
        Cmp cmp = new Cmp();
        // Registered under the consent adapter key so the two consent rows reach this checker.
        AdManager.getInstance().addAdapters("dsw_google_cmp", cmp);
        // Pairs of key and param. Together they produce the GPGames and Crashlytics events, one
        // review launch, one local notification, a splash toggle, two consent calls and the terms
        // web view checked below.
        String[][] calls = {{"c0db1d8158a7307f501142f063f72ed8", "{\"type_int\":2,\"score_long\":90}"},
                {"e3ea3c7317f11729b8e684ac015873bb", ""}, {"606d269ccad38ae287ebaa89e2461164", "{\"n\":1}"},
                {"b4a48cc7a36bf8f4703124a1e8364daf", ""}, {"2a6303ba44893b7fe9dac5aaae7a4d30", "boom"},
                {"02ed81653affa7d0c34f385db75f3a1a", "{\"id\":1}"}, {"9e8b7c95439ef9e2a1719d3089dc9310", "false"},
                {"eb954df235017f24686d2a548b28286b", "request"}, {"eb954df235017f24686d2a548b28286b", "reset"},
                {"510afee006d16e23dcb7bc78da81cc82", ParamKeys.SCREEN_OPTION_PRIMARY}};
        for (String[] c : calls) DSWJniService.customMethod(c[0], c[1]);
        idle(10);
        // The score row asks the delegate for leaderboard 2 and sends score 90 with an empty third
        // object. The third row is forwarded under a different action, with its own key as first
        // object.
        assertEquals(List.of("GPGames c0db1d81 board2 90 ", "GPGames e3ea3c73 showAllLeaderboards null null",
                "GPGames 61597950 606d269ccad38ae287ebaa89e2461164 {\"n\":1} null",
                "DSWFBCrashlytics 2a6303ba boom null null"), seen);
        assertEquals("market://details?id=com.norreren.app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(List.of("0e3db934e9cd7a3ceaadcc542237e17c {\"id\":1}"), notes);
        // Read by reflection: the "false" row cleared the splash flag and the "true" call here
        // sets it again.
        Field active = ActivityServiceBase.class.getDeclaredField("splashAdEnabled");
        active.setAccessible(true);
        assertFalse(active.getBoolean(AdManager.getActivityService()));
        DSWJniService.customMethod("9e8b7c95439ef9e2a1719d3089dc9310", "true");
        assertTrue(active.getBoolean(AdManager.getActivityService()));
        // The "request" param reaches requestConsent with mode 1, and "reset" reaches
        // resetConsent.
        assertEquals(List.of("request 1", "reset"), cmp.calls);
        assertEquals("https://www.example.com/terms.html", shadowOf((WebView) activity.findViewById(ViewIds.webView)).getLastLoadedUrl());
        activity.findViewById(ViewIds.closeButton).performClick();
        // Every customMethod call is forwarded to the delegate whether or not it was handled, plus
        // one more when the web view's close button is clicked.
        assertEquals(calls.length + 1, delegate.calls.size());
    }

    @Test
    public void customMethodByStringAnswersOrAsksTheDelegate() {
        assertEquals("0", DSWJniService.customMethodByString("f44c372fac0cf342b610869100cf38f4", ""));
        assertEquals("https://www.example.com/privacy.html",
                DSWJniService.customMethodByString("510afee006d16e23dcb7bc78da81cc82", ParamKeys.SCREEN_OPTION_SECONDARY));
        // Answered by the local-notification listener as the channel's action joined to the param
        // "7".
        assertEquals("a0002dee40d2bf8349560e3ded0425b9:7", DSWJniService.customMethodByString("c9a1e12ec86aa1b7fc94c827057581b2", "7"));
        Cmp cmp = new Cmp();
        AdManager.getInstance().addAdapters("dsw_google_cmp", cmp);
        String consent = "eb954df235017f24686d2a548b28286b";
        // "0" while consent is unchecked, "Obtained" once give sets both flags.
        assertEquals("0", DSWJniService.customMethodByString(consent, "consentStatus"));
        cmp.give();
        assertEquals("Obtained", DSWJniService.customMethodByString(consent, "consentStatus"));
        String permission = "0adba58135b82eaaf68cc70a565b6eae";
        // false for a permission not granted, and an empty string when the JSON names no
        // permission.
        assertEquals("false", DSWJniService.customMethodByString(permission, "{\"permission\":\"android.permission.CAMERA\"}"));
        assertEquals("", DSWJniService.customMethodByString(permission, "{}"));
        assertEquals("1.0.0", DSWJniService.customMethodByString("0276dcd1f326ab83db1febb12bc87311", ""));
        // the two config strings: the config asset holds neither key, so the game gets null
        assertNull(DSWJniService.customMethodByString("65f12f71b0300f8b4e596ac2c8d76558", ""));
        assertNull(DSWJniService.customMethodByString("ecd72a8cbaf620704975be01cd5f0642", ""));
        // Keys not handled locally fall through to the delegate's customMethodByString.
        assertEquals("asked unknown", DSWJniService.customMethodByString("unknown", ""));
        // the param names the provider that answers
        assertEquals("LocalNotification:null", DSWJniService.customMethodByString("c49ce8e6f541aff47ca12407ed90be38", "LocalNotification"));
    }

    @Test
    public void payReachesTheBillingStandInAndTheDelegateAndRestoreReportsOwnedSubscriptions() {
        // No purchase result is queued yet, so this flow ends with status 2 on coins_100. After
        // setPurchase OK, the JSON overload for payId 3 reports vip_week with status 1.
        DSWJniService.toPay(1, 3);
        idle(10);
        BillingClient.setPurchase(BillingClient.BillingResponseCode.OK, "GPA.4234-5678-9012-34567");
        DSWJniService.toPay("{\"payId\":3,\"level\":1}");
        idle(10);
        assertEquals(List.of("coins_100 2", "vip_week 1"), unity(ParamKeys.payData, "mProductId", "mStatus"));
        // Restore reports the owned subscription through payState with its order id and status 1.
        DSWJniService.customMethod("f56fb625323f33d9f7baf7e74a2f7fc7", "");
        idle(10);
        assertEquals(List.of("GPA.4234-5678-9012-34567 1"), unity(ParamKeys.payState, "mOrderId", "mStatus"));
        // Only the int overload of toPay and the restore key appear in the delegate's calls.
        assertEquals(List.of("toPay 1 3", "f56fb625323f33d9f7baf7e74a2f7fc7"), delegate.calls);
        idle(1000); // message 6603 turns background ads back on after the flow
    }
}
