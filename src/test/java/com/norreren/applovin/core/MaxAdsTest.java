/*
 * Robolectric tests of the AppLovin MAX ad module as the game reaches it through AdManager. They
 * cover units built from the config once consent is known, full-screen shows and what they report
 * to the listener and to Unity, and banner and native views in the activity's containers. They
 * also check remote placements that gate shows, revenue passed to trackers, mediated platform
 * data, the app-open ad after a background pause, and a unit that cannot load. launch resets
 * process-wide singletons by reflection, extends the config, then launches the activity; finish
 * puts the config back and removes added adapters. The module starts on a pool thread, so tests
 * advance the main looper through waitFor and startAds until its state appears.
 */
package com.norreren.applovin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback.ResultCallback;
import app.params.AppChannel;
import app.params.ParamKeys;
import app.support.AppInfo;
import app.support.PrefsUtil;
import app.tracking.AdRevenueTracker;
import app.res.ViewIds;
import app.res.ids2.ViewResourceIds;
import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.norreren.ad.DSWAdListener;
import com.norreren.ad.DSWAdManager;
import com.norreren.ad.DSWAdsStatus;
import com.norreren.ad.data.DSWAdRevenueData;
import com.norreren.ad.data.DSWAdInfo;
import com.norreren.ad.data.DSWAdParamUnit;
import com.norreren.ad.base.DSWAdInterface;
import com.norreren.applovin.core.ad.DSWAdBanner;
import com.norreren.applovin.core.ad.DSWAdNativeBanner;
import com.norreren.base.BaseAppActivity;
import com.norreren.base.GoogleCmpChecker;
import com.unity3d.player.UnityPlayer;
import core.AdManager;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MaxAdsTest {
    ActivityController<BaseAppActivity> controller;
    BaseAppActivity activity;

    /** The config as the asset gives it; its units and scenes are put back after each test for the other test classes. */
    static String original;

    /** The units and scenes the config asset is to hold besides its own (see the closing note). */
    static void addConfig() {
        JSONObject config = AdManager.getConfig().getConfig();
        // Only the first call takes the snapshot, and finish restores from it, so it always holds
        // the asset's units and scenes and never an already extended copy.
        if (original == null) {
            original = config.toJSONString();
        }
        // Each pair is a key for the object read as units and the ad unit id that entry uses.
        JSONObject units = config.getJSONObject("22be391bf4d898d4eb990fd021432e40");
        String[][] more = {{"a5fe4742a2deb927a9b46d8c1d57375f", "banner_top_unit_demo"},
                {"ebc7e261dcbfe189ece78829d781c356", "native_banner_unit_demo"},
                {"e53ab7509af45b170a01d45abda45f26", "native_banner_top_unit_demo"},
                {"a9b27425cfd204cb4c58714c2fd39415", "graphic_int_unit_demo"},
                {"f2415fab56b0b8edd5fa117d80011200", "native_unit_demo"}};
        // For the native_unit_demo pair this builds
        // {AD_UNITS:[{"Value":"native_unit_demo","Delay":0.5}],AUTO_INIT:0}; every other pair gets
        // AUTO_INIT 1, which is why only unit 5_1 waits for the game's first request.
        for (String[] unit : more) {
            units.put(unit[0], JSON.parseObject("{\"" + ParamKeys.AD_UNITS + "\":[{\"Value\":\"" + unit[1]
                    + "\",\"Delay\":0.5}],\"" + ParamKeys.AUTO_INIT + "\":" + (unit[1].startsWith("native_unit") ? 0 : 1) + "}"));
        }
        // A scene's adType and Idx select the unit "adType_Idx": level_end, with adType 3 and Idx
        // 2, resolves to 3_2, as the show tests check.
        config.put("5a7dd416f6852a4d4e6ee96d0c809b6f", JSON.parseObject("{\"home\":{\"adType\":3,\"Value\":\"home\",\"Idx\":1},"
                + "\"level_end\":{\"adType\":3,\"Value\":\"level_end\",\"Idx\":2},\"shop\":{\"adType\":4,\"Value\":\"shop\",\"Idx\":1}}"));
    }

    static void set(Object target, Class<?> cls, String name, Object value) throws Exception {
        // A field declared on cls, private or not, is written; a null target sets a static field,
        // as used for the module instance and the app channel.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs the main looper until the condition holds; the ad SDK starts on a pool thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds, each running 500 ms of simulated looper time and sleeping 5 ms of
        // real time so the pool thread can progress; the final assert fails the test right here if
        // the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static DSWApplovinMaxMgr max() {
        // Null until the module is registered under "dsw_ad", which startAds checks before reading
        // the map.
        return (DSWApplovinMaxMgr) AdManager.getAdapterManager().getAdBase("dsw_ad");
    }

    static DSWAdInterface unit(String key) {
        // Keys read "adType_Idx", for example "3_2" for the second interstitial unit.
        return max().getAdMap().get(key);
    }

    /** The launcher starts as the game does, with a fresh ad manager and MAX module (both live for the process). */
    @Before
    public void launch() throws Exception {
        // After the clear, reflection installs a new controller, dropping queued loads, placements
        // and scenes from earlier tests, and clears the module singleton so this launch builds a
        // new module.
        UnityPlayer.messages.clear();
        set(AdManager.getInstance(), AdManager.class, "adManager", new DSWAdManager());
        set(null, DSWApplovinMaxMgr.class, "instance", null);
        AdManager.getAdapterManager().getAdapters().remove("dsw_ad");
        AdManager.getAdapterManager().getAdapters().remove("dsw_google_cmp");
        // Marking the state as not started lets this launch run the whole start sequence again.
        AdManager.getStateManager().setStarted(false);
        AdManager.getActivityService().setScreenLaunched(false); // an earlier test's opened screen left pauses untimed
        // Done before setup so the start reads the extended config.
        addConfig();
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        activity = controller.get();
        // The banner, native and splash containers exist only after renderView, and the view tests
        // look them up.
        activity.renderView();
    }

    @After
    public void finish() throws Exception {
        controller.pause().stop().destroy();
        JSONObject saved = JSON.parseObject(original); // the units and scenes as the asset gives them
        // Only these two entries are put back; the background test restores the other value it
        // changes itself.
        for (String key : new String[]{"22be391bf4d898d4eb990fd021432e40", "5a7dd416f6852a4d4e6ee96d0c809b6f"}) {
            AdManager.getConfig().getConfig().put(key, saved.get(key));
        }
        set(AdManager.getInstance(), AdManager.class, "adManager", new DSWAdManager()); // without this test's scenes
        // The revenue test registers trackers under these names; removing them keeps later tests'
        // revenue from reaching them.
        for (String key : new String[]{"dsw_singular", "dsw_appsflyer", "dsw_pangle_track"}) {
            AdManager.getAdapterManager().getAdapters().remove(key);
        }
    }

    /** Records what the listener sees, handing rewards on to the project's own listener (Unity). */
    static class Recorder extends DSWAdListener {
        final List<String> events = new ArrayList<>();
        /**
         * The field is read at construction, and the instance block then installs the recorder as
         * the module's listener; a Recorder can only be made after startAds, since max() is null
         * before that.
         */
        final DSWAdListener next = max().getListener();
        { max().setListener(this); }
        /**
         * Statuses are recorded as "type:status", for example "4:8" when the rewarded ad starts
         * showing and "4:1" on success.
         */
        @Override public void onAdStatusListen(DSWAdInfo info) { events.add(info.mType + ":" + info.mStatus); }
        @Override public void onAdImpressionListen(DSWAdInfo info) { events.add(info.mType + ":imp"); }
        @Override public void onAdRevenueListen(DSWAdInfo info) { events.add(info.mType + ":rev"); }
        @Override public void onVideoAdReward(DSWAdInfo info) { next.onVideoAdReward(info); }
    }

    /** The statuses Unity received through OnVideoAdReward, as "type:status". */
    static List<String> unityRewards() {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            if (m[1].equals(ParamKeys.listData)) continue; // the remote config's report at start
            // Any other Unity message fails the test, so a reward check also proves that nothing
            // else was sent.
            assertEquals(ParamKeys.videoAdReward, m[1]);
            JSONObject info = JSON.parseObject(m[2]);
            out.add(info.getIntValue("mType") + ":" + info.getIntValue("mStatus"));
        }
        // Cleared, so the next call returns only newer messages.
        UnityPlayer.messages.clear();
        return out;
    }

    static View shownAd() {
        // Full-screen ads show in a dialog; the first child of its content frame is the ad view
        // that the tests click.
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts the ad module and waits until every unit holds an ad. */
    static void startAds() throws InterruptedException {
        // Units whose AutoInit is not 1 count as ready without loading, so the native unit 5_1
        // does not hold up the wait.
        waitFor(() -> max() != null && !max().getAdMap().isEmpty()
                && max().getAdMap().values().stream().allMatch(u -> u.mIsLoaded || u.AutoInit != 1));
    }

    @Test
    public void adStartCreatesEveryUnitInitializesTheSdkWithConsentAndLoads() throws Exception {
        // Consent is already checked and allowed while requestConsent does nothing, so the
        // onConsentUpdated call below is what lets the SDK start.
        GoogleCmpChecker cmp = new GoogleCmpChecker() {
            { consentChecked = true; adsAllowed = true; }
            @Override public void requestConsent(android.app.Activity a, int mode, app.callback.ResultCallback c) { }
            @Override public boolean isConsentChecked() { return consentChecked; }
            @Override public void resetConsent() { }
        };
        AdManager.getAdapterManager().addAdapters("dsw_google_cmp", cmp);
        // Set to false first, so the assert below shows that the module passed the allowed consent
        // on to AppLovin.
        AppLovinPrivacySettings.setHasUserConsent(false);
        idle(1000); // message 1000: the module is there, its SDK waits for the consent outcome
        // No unit exists yet, because units are created only after the consent outcome.
        assertTrue(max().getAdMap().isEmpty());
        AdManager.getAdController().onConsentUpdated();
        startAds();
        // Ten units: the five added by addConfig plus those the asset already held.
        assertEquals(new TreeSet<>(Arrays.asList("1_1", "2_1", "3_1", "3_2", "4_1", "5_1", "7_1", "8_1", "9_1", "14_1")),
                new TreeSet<>(max().getAdMap().keySet()));
        assertFalse(unit("5_1").mIsInit); // AutoInit 0: waits for the game's first request
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertFalse(AppLovinPrivacySettings.isDoNotSell(activity));
        assertTrue(unityRewards().isEmpty());
    }

    @Test
    public void fullScreenAdsShowThroughTheAdManagerAndReportToUnity() throws Exception {
        idle(1000);
        startAds();
        Recorder rec = new Recorder();
        DSWAdManager ads = AdManager.getAdController();
        // rewarded, watched to the end: show, impression, revenue, a click, then success to Unity
        assertTrue(ads.checkAd(4, "shop"));
        ads.showAd(4, "shop");
        // The click is recorded as status 9; the 5 s idle lets the ad run to its end.
        shownAd().performClick();
        idle(5000);
        // The order is show 8, impression, revenue, click 9, success 1; only the success reaches
        // Unity.
        assertEquals(Arrays.asList("4:8", "4:imp", "4:rev", "4:9", "4:1"), rec.events);
        assertEquals(Arrays.asList("4:1"), unityRewards());
        // the next one loads on close (loading timing 0); closed early it reports close
        waitFor(() -> ads.checkAd(4, "shop"));
        ads.showAd(4, "shop");
        // Cancelling the dialog closes the ad before its end, which is reported as status 15.
        ShadowDialog.getLatestDialog().cancel();
        idle(10);
        assertEquals(Arrays.asList("4:15"), unityRewards());
        ads.showAd(4, "shop"); // not loaded again yet
        // Status 2 reports a show with no ad ready.
        assertEquals(Arrays.asList("4:2"), unityRewards());
        // interstitials: scene level_end is unit 3_2; type 14 has its own unit
        rec.events.clear();
        ads.showAd(3, "level_end");
        ads.showAd(14, "");
        idle(5000);
        // Both shows start before either ends, so every show, impression and revenue event comes
        // before both successes.
        assertEquals(Arrays.asList("3:8", "3:imp", "3:rev", "14:8", "14:imp", "14:rev", "3:1", "14:1"), rec.events);
        assertEquals(Arrays.asList("3:1", "14:1"), unityRewards());
        // app open: shown, its impression and revenue reach the listener, nothing goes to Unity
        rec.events.clear();
        assertTrue(ads.checkAd(7, ""));
        ads.showAd(7, "");
        idle(5000);
        assertEquals(Arrays.asList("7:imp", "7:rev"), rec.events);
        assertTrue(unityRewards().isEmpty());
    }

    int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void bannersAndNativeAdsShowInTheirContainersHideOnCloseAndPause() throws Exception {
        idle(1000);
        startAds();
        DSWAdManager ads = AdManager.getAdController();
        ads.showAd(16, ""); // collapsible banner: the bottom banner
        ads.showAd(17, ""); // collapsible top: the top banner
        // Types 8 and 9 show the native banner units 8_1 and 9_1.
        ads.showAd(8, "");
        ads.showAd(9, "");
        ads.onLoadConfigAd("{\"mType\":5,\"mCpPlaceId\":\"menu\"}"); // the native unit loads on the game's request
        waitFor(() -> unit("5_1").mIsLoaded);
        // The native container is placed at x 20, y 40 with width 300; no height is given.
        ads.showConfigAd("{\"mType\":5,\"mCpPlaceId\":\"menu\",\"mPosX\":20,\"mPosY\":40,\"mWidth\":300}");
        idle(100);
        for (int id : new int[]{ViewIds.bannerPortraitContainer, ViewIds.bannerContainer, ViewIds.nativeBannerFrame,
                ViewIds.nativeBannerContainer, ViewIds.nativeContainer}) {
            assertEquals(View.VISIBLE, shown(id));
        }
        ViewGroup nativeView = activity.findViewById(ViewIds.nativeContainer);
        float density = activity.getResources().getDisplayMetrics().density;
        // Positions are applied exactly as given, with no density scaling.
        assertEquals(20f, nativeView.getX(), 0);
        assertEquals(40f, nativeView.getY(), 0);
        // The width of 300 and the module's height of 240 are in dp: each is multiplied by density
        // and rounded, so a density of 1 gives 300 by 240 pixels.
        assertEquals(Math.round(300 * density), nativeView.getLayoutParams().width);
        assertEquals(Math.round(240 * density), nativeView.getLayoutParams().height);
        // The body text holds the unit id, which ties the shown view to its unit.
        assertEquals("native_unit_demo", ((TextView) nativeView.findViewById(ViewResourceIds.nativeBody)).getText().toString());
        ViewGroup nativeBanner = activity.findViewById(ViewIds.nativeBannerContent);
        assertEquals("native_banner_unit_demo", ((TextView) nativeBanner.findViewById(ViewResourceIds.bannerBody)).getText().toString());
        // a native banner destroyed and loaded again shows its new view
        ViewGroup topBanner = activity.findViewById(ViewIds.nativeBannerContainer);
        // Kept to prove that the reload replaces the child instead of adding a second one.
        View old = topBanner.getChildAt(0);
        unit("9_1").onDestroy();
        unit("9_1").loadAd();
        waitFor(() -> topBanner.getChildCount() == 1 && topBanner.getChildAt(0) != old);

        controller.pause();
        idle(10);
        // A pause hides both banner containers; the resume shows the bottom one again.
        assertEquals(View.GONE, shown(ViewIds.bannerPortraitContainer));
        assertEquals(View.GONE, shown(ViewIds.bannerContainer));
        controller.resume();
        idle(10);
        assertEquals(View.VISIBLE, shown(ViewIds.bannerPortraitContainer));

        // Shown as 16 and 17 but closed as 2 and 1: the collapsible types use the bottom and top
        // banner units.
        for (int type : new int[]{2, 1, 8, 9, 5}) {
            ads.closeAd(type);
        }
        idle(10);
        for (int id : new int[]{ViewIds.bannerPortraitContainer, ViewIds.bannerContainer, ViewIds.nativeBannerFrame,
                ViewIds.nativeBannerContainer, ViewIds.nativeContainer}) {
            assertEquals(View.GONE, shown(id));
        }
        // a show that names no place
        ads.showConfigAd("{\"mType\":2}");
        idle(10);
        // A show that names no place still reaches the bottom banner.
        assertEquals(View.VISIBLE, shown(ViewIds.bannerPortraitContainer));
    }

    @Test
    public void viewAdsWithoutAContainerYetOrAtAllDoNotThrow() throws Exception {
        idle(1000);
        startAds();
        // the game places the native ad before asking for it: the unit has no container yet
        AdManager.getAdController().showConfigAd("{\"mType\":5,\"mCpPlaceId\":\"menu\",\"mPosX\":20,\"mPosY\":40}");
        // The show requests a load, and the container appears once the ad arrives.
        waitFor(() -> unit("5_1").mIsLoaded);
        idle(100);
        assertEquals(View.VISIBLE, shown(ViewIds.nativeContainer));
        // a screen without the banner containers
        android.app.Activity plain = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DSWAdParamUnit id = new DSWAdParamUnit();
        id.Value = "banner_top_unit_demo";
        DSWAdBanner banner = new DSWAdBanner(plain, id, 1);
        banner.initAd();
        banner.onDestroy();
        DSWAdNativeBanner nativeBanner = new DSWAdNativeBanner(plain, id, 9);
        nativeBanner.initAd();
    }

    /** A consent module whose answers the test gives. */
    static class AskingCmp extends GoogleCmpChecker {
        /**
         * Each consent request's callback is kept so the test can answer them in order; consent
         * info counts as loaded but not checked, and ads stay disallowed until consent() is
         * called.
         */
        final List<ResultCallback> asks = new ArrayList<>();
        { consentInfoLoaded = true; }
        @Override public void requestConsent(android.app.Activity a, int mode, ResultCallback c) { asks.add(c); }
        @Override public boolean isConsentChecked() { return consentChecked; }
        @Override public void resetConsent() { }
        void consent() { adsAllowed = true; }
    }

    @Test
    public void aShowWaitingForConsentTwiceShowsOnceTheUserConsents() throws Exception {
        AskingCmp cmp = new AskingCmp();
        AdManager.getAdapterManager().addAdapters("dsw_google_cmp", cmp);
        idle(1000);
        AdManager.getAdController().onConsentUpdated();
        startAds();
        cmp.asks.clear(); // the start's own request
        // With ads not allowed, the show requests consent instead of showing.
        AdManager.getAdController().showConfigAd("{\"mType\":3,\"mCpPlaceId\":\"level_end\"}");
        // the form closed without a choice: the show waits for the next answer
        cmp.asks.get(0).onCallBack(1, null);
        cmp.consent();
        // The show asked again after the first answer, so a second callback exists; answering it
        // once ads are allowed shows unit 3_2.
        cmp.asks.get(1).onCallBack(3, null);
        assertEquals(DSWAdsStatus.Ad_Show, unit("3_2").mAdStatus);
    }

    @Test
    public void configAdsMapScenesReplaceTypesAndQueueEarlyLoads() throws Exception {
        DSWAdManager ads = AdManager.getAdController();
        ads.onLoadConfigAd("{\"mType\":5,\"mParamIdx\":1,\"mCpPlaceId\":\"menu\"}"); // no ad module yet: queued
        // The queued request is kept under the unit key built from mType and mParamIdx, here
        // "5_1".
        assertNotNull(ads.getLoadAdParam("5_1"));
        idle(1000);
        startAds();
        waitFor(() -> unit("5_1").mIsLoaded);
        assertNull(ads.getLoadAdParam("5_1"));
        // scene level_end is the second interstitial unit
        assertTrue(ads.checkConfigAd("{\"mType\":3,\"mCpPlaceId\":\"level_end\"}"));
        ads.showConfigAd("{\"mType\":3,\"mCpPlaceId\":\"level_end\"}");
        assertEquals(DSWAdsStatus.Ad_Show, unit("3_2").mAdStatus);
        // The first interstitial unit is left untouched, so the scene chose 3_2 alone.
        assertNotEquals(DSWAdsStatus.Ad_Show, unit("3_1").mAdStatus);
        // a bottom banner whose remote placement names a native banner becomes that native banner
        ads.AddAdObject("{\"CpPlaceId\":\"bottom\",\"AdType\":8,\"AdIdx\":\"1\",\"Status\":1,\"Total\":9999}");
        ads.showConfigAd("{\"mType\":2,\"mCpPlaceId\":\"bottom\"}");
        idle(10);
        assertEquals(View.VISIBLE, shown(ViewIds.nativeBannerFrame));
        assertEquals(View.GONE, shown(ViewIds.bannerPortraitContainer));
        // Closing with the requested type 2 also closes the native banner that the show turned
        // into.
        ads.closeConfigAd("{\"mType\":2,\"mCpPlaceId\":\"bottom\"}");
        idle(10);
        assertEquals(View.GONE, shown(ViewIds.nativeBannerFrame));
    }

    static String remote(String place, int status, int total, int protection, int cd) {
        // Builds a rewarded placement (AdType 4, unit index 1); ProtectionTime and CdTime are in
        // seconds, as the elapsed-time checks show.
        return "{\"CpPlaceId\":\"" + place + "\",\"AdType\":4,\"AdIdx\":\"1\",\"Status\":" + status + ",\"Total\":" + total
                + ",\"ProtectionTime\":" + protection + ",\"CdTime\":" + cd + "}";
    }

    @Test
    public void remotePlacementsGateShowsAndKeepTheirCountsAcrossRestarts() throws Exception {
        idle(1000);
        startAds();
        DSWAdManager ads = AdManager.getAdController();
        // Prefs persist across tests, so the count and the elapsed time are reset to zero here.
        PrefsUtil.putInt("Ad_win", 0);
        PrefsUtil.putLong(ParamKeys.ELAPSED_TIME, 0L);
        // Status 0 closes a placement whatever its Total.
        ads.AddAdObject(remote("closed", 0, 9999, 0, 0));
        ads.AddAdObject(remote("win", 1, 1, 0, 0));
        ads.AddAdObject(remote("late", 1, 9999, 30, 0));
        ads.AddAdObject(remote("cd", 1, 9999, 0, 600));
        assertFalse(ads.checkAd(4, "closed"));
        // 0 ms elapsed is under the 30 s protection; at 30000 ms the check passes, so reaching the
        // limit is enough.
        assertFalse(ads.checkAd(4, "late"));
        PrefsUtil.putLong(ParamKeys.ELAPSED_TIME, 30000L);
        assertTrue(ads.checkAd(4, "late"));
        ads.showAd(4, "win"); // 1 of Total 1
        idle(5000);
        // The rewarded unit reloads after the show; waiting keeps the next show from failing for
        // lack of an ad.
        waitFor(() -> ads.checkAd(4, "shop"));
        // Shows are counted in prefs under "Ad_" plus the place name.
        assertEquals(1, PrefsUtil.getInt("Ad_win"));
        assertFalse(ads.checkAd(4, "win"));
        // "win" has used its Total of 1, so this show fails as 4:2, while the "cd" show succeeds.
        ads.showAd(4, "win");
        ads.showAd(4, "cd");
        idle(5000);
        waitFor(() -> ads.checkAd(4, "shop"));
        assertFalse(ads.checkAd(4, "cd")); // 600 s cooldown since that show
        assertEquals(0, PrefsUtil.getInt("Ad_cd")); // Total 9999 is not counted
        assertEquals(Arrays.asList("4:1", "4:2", "4:1"), unityRewards());
        DSWAdManager restarted = new DSWAdManager();
        restarted.AddAdObject(remote("win", 1, 1, 0, 0));
        // A fresh manager reads the stored count back when the placement is added, so the limit
        // holds across a restart.
        assertEquals(1, restarted.GetAdObject("win").mCount);
    }

    /** An attribution tracker that notes what each revenue call carried. */
    static class Tracker extends AdRevenueTracker {
        final List<String> got = new ArrayList<>();
        @Override public void trackAdRevenue(DSWAdRevenueData d) {
            // One line per revenue call: format, unit id, network, currency, and whether the
            // revenue was positive.
            got.add(d.adType + " " + d.adUnitId + " " + d.networkName + " " + d.currency + " " + (d.revenue > 0));
        }
        @Override public void trackEvent(String name, org.json.JSONObject p) {
            got.add(name + " " + p.optString("ad_unit_id") + " " + p.optString("country_code"));
        }
    }

    @Test
    public void paidRevenueReachesTheHandlerListenerAndEachRegisteredTracker() throws Exception {
        Tracker singular = new Tracker();
        Tracker appsflyer = new Tracker();
        Tracker pangle = new Tracker();
        AdManager.getAdapterManager().addAdapters("dsw_singular", singular);
        AdManager.getAdapterManager().addAdapters("dsw_appsflyer", appsflyer); // dsw_adjust is absent
        AdManager.getAdapterManager().addAdapters("dsw_pangle_track", pangle);
        idle(1000);
        startAds();
        Recorder rec = new Recorder();
        // Show, impression and revenue all arrive within each showAd call, since no idling comes
        // before the check.
        AdManager.getAdController().showAd(4, "shop");
        AdManager.getAdController().showAd(3, "home");
        assertEquals(Arrays.asList("4:8", "4:imp", "4:rev", "3:8", "3:imp", "3:rev"), rec.events);
        List<String> expected = Arrays.asList("REWARDED reward_unit_demo AppLovin USD true", "INTER int_unit_demo AppLovin USD true");
        // Both revenue trackers get identical calls; the tracker under dsw_pangle_track gets an
        // AdRevenue event instead, carrying country "us".
        assertEquals(expected, singular.got);
        assertEquals(expected, appsflyer.got);
        assertEquals(Arrays.asList("AdRevenue reward_unit_demo us", "AdRevenue int_unit_demo us"), pangle.got);
    }

    @Test
    public void mediatedPlatformDataSetsPreloadAndCooldownAndWhitePackagePassesRewards() throws Exception {
        DSWAdManager ads = AdManager.getAdController();
        set(null, AppInfo.class, "channel", AppChannel.WhitePackage.getChannelParam());
        // The channel is a static field of AppInfo; the finally block clears it so later tests run
        // on the normal channel.
        try {
            assertTrue(ads.checkAd(4, "shop"));
            // On this channel, with no module yet, checkAd is true and the show's success reaches
            // Unity at once.
            ads.showAd(4, "shop"); // no ad library yet: the reward goes straight to Unity
        } finally {
            set(null, AppInfo.class, "channel", "");
        }
        assertEquals(Arrays.asList("4:1"), unityRewards());
        idle(1000);
        startAds();
        // preload decides whether a format queues its next load on display; cd_time sets the
        // interstitial cooldown in seconds.
        ads.paraAdMediatedPlatformData("{\"splash\":{\"preload\":1},\"int\":{\"preload\":1,\"cd_time\":60},\"reward\":{\"preload\":0}}");
        // "splash" sets the app-open unit 7_1, "int" sets only 3_1 while 3_2 keeps 0, and "reward"
        // leaves 4_1 at 0.
        assertEquals(1, unit("7_1").mLoadingTiming);
        assertEquals(1, unit("3_1").mLoadingTiming);
        assertEquals(0, unit("3_2").mLoadingTiming);
        assertEquals(0, unit("4_1").mLoadingTiming);
        PrefsUtil.putLong(ParamKeys.ELAPSED_TIME, 60000L); // past the new-user time of one cd_time
        assertTrue(ads.checkAd(3, "home"));
        ads.showAd(3, "home");
        assertTrue(AdManager.handler().hasMessages(192003)); // preload: the next load is queued on display
        idle(5000);
        assertFalse(ads.checkAd(3, "home")); // 60 s cooldown
    }

    /** The app goes to the background; the pause is timed by the wall clock. */
    void background(long ms) throws InterruptedException {
        controller.pause();
        // A real sleep lets the wall-clock countdown see the pause; the idle of the same length
        // then runs work posted during it.
        Thread.sleep(ms);
        idle(ms);
        controller.resume();
    }

    @Test
    public void returnFromBackgroundShowsTheAppOpenAdAfterALongPauseOnly() throws Exception {
        idle(1000);
        startAds();
        Recorder rec = new Recorder();
        // Cleared so that index 0 below is the first message of this return.
        UnityPlayer.messages.clear();
        background(1100); // past the 1 s countdown
        // The long pause shows the app-open ad: its impression and revenue arrive with no show
        // status.
        assertEquals(Arrays.asList("7:imp", "7:rev"), rec.events);
        assertEquals("OnEnterForeground", UnityPlayer.messages.get(0)[1]);
        idle(5000);
        // with the config's direct flag off: the splash image, then message 1004 asks for the ad
        JSONObject other = AdManager.getConfig().getConfig().getJSONObject("2b5db72cd5a3db3ffce3edb0fc4a5180");
        // put returns the previous value, which the finally block writes back so later tests see
        // the asset's setting.
        Object direct = other.put("e8ba060bc3e022776678d1e3db781542", "false");
        try {
            rec.events.clear();
            background(1100);
            idle(100);
            // 100 ms after the return the splash image is showing; by 900 ms the type 14 ad has
            // been shown instead of the app-open ad.
            assertEquals(View.VISIBLE, shown(ViewIds.splashImage));
            idle(800);
            assertEquals(Arrays.asList("14:8", "14:imp", "14:rev"), rec.events);
            // again while that ad is on screen: none is shown and the image goes 500 ms later
            background(1100);
            idle(900);
            assertEquals(View.VISIBLE, shown(ViewIds.splashImage));
            idle(500);
            assertEquals(View.GONE, shown(ViewIds.splashImage));
        } finally {
            other.put("e8ba060bc3e022776678d1e3db781542", direct);
        }
        idle(5000);
        rec.events.clear();
        background(100); // too short
        // With the splash ad disabled, a long pause shows nothing; it is enabled again before the
        // next step.
        AdManager.getActivityService().setSplashAdEnabled(false);
        background(1100);
        AdManager.getActivityService().setSplashAdEnabled(true);
        // Opening a link makes the following return skip the ad, even after 1.1 s.
        AdManager.getActivityService().openUrlSafe("https://example.com/");
        background(1100);
        // None of the three returns showed an ad, even though the app-open unit is still ready.
        assertTrue(rec.events.isEmpty());
        assertTrue(AdManager.getAdController().checkAd(7, ""));
        // back from the link, the next long pause shows the app-open ad again
        background(1100);
        assertEquals(Arrays.asList("7:imp", "7:rev"), rec.events);
    }

    @Test
    public void aUnitWithoutAnIdFailsToLoadRetriesAndReportsAFailedShow() throws Exception {
        // Empties the id of the entry that addConfig filled with graphic_int_unit_demo, the unit
        // read as 14_1; finish puts the asset's units back.
        AdManager.getConfig().getConfig().getJSONObject("22be391bf4d898d4eb990fd021432e40").getJSONObject("a9b27425cfd204cb4c58714c2fd39415")
                .getJSONArray(ParamKeys.AD_UNITS).getJSONObject(0).put("Value", "");
        // No startAds here: it waits for every auto-init unit to load, which 14_1 never does.
        idle(1000);
        waitFor(() -> AdManager.handler().hasMessages(192014)); // the retry after the failed load
        assertFalse(unit("14_1").mIsLoaded);
        idle(1000);
        assertTrue(AdManager.handler().hasMessages(192014)); // failed again, retried later
        AdManager.getAdController().showAd(14, "");
        // With no ad loaded, the show reports failure status 2 to Unity.
        assertEquals(Arrays.asList("14:2"), unityRewards());
    }
}
