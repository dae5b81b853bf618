// Stand-in for Google Play Billing (a billing service, not available here): the client. It connects at
// once, answers product queries with the store listings it was given, and answers a purchase flow
// unpaid (user cancelled) unless a test's own call has set a purchase; a bought item stays owned
// until it is consumed. Callbacks arrive on the main looper, as the real client delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** The store's listings by product id. */
    public static final Map<String, ProductDetails> listings = new HashMap<>();
    /** The purchases this user owns. */
    public static final List<Purchase> owned = new ArrayList<>();
    private static int nextCode = BillingResponseCode.USER_CANCELED;
    private static String nextOrderId;

    /**
     * A test's own call: the next purchase flow answers with this code and, when orderId is not
     * null, a purchase of the flow's product under that order id. Later flows answer unpaid again.
     */
    public static void setPurchase(int responseCode, String orderId) {
        nextCode = responseCode;
        nextOrderId = orderId;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private BillingClientStateListener stateListener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * No checks here, unlike Play Billing, whose build throws when no listener was set or
         * enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        this.stateListener = stateListener;
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    /** The billing service goes away, as it can at any time: the client's listener hears it. */
    public void disconnect() {
        ready = false;
        handler.post(stateListener::onBillingServiceDisconnected);
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.productList) {
            ProductDetails details = listings.get(p.productId);
            if (details != null && details.getProductType().equals(p.productType)) {
                found.add(details);
            }
        }
        handler.post(() -> l.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), new QueryProductDetailsResult(found)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase p : owned) {
            ProductDetails details = listings.get(p.getProducts().get(0));
            if (details != null && details.getProductType().equals(params.productType)) {
                found.add(p);
            }
        }
        handler.post(() -> l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        BillingResult result = new BillingResult(nextCode, nextCode == BillingResponseCode.OK ? "" : "user cancelled");
        List<Purchase> purchases = null;
        // Owning the product already does not stop the flow, unlike Play Billing, which answers
        // ITEM_ALREADY_OWNED; here a second purchase of it is added to owned.
        if (nextOrderId != null) {
            purchases = new ArrayList<>();
            purchases.add(new Purchase(nextOrderId, params.productDetailsParamsList.get(0).productDetails.getProductId()));
            owned.addAll(purchases);
        }
        List<Purchase> answer = purchases;
        handler.post(() -> listener.onPurchasesUpdated(result, answer));
        setPurchase(BillingResponseCode.USER_CANCELED, null);
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        Purchase purchase = find(params.purchaseToken, false);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        handler.post(() -> l.onAcknowledgePurchaseResponse(answer(purchase)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        Purchase purchase = find(params.purchaseToken, true);
        handler.post(() -> l.onConsumeResponse(answer(purchase), params.purchaseToken));
    }

    private static Purchase find(String token, boolean remove) {
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            Purchase p = it.next();
            if (p.getPurchaseToken().equals(token)) {
                if (remove) {
                    it.remove();
                }
                return p;
            }
        }
        return null;
    }

    private static BillingResult answer(Purchase purchase) {
        return purchase != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
    }
}
