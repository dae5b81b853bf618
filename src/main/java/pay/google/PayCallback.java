/*
 * Four reports a pay module makes: a pay result, a finished pay, a checked order and a query
 * result.
 */
package pay.google;

import com.norreren.pay.DSWPayData;
import com.norreren.pay.DSWPayList;

public interface PayCallback {
    void onPayResult(DSWPayData data);

    void onPayFinish(DSWPayData data, DSWPayList list);

    void onOrderChecked(DSWPayData data);

    void onQueryResult(DSWPayList list);
}
