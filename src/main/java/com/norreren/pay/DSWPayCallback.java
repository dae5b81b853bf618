/*
 * Forwards each pay module callback to the matching push message. A single result goes as pay
 * data, a finished pay goes as a list when one is given and otherwise as state, a checked order
 * goes as state, and a query goes as a list.
 */
package com.norreren.pay;

import com.norreren.service.DSWPushMessageToUnity;

import pay.google.PayCallback;

/**
 * Hands the pay module's results to Unity: pay results as pay data, a finished pay or a checked
 * order as pay state, product lists and multi-purchase lists as pay lists.
 */
public class DSWPayCallback implements PayCallback {
    @Override
    public void onPayResult(DSWPayData data) {
        DSWPushMessageToUnity.sendPayData(data);
    }

    @Override
    public void onPayFinish(DSWPayData data, DSWPayList list) {
        // When a list is present, only the list is sent and the data is not.
        if (list != null) {
            DSWPushMessageToUnity.sendPayList(list);
        } else {
            DSWPushMessageToUnity.sendPayState(data);
        }
    }

    @Override
    public void onOrderChecked(DSWPayData data) {
        DSWPushMessageToUnity.sendPayState(data);
    }

    @Override
    public void onQueryResult(DSWPayList list) {
        DSWPushMessageToUnity.sendPayList(list);
    }
}
