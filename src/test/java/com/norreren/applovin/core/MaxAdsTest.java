package com.norreren.applovin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.params.ParamKeys;
import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.norreren.ad.DSWAdListener;
import com.norreren.ad.DSWAdManager;
import com.norreren.ad.data.DSWAdInfo;
import com.norreren.ad.base.DSWAdInterface;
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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MaxAdsTest {
    ActivityController<BaseAppActivity> controller;
    BaseAppActivity activity;

    /** The units and scenes the config asset is to hold besides its own (see the closing note). */
    static void addConfig() {
        JSONObject config = AdManager.getConfig().getConfig();
        JSONObject units = config.getJSONObject("22be391bf4d898d4eb990fd021432e40");
        String[][] more = {{"a5fe4742a2deb927a9b46d8c1d57375f", "banner_top_unit_demo"},
                {"ebc7e261dcbfe189ece78829d781c356", "native_banner_unit_demo"},
                {"e53ab7509af45b170a01d45abda45f26", "native_banner_top_unit_demo"},
                {"a9b27425cfd204cb4c58714c2fd39415", "graphic_int_unit_demo"},
                {"f2415fab56b0b8edd5fa117d80011200", "native_unit_demo"}};
        for (String[] unit : more) {
            units.put(unit[0], JSON.parseObject("{\"" + ParamKeys.AD_UNITS + "\":[{\"Value\":\"" + unit[1]
                    + "\",\"Delay\":0.5}],\"" + ParamKeys.AUTO_INIT + "\":1}"));
        }
        config.put("5a7dd416f6852a4d4e6ee96d0c809b6f", JSON.parseObject("{\"home\":{\"adType\":3,\"Value\":\"home\",\"Idx\":1},"
                + "\"level_end\":{\"adType\":3,\"Value\":\"level_end\",\"Idx\":2},\"shop\":{\"adType\":4,\"Value\":\"shop\",\"Idx\":1}}"));
    }

    static void set(Object target, Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs the main looper until the condition holds; the ad SDK starts on a pool thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
        return (DSWApplovinMaxMgr) AdManager.getAdapterManager().getAdBase("dsw_ad");
    }

    static DSWAdInterface unit(String key) {
        return max().getAdMap().get(key);
    }

    /** The launcher starts as the game does, with a fresh ad manager and MAX module (both live for the process). */
    @Before
    public void launch() throws Exception {
        ShadowLog.stream = System.out; //DEBUG
        UnityPlayer.messages.clear();
        set(AdManager.getInstance(), AdManager.class, "adManager", new DSWAdManager());
        set(null, DSWApplovinMaxMgr.class, "instance", null);
        AdManager.getAdapterManager().getAdapters().remove("dsw_ad");
        AdManager.getAdapterManager().getAdapters().remove("dsw_google_cmp");
        AdManager.getStateManager().setStarted(false);
        addConfig();
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        activity = controller.get();
        activity.renderView();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /** Records what the listener sees, handing rewards on to the project's own listener (Unity). */
    static class Recorder extends DSWAdListener {
        final List<String> events = new ArrayList<>();
        final DSWAdListener next = max().getListener();
        { max().setListener(this); }
        @Override public void onAdStatusListen(DSWAdInfo info) { events.add(info.mType + ":" + info.mStatus); }
        @Override public void onAdImpressionListen(DSWAdInfo info) { events.add(info.mType + ":imp"); }
        @Override public void onAdRevenueListen(DSWAdInfo info) { events.add(info.mType + ":rev"); }
        @Override public void onVideoAdReward(DSWAdInfo info) { next.onVideoAdReward(info); }
    }

    /** The statuses Unity received through OnVideoAdReward, as "type:status". */
    static List<String> unityRewards() {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            assertEquals(ParamKeys.videoAdReward, m[1]);
            JSONObject info = JSON.parseObject(m[2]);
            out.add(info.getIntValue("mType") + ":" + info.getIntValue("mStatus"));
        }
        UnityPlayer.messages.clear();
        return out;
    }

    static View shownAd() {
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts the ad module and waits until every unit holds an ad. */
    static void startAds() throws InterruptedException {
        waitFor(() -> max() != null && !max().getAdMap().isEmpty() && max().getAdMap().values().stream().allMatch(u -> u.mIsLoaded));
    }

    @Test
    public void adStartCreatesEveryUnitInitializesTheSdkWithConsentAndLoads() throws Exception {
        GoogleCmpChecker cmp = new GoogleCmpChecker() {
            { consentChecked = true; adsAllowed = true; }
            @Override public void requestConsent(android.app.Activity a, int mode, app.callback.ResultCallback c) { }
        };
        AdManager.getAdapterManager().addAdapters("dsw_google_cmp", cmp);
        AppLovinPrivacySettings.setHasUserConsent(false);
        idle(1000); // message 1000: the module is there, its SDK waits for the consent outcome
        assertTrue(max().getAdMap().isEmpty());
        AdManager.getAdController().onConsentUpdated();
        startAds();
        assertEquals(new TreeSet<>(Arrays.asList("1_1", "2_1", "3_1", "3_2", "4_1", "5_1", "7_1", "8_1", "9_1", "14_1")),
                new TreeSet<>(max().getAdMap().keySet()));
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertFalse(AppLovinPrivacySettings.isDoNotSell(activity));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("applovin sdk init(pool-")));
        assertTrue(UnityPlayer.messages.isEmpty());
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
        shownAd().performClick();
        idle(5000);
        assertEquals(Arrays.asList("4:8", "4:imp", "4:rev", "4:9", "4:1"), rec.events);
        assertEquals(Arrays.asList("4:1"), unityRewards());
        // the next one loads on close (loading timing 0); closed early it reports close
        waitFor(() -> ads.checkAd(4, "shop"));
        ads.showAd(4, "shop");
        ShadowDialog.getLatestDialog().cancel();
        idle(10);
        assertEquals(Arrays.asList("4:15"), unityRewards());
        ads.showAd(4, "shop"); // not loaded again yet
        assertEquals(Arrays.asList("4:2"), unityRewards());
        // interstitials: scene level_end is unit 3_2; type 14 has its own unit
        rec.events.clear();
        ads.showAd(3, "level_end");
        ads.showAd(14, "");
        idle(5000);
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
}
