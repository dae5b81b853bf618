/*
 * Drives Google Play Billing for the app: it connects a BillingClient, loads product details and
 * prices for the configured pay items, launches purchase flows, and turns results into DSWPayData
 * objects for the registered callback. register or Init creates the singleton and calls
 * initBilling, which builds the client and connects. Once setup succeeds, queryAfterSetup fetches
 * INAPP and SUBS product details and any owned purchases. A purchase started by startPay persists
 * its pay id and uses the ProductDetails cached by onProductDetailsLoaded. It completes in
 * doPurchasesUpdated, which builds pay data, reports tracking, and consumes or acknowledges each
 * purchase, while handler messages 6602 and 6603 carry reconnects and the re-enabling of splash
 * ads.
 */
package pay.google;

import android.os.Bundle;
import android.os.Message;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norreren.pay.DSWPayData;
import com.norreren.pay.DSWPayList;
import com.norreren.util.debug.DSWDebug;

import app.params.CallEvent;
import app.params.ParamKeys;
import app.support.BundlePool;
import app.support.PrefsUtil;
import app.support.StringUtil;

import app.tracking.AdRevenueTracker;
import app.tracking.DataTracker;

import app.order.OrderRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import core.AdManager;

public class GooglePayManager extends BasePayManager {
    /**
     * Tags for reportFailure and failPurchase; only name() reaches the log, and failPurchase sends
     * a failed result to the callback only for the Purchase tag.
     */
    public enum PayOperation {

        Query("Query"), Purchase("Purchase"), Setup("Setup"), Consume("Consume"), AcKnowledgePurchase("AcKnowledgePurchase"),History("History");
        public String label;
        PayOperation(String label) {
            this.label = label;
        }
    }
    private static GooglePayManager instance;
    /**
     * Null until createBillingClient runs with an activity; endConnection sets it back to null,
     * and the billing methods check it before use.
     */
    BillingClient billingClient;
    //正在链接支付模块
    boolean connecting;
    //正在查询订阅相关信息
    boolean subsQuerying;
    /**
     * When true, purchased items that are not consumed and not yet acknowledged are acknowledged
     * automatically, both in handlePurchases and in onPurchasesQueried.
     */
    boolean autoAcknowledge = true;
    /**
     * ProductDetails keyed by product id, filled by onProductDetailsLoaded; launchBillingFlow can
     * only buy products that are present here.
     */
    protected Map productDetails = new HashMap();
    /**
     * Product and account of the purchase in flight, set in launchBillingFlow, sent with failure
     * tracking and cleared by failPurchase.
     */
    String currentProductId = "";
    /**
     * Pay id of the current purchase; 0 means unknown and makes getCachedPayId reload it from the
     * NF_pay_id preference.
     */
    int cachedPayId = 0;
    String accountId = null;
    /**
     * Set when a billing flow starts, so that the next doPurchasesUpdated schedules splash ads to
     * be re-enabled.
     */
    boolean adDelayPending = false;
    // 定义当前SDK版本
    String version = "7.1.1";
    /**
     * Counts reconnect attempts after disconnects; with maxRetries 6 the check retryCount <=
     * maxRetries passes for 0 through 6, so up to seven reconnects are scheduled until a setup
     * result resets the count to 0.
     */
    int retryCount = 0;
    int maxRetries = 6;
    /**
     * SUBS purchases from the latest successful purchase query.
     */
    List cachedSubscriptions = null;

    public GooglePayManager() {
        logVersionName("dsw_google_pay", "com.norreren.pay.BuildConfig");
    }
    /***
     * 确认订单状态
     */
    private void acknowledgePurchase(String purchaseToken) {
        // Without a client nothing is sent and no failure is reported.
        if (billingClient == null) return;
        // 使用购买凭据来创建确认购买的请求信息
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                //获取购买凭据
                .setPurchaseToken(purchaseToken)
                .build();
        //进行确认购买
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // Only the stored NF_pay_id preference is cleared here; the in-memory
                    // cachedPayId keeps its value until startPay overwrites it.
                    saveCachedPayId(0);//一切正常
                    DSWDebug.LogD("dsw_google_pay", "Confirmation of successful purchase of the item.");
                } else {
                    reportFailure(PayOperation.AcKnowledgePurchase, billingResult);
                }
            }
        });
    }

    // 校验 Google Play 订单号格式，且本地尚无该订单
    private boolean isValidOrderId(String orderId) {
        // Rejects empty ids and ids already recorded locally, so a purchase whose order was stored
        // earlier (for example by processPurchase) counts as invalid here.
        if (StringUtil.isNullOrEmpty(orderId)) {
            return false;
        }
        if (AdManager.getOrders().hasOrder(orderId)) {
            DSWDebug.LogD("dsw_google_pay", "check has order");
            return false;
        }
        // Accepts GPA. followed by three four-digit groups and a five-digit group, with an
        // optional renewal suffix of two dots and a number, e.g. GPA.1234-5678-9012-34567 or
        // GPA.1234-5678-9012-34567..3.
        String pattern = "^GPA\\.(\\d{4}-){3}\\d{5}(\\.\\.(0|[1-9]\\d?|3[0-6]))?$";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(orderId);
        return matcher.matches();
    }

    /*** 恢复订阅产品*/
    private void queryActiveSubscriptions() {
        // The query runs only if the client is ready; otherwise queryPurchases starts a connection
        // and queryAfterSetup performs it later.
        queryPurchases(BillingClient.ProductType.SUBS);
    }

    /**
     * Same empty and duplicate checks as isValidOrderId without the format test; processPurchase
     * uses it to record and report each order only once.
     */
    private boolean isNewOrder(String orderId) {
        if (StringUtil.isNullOrEmpty(orderId)) {
            return false;
        }
        if (AdManager.getOrders().hasOrder(orderId)) {
            DSWDebug.LogD("dsw_google_pay", "check has order");
            return false;
        }
        return true;
    }

    public static void Init() {
        getInstance().initActivity();
    }
    /**
     * Handles purchases delivered after a billing flow. A single purchase is reported at once
     * through onPayResult and onPayFinish(info, null). With two or more, onPayResult is not called
     * and all pay data goes into one DSWPayList, sent once via onPayFinish(null, list) after the
     * loop. Consuming or acknowledging runs whether or not a callback is set.
     */
    private void handlePurchases(List purchases) {
        DSWPayList payList = null;
        int size = purchases.size();
        for (Purchase purchase : (List<Purchase>) purchases) {
            DSWPayData info = buildPayData(purchase);
            if (callback != null) {
                if (size == 1) {
                    callback.onPayResult(info);
                    callback.onPayFinish(info, null);
                } else {
                    if (payList == null) {
                        payList = new DSWPayList();
                    }
                    payList.addData(info);
                }
            }
            // mConsume is set by buildPayData only for PURCHASED items whose config type is 1.
            boolean consume = info.mConsume;
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // getProductType returns null when no configured pay data matches, and then the
                // purchase is neither consumed nor acknowledged.
                String productType = getProductType(PurchaseUtil.getProductId(purchase));
                if (BillingClient.ProductType.INAPP.equals(productType)) {
                    // 处理消耗性商品，让用户可以再次购买此商品
                    if (consume) {
                        // Consuming lets the same item be bought again, and a consumed item needs
                        // no separate acknowledgement.
                        consumePurchase(purchase.getPurchaseToken());
                    } else if (autoAcknowledge && !purchase.isAcknowledged()) {
                        //如果购买后还没有确认的则进行确认产品
                        acknowledgePurchase(purchase.getPurchaseToken());
                    }
                } else if (BillingClient.ProductType.SUBS.equals(productType) && autoAcknowledge && !purchase.isAcknowledged()) {
                    //非消费型,非确认则进行确认
                    acknowledgePurchase(purchase.getPurchaseToken());
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // Pending purchases are only logged; nothing is consumed or acknowledged for them.
                DSWDebug.LogD("dsw_google_pay", "Pending orders:", PurchaseUtil.getProductId(purchase));
            }
        }
        if ((callback != null) && (payList != null)) {
            callback.onPayFinish(null, payList);
        }
    }

    /**
     * Lazily creates the singleton and, on first use only, registers it under dsw_google_pay in
     * the adapter registry; later calls return the same instance.
     */
    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
            // 第一次创建GooglePayManager时，添加到广告管理器
            AdManager.getAdapters().addAdapters("dsw_google_pay", instance);

        }
        return instance;
    }
    /**
     * Falls back to the persisted NF_pay_id when the field is 0, so a purchase that completes
     * after a restart can still be matched to its pay id.
     */
    private int getCachedPayId() {
        if (cachedPayId  == 0) {
            cachedPayId  = PrefsUtil.getInt("NF_pay_id");
        }
        return cachedPayId;
    }
    private String purchaseStateName(int state) {
        if (Purchase.PurchaseState.PURCHASED == state) {
            return "PURCHASED";
        } else if (Purchase.PurchaseState.PENDING == state) {
            return "PENDING";
        } else if (state == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            return "UNSPECIFIED_STATE";
        } else {
            return "Unknown status.";
        }
    }
    /*** 启动购买流 */
    private void startPurchaseFlow(String productId , PayParam payParam) {
        // Only the account id from PayParam is forwarded; startPay has already cached the pay id.
        launchBillingFlow(productId, payParam.accountId);
    }
    /*** 查询产品详情*/
    private void queryProductDetails(String productType) {
        // Without a client the query is reported as a Query failure, which also sends an
        // iap_purchase_fail event.
        if (billingClient == null) {
            reportFailure(PayOperation.Query, null);
            return;
        }
        // Config pay type 2 marks subscriptions and 1 one-time products; e.g. SUBS gives 2, so
        // only entries with mPayType 2 are queried.
        int payType;
        if (StringUtil.equalsExact(BillingClient.ProductType.SUBS, productType)) {
            payType = 2;
        }else {
            payType = 1;
        }
        DSWDebug.LogD("dsw_google_pay", "Querying product type: ", productType);
        // Nothing is queried when no pay data is configured.
        if (payDataMap == null || payDataMap.isEmpty()) {
            DSWDebug.LogD("dsw_google_pay", "Product configuration information not found.");
            return;
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) payDataMap.entrySet()) {
            // Only the first DSWPayData of each entry decides the type and the product id.
            DSWPayData data = (DSWPayData) ((List) entry.getValue()).get(0);
            if ((data.mPayType != payType) || (data.mProductId == null)) {
                continue;
            }
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(data.mProductId).setProductType(productType).build();
            productList.add(product);
            DSWDebug.LogD("dsw_google_pay", "Product ID being queried:", data.mProductId);
        }
        if (productList.isEmpty()) {
            if (payType == 1) {
                DSWDebug.LogD("dsw_google_pay", "Unable to find consumption product configuration information.");
            } else {
                DSWDebug.LogD("dsw_google_pay", "Subscription product configuration information not found.");
            }
            return;
        }
        // Results arrive in ProductDetailsCallback, which carries productType and payType into
        // onProductDetailsLoaded.
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productList).build(), new ProductDetailsCallback(this, productType,payType));
    }
    /**
     * Handles queryPurchasesAsync results for one product type. processPurchase records and
     * reports each PURCHASED order and says whether to consume it. Consumables are then consumed
     * and other unacknowledged items acknowledged, as in handlePurchases. The list is processed
     * only for response code 0, the library's OK code.
     */
    private void onPurchasesQueried(String productType, BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == 0) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                boolean consume = processPurchase(productType, purchase, billingResult);

                // 1 is Purchase.PurchaseState.PURCHASED; pending and unspecified purchases are
                // only logged.
                if (purchase.getPurchaseState() == 1) {
                    if (StringUtil.equalsExact(BillingClient.ProductType.INAPP, productType)) {
                        if (consume) {
                            consumePurchase(purchase.getPurchaseToken());
                        } else if (!purchase.isAcknowledged() && autoAcknowledge) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    } else if (StringUtil.equalsExact(BillingClient.ProductType.SUBS, productType)) {
                        if (autoAcknowledge && !purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    }
                } else {
                    DSWDebug.LogD("dsw_google_pay", "Unpaid order:", PurchaseUtil.getProductId(purchase));
                }
            }
            if (StringUtil.equalsExact(BillingClient.ProductType.SUBS, productType)) {
                cachedSubscriptions = purchases;
                DSWDebug.LogD("dsw_google_pay", "Cache subscription order information.");
            }
        }
        // For SUBS the flag is cleared whether or not the query succeeded.
        if (StringUtil.equalsExact(BillingClient.ProductType.SUBS, productType)) {
            subsQuerying = false;
        }
    }

    /***启动支付流程*/
    private void launchBillingFlow(String productId, String accountId) {
        if (billingClient == null) {
            DSWDebug.LogD("dsw_google_pay", "Error occurred: Not initialized properly.");
            return;
        }
        boolean ready = billingClient.isReady();
        if (!ready) {
            failPurchase(PayOperation.Purchase,null);
            return;
        }

        //当切到后台后, 还是会展示插屏广告,单独设置延迟策略
        DSWDebug.LogD("dsw_google_pay", "You cannot play interstitial ads after switching to the background.");
        // Splash ads stay disabled while the purchase sheet is up; doPurchasesUpdated sees this
        // flag and schedules message 6603, which turns them back on after 1000 ms.
        adDelayPending = true;
        //延迟展示广告
        AdManager.getActivityHelper().setSplashAdEnabled(false);
        currentProductId = productId;
        this.accountId = accountId;
        ProductDetails productDetails = (ProductDetails) this.productDetails.get(productId);
        if (productDetails == null) {
            failPurchase(PayOperation.Purchase,null);
            return;
        }
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // Subscriptions need an offer token, and the first offer in the list is the one bought.
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                    .build());
        } else {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build());
        }
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList);
        if (accountId != null) {
            builder.setObfuscatedAccountId(accountId);
        } else {
            builder.setObfuscatedAccountId("");
        }
        if (accountId != null) {
            builder.setObfuscatedProfileId(accountId);
        } else {
            builder.setObfuscatedProfileId("");
        }
        billingClient.launchBillingFlow(getActivity(), builder.build());
    }

    /**
     * Does nothing but log when there is no activity; otherwise the query runs later on the
     * AdManager handler.
     */
    private void queryProductsInBackground(String productType) {
        if(getActivity() == null) {
            DSWDebug.LogE("dsw_google_pay", "mActivity is null");
            return;
        }
        AdManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                queryProductDetails(productType);
            }
        });
    }

    /**
     * When not ready, a connection is started instead, and after setup queryAfterSetup queries
     * both types, so the requested type is not queued separately.
     */
    private void queryPurchases(String productType) {
        if (billingClient == null) {
            return;
        }
        if (!billingClient.isReady()) {
            startConnection();
            //查询操作由初始化完成的回调完成
        } else {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(productType).build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                    onPurchasesQueried(productType, billingResult, list);
                }
            });
        }
    }
    /**
     * Persists the pay id so processPurchase and buildPayData can map a purchase back to its
     * config after a restart; 0 marks that no purchase is pending.
     */
    private void saveCachedPayId(int payId) {
        PrefsUtil.putInt("NF_pay_id", payId);
    }

    /**
     * Sets the callback before Init so results from the setup queries reach it.
     */
    public static void register(PayCallback payCallback) {
        setCallback(payCallback);
        Init();
    }
    private static void setCallback(PayCallback payCallback) {
        getInstance().callback = payCallback;
    }
    /*** 消费购买的消耗产品 @param token 内购返回的购买标识，每次交易都有一个唯一的标识*/
    protected void consumePurchase(final String token) {
        if (billingClient == null) return;
        // 创建一个使用购买标识消费购买的请求信息
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                //表示此产品已被消费，应该可以进行下次购买
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    DSWDebug.LogD("dsw_google_pay", "Consumption of item successful : ", token);
                    saveCachedPayId(0);
                } else {
                    reportFailure(PayOperation.Consume, billingResult);
                }
            }
        });
    }
    /**
     * Builds the client once, with doPurchasesUpdated as its purchase listener and pending
     * one-time purchases enabled, then connects. With no activity the client stays null.
     */
    void createBillingClient() {
        DSWDebug.LogD("dsw_google_pay","Create connection");
        if(billingClient == null) {
            if (getActivity() != null) {
                billingClient = BillingClient.newBuilder(getActivity()).setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List list) {
                        doPurchasesUpdated(billingResult, list);
                    }
                }).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
            }
        }
        // reconnect also lands here; when the client already exists, only the connection is
        // retried.
        startConnection();
    }

    /***显示支付失败的原因*/
    public void reportFailure(PayOperation operation ,BillingResult billingResult) {
        int responseCode;
        if (billingResult != null) {
            responseCode = billingResult.getResponseCode();
            DSWDebug.LogD("dsw_google_pay", "Pay operation failed: tag=", operation.name(), ",responseCode=", DSWDebug.LogStr(responseCode), "msg:", billingResult.getDebugMessage());
        } else {
            responseCode = 0;
            DSWDebug.LogD("dsw_google_pay", "Pay operation failed: tag=", operation.name(), ",responseCode=", DSWDebug.LogStr(responseCode), "msg:null");
        }
        reportPurchaseFailure(billingResult);

    }
    /**
     * Reports the failure. For the Purchase tag only, it also sends a failed pay result built from
     * the cached pay id and clears the in-flight product and account. ITEM_ALREADY_OWNED maps to
     * CALL_BILLING_ALREADY_OWNED and any other case to CALL_FAILED.
     */
    void failPurchase(PayOperation tag, BillingResult billingResult) {
        reportFailure(tag,billingResult);
        if(PayOperation.Purchase == tag) {
            DSWPayData data = DSWPayData.creato(findPayDataById(cachedPayId));
            // Cleared only after reportFailure, which still reads both for its tracking event.
            currentProductId = "";
            accountId = null;
            if (billingResult != null && BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED == billingResult.getResponseCode()) {
                data.mStatus = CallEvent.CALL_BILLING_ALREADY_OWNED.getCode();
            } else {
                data.mStatus = CallEvent.CALL_FAILED.getCode();
            }
            if (callback != null) {
                callback.onPayResult(data);
                callback.onPayFinish(data, null);
            }
        }
    }
    /**
     * Purchase listener for billing flows; each response code is routed to handlePurchases or
     * failPurchase.
     */
    void doPurchasesUpdated(BillingResult billingResult, List purchases) {
        // Runs before the null check, so splash ads are re-enabled even when the result is
        // unusable.
        if(adDelayPending) {//展示插屏
            DSWDebug.LogD("dsw_google_pay", "Delay setting can play and switch background interstitial screen");
            adDelayPending = false;
            AdManager.getHandler().sendMessageDelayed(6603, 1000L);
        }
        if (billingResult == null) {
            DSWDebug.LogE("dsw_google_pay", "doPurchasesUpdated: null BillingResult");
            return;
        } else {
            int responseCode = billingResult.getResponseCode();
            if (DSWDebug.IsDebug()) {
                String debugMessage = billingResult.getDebugMessage();
                DSWDebug.LogD("dsw_google_pay", "doPurchasesUpdated responseCode:", responseCode + ", " + "debugMessage:" , debugMessage);
            }
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    // An OK result with a null list is treated as a failed purchase.
                    if (purchases == null) {
                        DSWDebug.LogD("dsw_google_pay", "doPurchasesUpdated: null purchase list");
                        failPurchase(PayOperation.Purchase,billingResult);
                        break;
                    } else {
                        handlePurchases(purchases);
                        break;
                    }
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    DSWDebug.LogD("dsw_google_pay", "doPurchasesUpdated: User canceled the purchase/User canceled");
                    failPurchase(PayOperation.Purchase,billingResult);
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    DSWDebug.LogW("dsw_google_pay", "doPurchasesUpdated: Developer error Configuration not recognized. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with the release key.");
                    failPurchase(PayOperation.Purchase,billingResult);
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    DSWDebug.LogW("dsw_google_pay", "doPurchasesUpdated: The user already owns this item/User already owns this product");
                    // An already-owned item that comes with its purchases is processed like a
                    // success, e.g. an unconsumed consumable gets consumed and can be bought
                    // again. Without purchases, the user gets the already-owned failure.
                    if(purchases != null && !purchases.isEmpty()) {
                        handlePurchases(purchases);
                        break;
                    }else {
                        failPurchase(PayOperation.Purchase,billingResult);
                        break;
                    }
                default:
                    failPurchase(PayOperation.Purchase,billingResult);
                    break;
            }
        }
    }

    /**
     * 返回true则需要消耗该商品
     * 用于检查查询到的订单
     */
    public boolean processPurchase(String skuType, Purchase purchase, BillingResult billingResult) {
        DSWDebug.LogD("dsw_google_pay", "Checking order (", skuType, "): Product ID:", PurchaseUtil.getProductId(purchase),
                " (Order status:", purchaseStateName(purchase.getPurchaseState()), ")");
        boolean consume = false;
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String productId = PurchaseUtil.getProductId(purchase);//获取产品ID
            int payId = this.getCachedPayId();
            if (payId == 0) {
                OrderRecord localInfo = AdManager.getOrders().getOrder(purchase.getOrderId());
                if (localInfo != null) {
                    // The order record holds the pay id as text, written by addOrder as "" +
                    // payId.
                    payId = Integer.parseInt(localInfo.payId);
                }
            }
            DSWPayData info = findPayData(payId, productId);
            if (info != null) {
                info = DSWPayData.creato(info);
                info.mPayPlatform = 0;
                info.mStatus = CallEvent.CALL_SUCCESS.getCode();
                info.mPurchaseTime = purchase.getPurchaseTime();
                consume = (info.mType == 1);
                info.mOrderId = purchase.getOrderId();
                info.mToken = purchase.getPurchaseToken();

                if(isNewOrder(info.mOrderId)) {
                    //广告数据打点
                    AdManager.getOrders().addOrder(info.mOrderId,"" + info.mPayId , info.mProductId);
                    reportPaySuccess(info,purchase);
                }
                if (DSWDebug.IsDebug()) {
                    String detail = purchase.toString();
                    DSWDebug.LogD("dsw_google_pay", "Checking order details:", detail, "Is it a consumable item:", (!consume ? "No" : "Yes"));
                } else {
                    DSWDebug.LogD("dsw_google_pay", "Purchased item:", productId, "Is it a consumable item:", (!consume ? "No" : "Yes"));
                }
                if (callback != null) {
                    callback.onOrderChecked(info);
                }
            } else {
                DSWDebug.LogD("dsw_google_pay", "Not found:", productId);
            }
        } else {
            DSWDebug.LogD("dsw_google_pay", "Not yet paid.");
        }
        return consume;
    }

    /**
     * Releases the client only when it is ready; createBillingClient then builds a new one.
     */
    public void endConnection() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /*** 获取产品ID*/
    public String getProductId(int payId) {
        DSWPayData info = findPayDataById(payId);
        if (info != null) {
            return info.mProductId;
        } else {
            return "";
        }
    }
    /*** 获取实际的产品类型*/
    protected String getProductType(String productId) {
        DSWPayData info = findPayData(getCachedPayId(), productId);
        if (info != null && StringUtil.equalsExact(info.mProductId, productId)) {
            if (info.mPayType == 1) {
                return BillingClient.ProductType.INAPP;
            }else {
                return BillingClient.ProductType.SUBS;
            }
        }
        return null;
    }
    // 链接支付
    void initBilling() {
        // Resetting connecting lets startConnection run even if an earlier attempt left the flag
        // set.
        AdManager.getExecutor().start();
        connecting = false;
        createBillingClient();  //创建支付模块
    }

    /**
     * Runs after a successful setup. Product details for INAPP and SUBS are posted to the handler,
     * while both purchase queries start right away, so owned purchases may be processed before
     * prices are loaded.
     */
    public void queryAfterSetup() {
        DSWDebug.LogD("dsw_google_pay", "Begin querying consumed product information.");
        queryProductsInBackground(BillingClient.ProductType.INAPP);
        DSWDebug.LogD("dsw_google_pay", "Begin querying subscription product information.");
        queryProductsInBackground(BillingClient.ProductType.SUBS);
        DSWDebug.LogD("dsw_google_pay", "Begin querying valid subscription information.");
        DSWDebug.LogD("dsw_google_pay", "Begin querying the consumption product order status.");
        queryPurchases("inapp");
        queryActiveSubscriptions();
    }

    /*** 创建支付需要的支付数据 PayData**/
    DSWPayData buildPayData(Purchase purchase) {
        String productId = PurchaseUtil.getProductId(purchase);
        DSWPayData configData = findPayData(getCachedPayId(), productId);
        DSWPayData info = DSWPayData.creato(configData);
        if(configData == null) {
            info.mPayId = getCachedPayId();
        }
        info.mPayPlatform = 0;
        info.mQuantity = (purchase.getQuantity());
        info.mOrderId = (purchase.getOrderId());
        info.mToken = (purchase.getPurchaseToken());
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            info.mStatus = CallEvent.CALL_SUCCESS.getCode();
            info.mPurchaseTime = (purchase.getPurchaseTime());
            //订单号不以 GPA. 开头，则当作失败
            if ((info.mOrderId != null) && (!info.mOrderId.startsWith("GPA."))) {
                info.mStatus = CallEvent.CALL_FAILED.getCode();
                DSWDebug.LogE("dsw_google_pay", new Exception("Pay failed, OrderId is error, mOrderId=" + info.mOrderId));
            }
            //检测订单是否合法
            if (!isValidOrderId(info.mOrderId)) {
                info.mStatus = CallEvent.CALL_FAILED.getCode();
                DSWDebug.LogE("dsw_google_pay", new Exception("Pay failed, Check orderId is error , mOrderId=" + info.mOrderId));
            }
            //广告数据打点
            this.reportPaySuccess(info,purchase);
            if (info.mStatus == CallEvent.CALL_SUCCESS.getCode()) {  //为成功
              if(AdManager.getRemoteConfig().isTrackingEnabled()) {
                      AdManager.getOrders().addOrder(info.mOrderId, "" + info.mPayId, info.mProductId);
                      AdRevenueTracker singular = (AdRevenueTracker) AdManager.getAdapters().getAdapter("dsw_singular");
                      // Converts micros to units, e.g. 4990000 micros becomes 4.99.
                      float num = ((float)info.mPriceAmountMicros) / 1000000f;
                      // Each revenue tracker is optional, and a missing adapter is skipped.
                      if(singular != null) {  //有注册
                          singular.trackRevenue(info.mPriceCurrencyCode, num, purchase);
                      }
                      AdRevenueTracker appsFlyer = (AdRevenueTracker) AdManager.getAdapters().getAdapter("dsw_appsflyer");
                      if(appsFlyer != null)  //有注册
                          appsFlyer.trackRevenue(info.mPriceCurrencyCode, num, info);
                      //发送购买商品
                      AdManager.getEventReporter().reportPurchase(productId);
                  } else {
                      DSWDebug.LogW("dsw_google_pay", "filter_track revenue data to singular or Appsflyer");
                  }
            }
            DSWDebug.LogD("dsw_google_pay", "Pay Success:", productId);
            info.mConsume = (info.mType == 1);
        } else {
            DSWDebug.LogD("dsw_google_pay", "Pay Failed2");
            info.mStatus = CallEvent.CALL_FAILED.getCode();
        }

        return info;
    }

    /**
     * 查询结果
     */
    public void onProductDetailsLoaded(String productType, List details, int payType) {
        if(details.isEmpty()) {  //没有查询到任何商品
            DSWDebug.LogD("dsw_google_pay", "onQuerySuccess list is null ");
        }
        DSWPayList payList = new DSWPayList();
        payList.mType = payType;
        if (DSWDebug.IsDebug()) {
            DSWDebug.LogD("dsw_google_pay", "skuType:", productType, "Number of products list.size:" + DSWDebug.LogStr(details.size()));
        }
        DSWDebug.LogToast("dsw_google_pay", "onQuerySuccess onSuccess =", DSWDebug.LogStr(details));
        for (int i = 0; i < details.size(); i++) {
            ProductDetails productDetails = (ProductDetails) details.get(i);
            List payDataList = findPayDataList(productDetails.getProductId());
            for (int j = 0; j < payDataList.size(); j++) {
                DSWPayData info = (DSWPayData) payDataList.get(j);
                if (info != null) {
                    if (!StringUtil.equalsExact(info.mProductId, productDetails.getProductId())) {
                        // A mismatch is logged, but the item is still priced and added.
                        DSWDebug.LogE("dsw_google_pay", new Exception("ProductId=" + info.mProductId + ",details.getSku()=" + productDetails.getProductId()));
                    }
                    fillPriceInfo(info, productType, productDetails);
                    payList.addData(info);
                    this.productDetails.put(productDetails.getProductId(), productDetails);
                    DSWDebug.LogD("dsw_google_pay", DSWDebug.LogStr(info));
                }
            }
        }

        if (payList.size() >= 1) {
            if (callback != null) {
                callback.onQueryResult(payList);
            }
        }
    }

    /**
     * Sends iap_purchase_fail to the dsw_datatower tracker when it is registered. The event
     * carries the in-flight product, the account when known, and the response code, or -1000 when
     * there is no result. JSON errors are logged, not thrown.
     */
    protected void reportPurchaseFailure(BillingResult billingResult) {
        DataTracker dataTracker = (DataTracker) AdManager.getAdapters().getAdapter("dsw_datatower");
        if(dataTracker != null) {
            try{
                JSONObject param = new JSONObject();
                param.put(ParamKeys.PRODUCT_ID, currentProductId);
                if (accountId != null) {
                    param.put(ParamKeys.ACCOUNT_ID, accountId);
                }
                if (billingResult != null) {
                    param.put("value", billingResult.getResponseCode());
                } else {
                    param.put("value", -1000);
                }
                dataTracker.track("iap_purchase_fail", param);
            } catch (Exception e) {
                DSWDebug.LogE("dsw_google_pay" , e);
            }
        }
    }
    /**
     * Converts the price from micros to units and passes it to trackPayment with the google_pay
     * source.
     */
    protected void reportPaySuccess(DSWPayData data , Purchase purchase) {
        float price = (float) data.mPriceAmountMicros / 1000000f;
        this.trackPayment(data , price , "google_pay");
    }

    @Override
    public void restorePurchases() {
        queryActiveSubscriptions();
    }

    @Override
    protected void initActivity() {
        initBilling();
    }

    @Override
    /***开始支付*/
    public void startPay(PayParam param) {
        cachedPayId = param.payId;
        String productId = getProductId(cachedPayId);
        if (StringUtil.isNullOrEmpty(productId)) {
            DSWDebug.LogE("dsw_google_pay", productId + "productId is null, payId:" + cachedPayId);
            return;
        }
        saveCachedPayId(cachedPayId);
        AdManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                startPurchaseFlow(productId, param);
            }
        });
    }

    public void reconnect() {
        createBillingClient();
    }

    @Override
    public void myHandleMessage(Message msg) {
        Bundle data = msg.getData();
        if(data != null) {
            int what = msg.what;
            if(what == 6603) { //延迟展示
                DSWDebug.LogD("dsw_google_pay", "After receiving the delay setting, you can play and switch to background interstitial screen.");
                AdManager.getActivityHelper().setSplashAdEnabled(true);
            } else if(what == 6602) {
                reconnect();
            }
            BundlePool.recycle(data);
        }
    }
    @Override
    public void onDestroy() {
        endConnection();
        super.onDestroy();
    }
    /**
     * For subscriptions, each offer's first pricing phase is read. The base plan (null offer id)
     * sets mPrice, other offers set the mOffer fields, and a later offer overwrites an earlier
     * one. One-time products use the one-time offer price. Other types and empty offer lists leave
     * info unchanged.
     */
    public void fillPriceInfo(DSWPayData info, String productType, ProductDetails productDetails) {
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            if (productDetails.getSubscriptionOfferDetails() != null) {
                if (productDetails.getSubscriptionOfferDetails().isEmpty()) {
                    return;
                }
                for (int j = 0; j < productDetails.getSubscriptionOfferDetails().size(); j++) {
                    ProductDetails.SubscriptionOfferDetails offerDetails = productDetails.getSubscriptionOfferDetails().get(j);
                    ProductDetails.PricingPhase pricingPhaseInfo = offerDetails.getPricingPhases().getPricingPhaseList().get(0);
                    if (offerDetails.getOfferId() == null) {
                        info.mPrice = pricingPhaseInfo.getFormattedPrice();
                        info.mPriceAmountMicros = pricingPhaseInfo.getPriceAmountMicros();
                        info.mPriceCurrencyCode = (pricingPhaseInfo.getPriceCurrencyCode());
                    } else {
                        info.mOfferPrice = pricingPhaseInfo.getFormattedPrice();
                        info.mOfferPriceAmountMicros = pricingPhaseInfo.getPriceAmountMicros();
                        info.mOfferPriceCurrencyCode = (pricingPhaseInfo.getPriceCurrencyCode());
                    }
                }
            }
        } else if (BillingClient.ProductType.INAPP.equals(productType)) //一次性商品
        {
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                info.mPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                info.mPriceAmountMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                info.mPriceCurrencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            }
        }
    }
    /**
     * Returns early when already connected or connecting, so repeated calls from queryPurchases or
     * reconnect start only one connection; exceptions are logged.
     */
    void startConnection() {
        try {
            if (this.billingClient.isReady() || this.connecting) {
                return;
            }
            DSWDebug.LogD("dsw_google_pay", "BillingClient: Start connection...");
            this.connecting = true;
            this.billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    DSWDebug.LogW("dsw_google_pay", "Initialization failed:onBillingServiceDisconnected");
                    // Clearing connecting lets the scheduled reconnect start a new connection.
                    connecting = false;
                    if (billingClient != null) {
                        try {
                            billingClient.endConnection();
                        } catch (Exception e) {
                            DSWDebug.LogW("endConnection " + e.getMessage());
                        }
                    }
                    //当检测到支付服务已断开连接时调用。尝试重新连接
                    if (retryCount <= maxRetries) {
                        retryCount++;
                        // Reconnects are spaced 2000 ms apart through message 6602.
                        AdManager.getHandler().sendMessageDelayed(6602, 2000L);
                    }
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    DSWDebug.LogD("dsw_google_pay", "onBillingSetupFinished ");
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryAfterSetup();
                    } else {
                        reportFailure(PayOperation.Setup, billingResult);
                    }
                    // Any setup result, successful or not, resets the retry count and the
                    // connecting flag.
                    retryCount = 0;
                    connecting = false;
                }
            });
        }catch (Exception e) {
            DSWDebug.LogE("dsw_google_pay", e);
        }
    }
}
