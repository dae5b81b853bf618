/*
 * Turns the game's pay calls into a PayParam, built either from separate values or parsed from
 * JSON, and hands it to whichever pay adapter the adapter manager holds at that moment.
 */
package core;

import com.alibaba.fastjson2.JSON;
import com.norreren.util.debug.DSWDebug;

import pay.google.BasePayManager;
import pay.google.PayParam;

/**
 * The game's pay requests: each becomes a PayParam for the pay adapter's startPay.
 */
public class PaymentService {
    /**
     * PayParam has no field for the third argument; DSWJniService passes 0.
     */
    public void pay(int payId, int level, int unused) {
        PayParam param = new PayParam();
        param.payId = payId;
        param.level = level;
        // accountId stays null on this path.
        startPay(param);
    }

    /**
     * The JSON names the PayParam fields: payId, level, accountId.
     */
    public void payWithData(String json) {
        startPay(JSON.parseObject(json, PayParam.class));
    }

    private void startPay(PayParam param) {
        BasePayManager payAdapter = AdManager.getAdapters().getPayAdapter();
        // Without a pay module the request is only logged, and no result comes back from here.
        if (payAdapter == null) {
            DSWDebug.LogE("dsw_google_pay", "no pay module, payId:" + param.payId);
            return;
        }
        payAdapter.startPay(param);
    }
}
