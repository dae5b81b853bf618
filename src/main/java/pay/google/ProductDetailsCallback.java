package pay.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.norreren.util.debug.DSWDebug;

import java.util.List;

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
            String debugMessage = billingResult.toString();
            DSWDebug.LogD("dsw_google_pay", "New query results:" , debugMessage);
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<ProductDetails> list = queryProductDetailsResult.getProductDetailsList();
            manager.onProductDetailsLoaded(productType, list, payType);
        } else {
            //查询失败
            manager.reportFailure(GooglePayManager.PayOperation.Query, billingResult);
        }
    }
}
