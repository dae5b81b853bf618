/*
 * Drives GooglePayManager against a fake BillingClient whose static product listings, owned list
 * and setPurchase answer decide every billing result; Unity receives the outcomes through
 * UnityPlayer's recorded messages. Setup clears the shared statics, registers the manager as
 * "dsw_google_pay", starts the activity and idles 2 seconds so the manager connects and queries
 * its products. The tests cover the priced product lists, the status sent for each purchase
 * outcome, order storage and revenue tracking gated by the remote flag, consuming versus
 * acknowledging by product type, and reconnection.
 */
package pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.params.ParamKeys;
import app.tracking.AdRevenueTracker;
import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.ProductDetails;
import com.norreren.activity.ActivityServiceBase;
import com.norreren.adapter.DSWAdapterManager;
import com.norreren.base.BaseAppActivity;
import com.unity3d.player.UnityPlayer;
import core.AdManager;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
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
public class GooglePayManagerTest {
    private ActivityController<BaseAppActivity> controller;
    private GooglePayManager pay;

    /** Records the purchase revenue an attribution tracker is handed. */
    static class RecordingTracker extends AdRevenueTracker {
        final List<String> got = new ArrayList<>();
        /**
         * The amount is stored as a float, so 0.99 prints as "0.99" instead of a long double
         * expansion.
         */
        @Override public void logRevenue(String currency, double amount, Object purchase) { got.add(currency + " " + (float) amount); }
    }

    @Before
    public void start() throws Exception {
        UnityPlayer.messages.clear();
        BillingClient.owned.clear();
        // Prices are in micros: 990000 is 0.99. The subscription also carries an offer price of
        // 990000.
        BillingClient.listings.put("coins_100", new ProductDetails("coins_100", ProductType.INAPP, "USD", 990000));
        BillingClient.listings.put("no_ads", new ProductDetails("no_ads", ProductType.INAPP, "USD", 2990000));
        BillingClient.listings.put("vip_week", new ProductDetails("vip_week", ProductType.SUBS, "USD", 4990000, 990000));
        // test classes share static state: another may have left the module connected, or its own
        // pay adapter in place
        pay = GooglePayManager.getInstance();
        // Ends any connection left by an earlier test, so the start-up connection in setup
        // actually happens.
        pay.endConnection();
        AdManager.getAdapters().addAdapters("dsw_google_pay", pay);
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        // message 1000 starts the pay module, which connects and queries the configured products
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Nulls DSWAdapterManager's payAdapter field by reflection, after setup and after each
        // test, so no test starts with a pay adapter cached by an earlier one.
        clearCachedPayAdapter();
    }

    @After
    public void finish() throws Exception {
        controller.pause().stop().destroy();
        BillingClient.listings.clear();
        // Turns the order-tracking flag back off for the next test.
        AdManager.getRemoteConfig().applyFlag(false);
        clearCachedPayAdapter();
    }

    private static void clearCachedPayAdapter() throws Exception {
        Field cached = DSWAdapterManager.class.getDeclaredField("payAdapter");
        cached.setAccessible(true);
        cached.set(AdManager.getAdapters(), null);
    }

    /**
     * Keeps the messages whose method name, at element 1, matches, and parses their payload at
     * element 2 as JSON.
     */
    private static List<JSONObject> sent(String method) {
        List<JSONObject> out = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            if (m[1].equals(method)) {
                out.add(JSON.parseObject(m[2]));
            }
        }
        return out;
    }

    /**
     * Runs the posted result delivery, takes the last payment message and clears the list so that
     * the next call sees only its own result.
     */
    private static JSONObject payResult() {
        ShadowLooper.idleMainLooper();
        List<JSONObject> results = sent(ParamKeys.payData);
        UnityPlayer.messages.clear();
        return results.get(results.size() - 1);
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("dsw_google_pay").stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Reads the private splashAdEnabled flag of the activity service.
     */
    private static boolean backgroundAdsOn() throws Exception {
        Field active = ActivityServiceBase.class.getDeclaredField("splashAdEnabled");
        active.setAccessible(true);
        return active.getBoolean(AdManager.getActivityService());
    }

    @Test
    public void afterSetupTheConfiguredProductsAreQueriedAndUnityGetsThePricedLists() {
        List<JSONObject> lists = sent(ParamKeys.payList);
        assertEquals(2, lists.size());
        // The two lists can arrive in either order, so the in-app list is picked by mType 1 and
        // the subscription list is the other one.
        JSONObject inapp = lists.get(0).getIntValue("mType") == 1 ? lists.get(0) : lists.get(1);
        JSONObject subs = lists.get(0) == inapp ? lists.get(1) : lists.get(0);
        assertEquals(2, inapp.getJSONArray("mValue").size());
        JSONObject coins = inapp.getJSONArray("mValue").getJSONObject(0);
        assertEquals("coins_100", coins.getString("mProductId"));
        assertEquals("USD 0.99", coins.getString("mPrice"));
        assertEquals(990000, coins.getLongValue("mPriceAmountMicros"));
        JSONObject vip = subs.getJSONArray("mValue").getJSONObject(0);
        assertEquals(2, subs.getIntValue("mType"));
        assertEquals("USD 4.99", vip.getString("mPrice"));
        assertEquals("USD 0.99", vip.getString("mOfferPrice"));
    }

    @Test
    public void payStartsTheFlowAndTheUnpaidAnswerReachesUnityAsAFailedResult() {
        ShadowLog.clear();
        // With no purchase set, the fake billing answers with a user cancel, and Unity gets payId
        // 1's product with status 2.
        AdManager.getPayment().pay(1, 3, 0);
        JSONObject result = payResult();
        assertEquals("coins_100", result.getString("mProductId"));
        assertEquals(2, result.getIntValue("mStatus"));
        assertTrue(logged("User canceled"));

        // The JSON form selects its product by "payId"; 3 gives the subscription.
        AdManager.getPayment().payWithData("{\"payId\":3,\"level\":1,\"accountId\":\"p7\"}");
        result = payResult();
        assertEquals("vip_week", result.getString("mProductId"));
        assertEquals(2, result.getIntValue("mStatus"));

        ShadowLog.clear();
        // A payId with no product is only logged, and nothing is sent to Unity.
        AdManager.getPayment().pay(99, 1, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(UnityPlayer.messages.isEmpty());
        assertTrue(logged("productId is null, payId:99"));
    }

    @Test
    public void aSetPurchaseIsStoredOnceReportedAndConsumedOrAcknowledgedByType() {
        RecordingTracker singular = new RecordingTracker();
        AdManager.getAdapters().addAdapters("dsw_singular", singular);
        // while the game has tracking off, a paid order is neither stored nor reported
        AdManager.getRemoteConfig().applyFlag(false);
        BillingClient.setPurchase(BillingResponseCode.OK, "GPA.0234-5678-9012-34567");
        AdManager.getPayment().pay(1, 1, 0);
        assertEquals(1, payResult().getIntValue("mStatus"));
        assertFalse(AdManager.getOrders().hasOrder("GPA.0234-5678-9012-34567"));
        assertTrue(singular.got.isEmpty());

        AdManager.getRemoteConfig().applyFlag(true);
        String order = "GPA.1234-5678-9012-34567";
        BillingClient.setPurchase(BillingResponseCode.OK, order);
        AdManager.getPayment().pay(1, 1, 0);
        assertEquals(1, payResult().getIntValue("mStatus"));
        assertTrue(AdManager.getOrders().hasOrder(order));
        assertEquals("1", AdManager.getOrders().getOrder(order).payId);
        // The coins price of 990000 micros reaches the tracker as USD 0.99.
        assertEquals(List.of("USD 0.99"), singular.got);
        // a consumable is consumed: the store no longer holds it
        assertTrue(BillingClient.owned.isEmpty());

        // payId 2 gives the other in-app product, which is acknowledged and left in the owned list
        // instead of being consumed.
        BillingClient.setPurchase(BillingResponseCode.OK, "GPA.1234-5678-9012-34568");
        AdManager.getPayment().pay(2, 1, 0);
        assertEquals(1, payResult().getIntValue("mStatus"));
        assertTrue(BillingClient.owned.get(0).isAcknowledged());
        AdManager.getAdapters().getAdapters().remove("dsw_singular");
    }

    @Test
    public void malformedOrRepeatedOrdersFailAndAlreadyOwnedHasItsOwnStatus() {
        AdManager.getRemoteConfig().applyFlag(true);
        // An order id without the GPA.nnnn-nnnn-nnnn-nnnnn shape of the others fails with status 2
        // and is not stored.
        BillingClient.setPurchase(BillingResponseCode.OK, "GPA.12-34");
        AdManager.getPayment().pay(1, 1, 0);
        assertEquals(2, payResult().getIntValue("mStatus"));
        assertFalse(AdManager.getOrders().hasOrder("GPA.12-34"));

        String order = "GPA.2234-5678-9012-34567";
        BillingClient.setPurchase(BillingResponseCode.OK, order);
        AdManager.getPayment().pay(1, 1, 0);
        assertEquals(1, payResult().getIntValue("mStatus"));
        // The same order id a second time fails with status 2, because it is already stored.
        BillingClient.setPurchase(BillingResponseCode.OK, order);
        AdManager.getPayment().pay(1, 1, 0);
        assertEquals(2, payResult().getIntValue("mStatus"));

        // An already-owned answer sends its own status, 100.
        BillingClient.setPurchase(BillingResponseCode.ITEM_ALREADY_OWNED, null);
        AdManager.getPayment().pay(2, 1, 0);
        assertEquals(100, payResult().getIntValue("mStatus"));
    }

    @Test
    public void disconnectionRetriesWith6602AndMessage6603ReenablesBackgroundAds() throws Exception {
        // The first idle handles the disconnect. The messages are then cleared, so only the lists
        // sent after reconnecting within 2 seconds are counted.
        pay.billingClient.disconnect();
        ShadowLooper.idleMainLooper();
        UnityPlayer.messages.clear();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(pay.billingClient.isReady());
        assertEquals(2, sent(ParamKeys.payList).size());

        // Starting a purchase turns background ads off right away, and they come back on after one
        // second of looper time.
        AdManager.getPayment().pay(1, 1, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(backgroundAdsOn());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(backgroundAdsOn());
    }
}
