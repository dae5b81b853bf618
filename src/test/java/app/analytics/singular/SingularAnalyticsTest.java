/*
 * Robolectric tests for SingularAnalytics that launch the activity with a chosen intent and read
 * what Singular, UnityPlayer and DataTowerSdk record in their static lists. launch() clears those
 * lists and the stored attribution status, builds the activity, then idles one second so start-up
 * work runs. The tests cover deep-link forwarding to Unity and the attribution status sequence.
 * They also cover refusal to start without one config entry, and ad revenue scaled or dropped by
 * remote config.
 */
package app.analytics.singular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import app.datatower.DataTowerSdk;
import com.alibaba.fastjson2.JSON;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norreren.ad.data.DSWAdRevenueData;
import com.norreren.applovin.core.DSWApplovinMaxMgr;
import app.params.ParamKeys;
import app.support.AppInfo;
import app.support.PrefsUtil;
import com.norreren.base.BaseAppActivity;
import com.norreren.service.DSWConfigService;
import com.singular.sdk.Singular;
import com.unity3d.player.UnityPlayer;
import core.AdManager;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SingularAnalyticsTest {
    private ActivityController<BaseAppActivity> controller;

    private void launch(Intent intent) {
        UnityPlayer.messages.clear();
        Singular.sent.clear();
        DataTowerSdk.sent.clear();
        // An empty stored status makes the status sequence start from scratch.
        PrefsUtil.putString(ParamKeys.ATTRIBUTION_STATUS, "");
        controller = Robolectric.buildActivity(BaseAppActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    @Test
    public void startResolvesTheLaunchLinkToUnityAndReportsStatusAThenBOnce() {
        // The link carries the URL-encoded deep link in _dl and the passthrough in _p; network
        // belongs to the attribution.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.sng.link/a?_dl=game%3A%2F%2Flevel%2F3&_p=promo&network=AdNet")));
        assertEquals("init singular_key_demo {\"app_version\":\"1.0.0\",\"dt_id\":\"" + AppInfo.getDeviceId() + "\"}", Singular.sent.get(0));
        // Only the last Unity message is checked, with the method name at index 1 and the JSON
        // payload at index 2.
        String[] message = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals(ParamKeys.deepLink, message[1]);
        assertEquals("{\"mDeeplink\":\"game://level/3\",\"mIsDeferred\":false,\"mPassthrough\":\"promo\"}", message[2]);
        // A at init, B from the link; the attribution's network (C) comes after B and changes nothing
        assertEquals("B", PrefsUtil.getString(ParamKeys.ATTRIBUTION_STATUS));
        assertEquals(List.of("userSet  {\"attribution_status\":\"A\"}", "userSet  {\"attribution_status\":\"B\"}"),
                DataTowerSdk.sent.stream().filter(s -> s.startsWith("userSet ")).toList());
    }

    @Test
    public void aLaunchLinkThatIsNotHierarchicalIsNoSingularLinkAndTheStartGoesOn() throws Exception {
        // Clearing the singleton makes the launch build the ad module afresh.
        Field max = DSWApplovinMaxMgr.class.getDeclaredField("instance");
        max.setAccessible(true);
        max.set(null, null); // a fresh ad module, as at a process start
        // A mailto URI is not hierarchical, so it has no query to read link parameters from.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:nobody")));
        assertTrue(UnityPlayer.messages.stream().noneMatch(m -> m[1].equals(ParamKeys.deepLink)));
        // A listener being set shows that start-up went on past the link check.
        assertNotNull(AdManager.getAdapters().getAdBase("dsw_ad").getListener());
        assertFalse(PrefsUtil.getString(ParamKeys.cmpFlow).isEmpty()); // the consent request ran (first or next flow)
    }

    @Test
    public void initRefusesWithoutTheSdkSecret() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN));
        Field field = DSWConfigService.class.getDeclaredField("otherConfig");
        field.setAccessible(true);
        com.alibaba.fastjson2.JSONObject other = (com.alibaba.fastjson2.JSONObject) field.get(AdManager.getConfig());
        // Removes the entry under that key for the init call only; finally puts it back so other
        // tests see the full config.
        Object secret = other.remove("698f01769d0967d86d1fda46df6c24a7");
        Singular.sent.clear();
        try {
            SingularAnalytics.init("id", null, null);
        } finally {
            other.put("698f01769d0967d86d1fda46df6c24a7", secret);
        }
        // Nothing is recorded, so init returned before calling into Singular.
        assertTrue(Singular.sent.isEmpty());
    }

    private static String adRevenue(SingularAnalytics singular, double revenue) {
        DSWAdRevenueData data = DSWAdRevenueData.Create();
        data.eventType = "AdRevenue";
        data.adPlatform = "AppLovin";
        data.currency = "USD";
        data.revenue = revenue;
        Singular.sent.clear();
        singular.onEvent(data);
        // Returns "dropped" when nothing was sent; otherwise the regex pulls the ad_revenue number
        // out of the first entry.
        return Singular.sent.isEmpty() ? "dropped" : Singular.sent.get(0).replaceAll(".*\"ad_revenue\":([0-9.E-]+).*", "$1");
    }

    @Test
    public void adRevenueIsScaledByTheRemoteRatioOrDroppedAtTheThresholdAndPurchasesAreReported() {
        // The remote config exists only during launch and is removed afterwards, so later tests
        // fetch none.
        FirebaseRemoteConfig.server.put(ParamKeys.REVENUE_CONFIG, "{\"" + ParamKeys.REVENUE_RATIO + "\":0.5,\"" + ParamKeys.REVENUE_THRESHOLD + "\":5}");
        try {
            launch(new Intent(Intent.ACTION_MAIN));
        } finally {
            FirebaseRemoteConfig.server.remove(ParamKeys.REVENUE_CONFIG);
        }
        SingularAnalytics singular = SingularAnalytics.getInstance();
        singular.revenueConfig = null;
        // a ratio wins over the threshold
        assertEquals("0.002", adRevenue(singular, 0.004));
        // without one, revenue at or below the threshold (per mille) is dropped
        singular.revenueConfig = JSON.parseObject("{\"" + ParamKeys.REVENUE_THRESHOLD + "\":5}");
        // 0.005 is 5 per mille, equal to the threshold, so it is dropped; 0.006 is above it and
        // goes out unscaled.
        assertEquals("dropped", adRevenue(singular, 0.005));
        assertEquals("0.006", adRevenue(singular, 0.006));
        singular.trackRevenue("USD", 0.99, null);
        // The entry is at index 1 because the 0.006 revenue entry is still at index 0.
        assertEquals("revenue USD 0.99", Singular.sent.get(1));
    }
}
