/*
 * Checks that DSWActivityInitializer routes Messages, by their what code and the Type value in
 * their Bundle, to ad-base and pay adapters that are registered under string keys with the adapter
 * manager. The recording subclasses store the what code of every message they receive, so the test
 * can compare which receiver got which messages and in what order. The activity is set up first so
 * that AdManager has its services, and both ad bases go through runActivityInit before they are
 * registered.
 */
package com.norreren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Message;

import com.norreren.ad.base.DSWAdBase;
import com.norreren.adapter.DSWAdapterManager;
import com.norreren.base.BaseAppActivity;
import core.AdManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import pay.google.BasePayManager;
import pay.google.PayParam;

@RunWith(RobolectricTestRunner.class)
public class MessageRoutingTest {
    /**
     * Records the what codes it receives instead of acting on them.
     */
    static class RecordingAdBase extends DSWAdBase {
        final List<Integer> got = new ArrayList<>();
        @Override public void myHandleMessage(Message msg) { got.add(msg.what); }
    }

    static class RecordingPay extends BasePayManager {
        final List<Integer> got = new ArrayList<>();
        @Override public void startPay(PayParam param) { }
        @Override public void restorePurchases() { }
        @Override public void myHandleMessage(Message msg) { got.add(msg.what); }
    }

    /**
     * Builds a Message with the code in what and the routing type under the Bundle key Type.
     */
    private static Message message(int what, int type) {
        Message msg = Message.obtain();
        msg.what = what;
        Bundle data = new Bundle();
        data.putInt("Type", type);
        msg.setData(data);
        return msg;
    }

    @Test
    public void adMessagesGoToTheAdBaseOfTheirTypeAndPayMessagesToThePayAdapter() {
        ActivityController<BaseAppActivity> controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        DSWAdapterManager adapters = AdManager.getAdapterManager();
        RecordingAdBase main = new RecordingAdBase();
        RecordingAdBase odeeo = new RecordingAdBase();
        main.runActivityInit();
        odeeo.runActivityInit();
        adapters.addAdapters("dsw_ad", main);
        adapters.addAdapters("dsw_odeeo", odeeo);
        RecordingPay dukpay = new RecordingPay();
        RecordingPay google = new RecordingPay();
        adapters.addAdapters("dsw_dukpay_pay", dukpay);
        adapters.addAdapters("dsw_google_pay", google);

        DSWActivityInitializer service = AdManager.getActivityService();
        // From these four messages, types 3 and 0 reach the dsw_ad base and type 202 reaches
        // dsw_odeeo, while 200000 reaches neither. Each receiver sees its messages in the order
        // they were sent.
        service.myHandleMessage(message(191003, 3));
        service.myHandleMessage(message(192202, 202));
        service.myHandleMessage(message(200000, 3));
        service.myHandleMessage(message(8003, 0));
        assertEquals(List.of(191003, 8003), main.got);
        assertEquals(List.of(192202), odeeo.got);
        assertSame(odeeo, adapters.dispatchAdapter("dsw_odeeo"));

        // the first pay adapter in store order is taken and tagged with its pay type
        service.myHandleMessage(message(6602, 0));
        service.myHandleMessage(message(6603, 0));
        assertEquals(List.of(6602, 6603), google.got);
        // google is chosen and gets payType 2, while dukpay, although registered first, receives
        // nothing.
        assertSame(google, adapters.getPayAdapter());
        assertEquals(2, google.payType);
        // The activity is destroyed by hand, after all assertions, because this class has no
        // @After.
        controller.pause().stop().destroy();
    }
}
