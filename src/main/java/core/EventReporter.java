/*
 * Builds a one-entry bundle with the product id, logs it as a purchase event, then recycles the
 * bundle.
 */
package core;

import app.params.ParamKeys;

import com.norreren.util.DSWBundle;

/**
 * Reports what the player did as named analytics events.
 */
public class EventReporter {
    public void reportPurchase(String productId) {
        DSWBundle bundle = DSWBundle.ofString(ParamKeys.PRODUCT_ID, productId);
        AdManager.getAnalytics().logEvent("purchase", bundle);
        bundle.recycle();
    }
}
