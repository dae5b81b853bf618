package pay.google;

import com.norreren.adapter.AdapterBase;

/**
 * Base of the pay modules. payType tells which store the module is (set by the adapter manager).
 */
public abstract class BasePayManager extends AdapterBase {
    public int payType;

    public abstract void startPay(PayParam param);

    public abstract void restorePurchases();
}
