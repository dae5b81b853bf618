/*
 * Reads the first product id of a purchase; a purchase with no products throws.
 */
package pay.google;

import com.android.billingclient.api.Purchase;

/**
 * A purchase here holds one product.
 */
public class PurchaseUtil {
    public static String getProductId(Purchase purchase) {
        return purchase.getProducts().get(0);
    }
}
