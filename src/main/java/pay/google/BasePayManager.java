/*
 * Groups the configured pay data by pay id in the constructor, in config order, and answers
 * lookups by pay id or product id from that map. The config must be loaded before a pay module is
 * built; if its list is missing, the map stays empty and every lookup finds nothing. Subclasses
 * supply startPay and restorePurchases, and may call trackPayment once an order is paid.
 */
package pay.google;

import com.norreren.adapter.AdapterBase;
import com.norreren.pay.DSWPayData;
import com.norreren.util.debug.DSWDebug;

import app.params.ParamKeys;
import app.support.StringUtil;
import app.tracking.DataTracker;

import core.AdManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the pay modules. payType tells which store the module is (set by the adapter manager).
 * The pay config is the config's PAY_CONFIG list of pay data, kept here by pay id.
 */
public abstract class BasePayManager extends AdapterBase {
    public static final String PAY_CONFIG = "dsw_pay_config";
    public int payType;
    protected PayCallback callback;
    // pay id -> list of DSWPayData
    protected Map payDataMap = new LinkedHashMap();

    protected BasePayManager() {
        List<DSWPayData> list = AdManager.getConfig().getConfig() == null ? null
                : AdManager.getConfig().getConfig().getList(PAY_CONFIG, DSWPayData.class);
        if (list == null) {
            DSWDebug.LogW("dsw_google_pay", "pay config not found");
            return;
        }
        for (DSWPayData data : list) {
            ((List) payDataMap.computeIfAbsent(data.mPayId, k -> new ArrayList())).add(data);
        }
    }

    public abstract void startPay(PayParam param);

    public abstract void restorePurchases();

    public DSWPayData findPayDataById(int payId) {
        List list = (List) payDataMap.get(payId);
        // With several entries under one pay id, the first in config order wins.
        return (list == null || list.isEmpty()) ? null : (DSWPayData) list.get(0);
    }

    /**
     * Every pay data of the product, whatever its pay id.
     */
    public List findPayDataList(String productId) {
        List result = new ArrayList();
        for (Object list : payDataMap.values()) {
            for (Object data : (List) list) {
                if (StringUtil.equalsExact(((DSWPayData) data).mProductId, productId)) {
                    result.add(data);
                }
            }
        }
        return result;
    }

    /**
     * The pay id's data of the product, else the first data of the product under another pay id.
     */
    public DSWPayData findPayData(int payId, String productId) {
        List list = findPayDataList(productId);
        for (Object data : list) {
            if (((DSWPayData) data).mPayId == payId) {
                return (DSWPayData) data;
            }
        }
        // Example: asking for pay id 3 and product gem, where gem is listed under ids 2 and 5,
        // gives the id-2 entry, the first in config order.
        return list.isEmpty() ? null : (DSWPayData) list.get(0);
    }

    /**
     * A paid order goes to the event-analytics module, as a failed one does.
     */
    protected void trackPayment(DSWPayData data, float price, String platform) {
        DataTracker dataTracker = (DataTracker) AdManager.getAdapters().getAdapter("dsw_datatower");
        // With no dsw_datatower adapter nothing is sent; a JSON error is logged and dropped.
        if (dataTracker != null) {
            try {
                JSONObject param = new JSONObject();
                param.put(ParamKeys.PRODUCT_ID, data.mProductId);
                param.put("order_id", data.mOrderId);
                param.put("price", price);
                param.put("currency", data.mPriceCurrencyCode);
                param.put("platform", platform);
                // Sends iap_purchase_success with the product, order id, price, currency and
                // platform.
                dataTracker.track("iap_purchase_success", param);
            } catch (Exception e) {
                DSWDebug.LogE("dsw_google_pay", e);
            }
        }
    }
}
