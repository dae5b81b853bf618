// Stand-in for Google Play Billing (a billing service, not available here): a purchase of one product,
// made by the client's purchase flow; its token is derived from the order and the product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String orderId;
    private final String productId;
    private final long purchaseTime = System.currentTimeMillis();
    boolean acknowledged;

    Purchase(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return orderId + ":" + productId;
    }

    public int getPurchaseState() {
        // Always PURCHASED here, so PENDING never appears; Play reports the real state.
        return PurchaseState.PURCHASED;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getQuantity() {
        // Fixed at 1, while Play reports the bought quantity.
        return 1;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase. Json: {\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId + "\",\"acknowledged\":" + acknowledged + "}";
    }
}
