/*
 * Drives the push-messaging service and the main activity under Robolectric and checks what
 * reaches the shared notification center, the "dsw_fcm" log tag and the push adapter. A delivered
 * message becomes a FirebaseEvent whose bundle carries an fcm_event value. Its data payload and
 * notification body are logged, and a new-token intent logs the token. Launching the activity with
 * a message id queues handler message 6401, which hands a clearing push request to the "dsw_fcm"
 * adapter once the main looper runs.
 */
package com.norreren.firebase.core.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.event.AnalyticsProvider;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.norreren.adapter.AdapterBase;
import com.norreren.base.BaseAppActivity;
import com.norreren.util.DSWBundle;
import core.AdManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DSWMyFirebaseMessagingServiceTest {
    /**
     * Looks for an exact match among all lines logged under the "dsw_fcm" tag, so a line with
     * extra text does not count.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("dsw_fcm").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void receivedMessageRaisesTheFirebaseEventAndTokenRefreshIsLogged() {
        List<String> got = new ArrayList<>();
        // Flattens each event into its action, its string and the bundle's fcm_event value, so one
        // list comparison checks all three.
        AdManager.getNotificationCenter().register(AnalyticsProvider.FirebaseEvent,
                e -> got.add(e.mEventAction + ":" + e.getString() + ":" + ((DSWBundle) e.getObject(1)).getBundle().getString("fcm_event")), true);
        Intent message = new Intent().putExtra("from", "4711").putExtra("gift", "gems").putExtra("gcm.notification.body", "Come back");
        // The logged payload below holds only gift, so "from" and the gcm.notification key are
        // kept out of the data map.
        Robolectric.buildService(DSWMyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        assertEquals(List.of("0cfc506b2694a6dc315f8767c5ea6fb4:dsw_fcm:notification_open"), got);
        assertTrue(logged("Message data payload: {gift=gems}"));
        assertTrue(logged("Message Notification Body: Come back"));

        Intent token = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-1");
        Robolectric.buildService(DSWMyFirebaseMessagingService.class, token).create().startCommand(0, 2);
        assertTrue(logged("Refreshed token: tok-1"));
    }

    @Test
    public void openingFromANotificationSchedules6401ForThePushAdapter() {
        Intent open = new Intent(Intent.ACTION_MAIN).putExtra("google.message_id", "m-1");
        // setup() runs the activity through resume, and by then message 6401 must already be on
        // the handler.
        ActivityController<BaseAppActivity> controller = Robolectric.buildActivity(BaseAppActivity.class, open).setup();
        assertTrue(AdManager.handler().hasMessages(6401));
        List<Boolean> pushed = new ArrayList<>();
        // Registered after 6401 is queued but before the looper runs, so the delayed message finds
        // this adapter and records the isClear flag it passes.
        AdManager.getInstance().addAdapters("dsw_fcm", new AdapterBase() {
            @Override public void handlePushData(boolean isClear) { pushed.add(isClear); }
        });
        // 6401 must come due within this second of looper time, or the list below stays empty.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of(true), pushed);
        controller.pause().stop().destroy();
    }
}
