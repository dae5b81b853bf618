/*
 * Receives product-detail query results for one product type and pay type. Successful lists go to
 * GooglePayManager.onProductDetailsLoaded, and failures go to reportFailure with the Query tag,
 * which also sends failure tracking.
 */
package pay.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.norreren.util.debug.DSWDebug;

class ProductDetailsCallback implements ProductDetailsResponseListener {
    final GooglePayManager manager;
    final String productType;
    final int payType;
    ProductDetailsCallback(GooglePayManager manager, String productType ,int payType) {
        this.manager = manager;
        this.productType = productType;
        this.payType = payType;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        if (DSWDebug.IsDebug()) {
            DSWDebug.LogD("dsw_google_pay", "New query results:" , billingResult.toString());
        }
        // payType was fixed when the query was built, so onProductDetailsLoaded can label the
        // DSWPayList without deriving it again from productType.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            manager.onProductDetailsLoaded(productType, queryProductDetailsResult.getProductDetailsList(), payType);
        } else {
            //查询失败
            manager.reportFailure(GooglePayManager.PayOperation.Query, billingResult);
        }
    }
}
