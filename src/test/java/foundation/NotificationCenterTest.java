/*
 * Tests NotificationCenter's routing of DSWEvent objects by AnalyticsProvider. subscribe installs
 * one exclusive listener, and the first one wins; register with true adds listeners that all
 * receive the event. Every notify variant takes an event from a pool, fills in its action and
 * data, delivers it, and then cleans and recycles it. request and requestWith return a
 * ResultEventListener's answer or null. A provider with no listener is logged and dropped, but its
 * bundle is still recycled.
 */
package foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.event.AnalyticsProvider;
import app.event.EventListener;
import app.event.NotificationCenter;
import app.event.ResultEventListener;
import com.norreren.event.DSWEvent;
import com.norreren.util.DSWBundle;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
    /**
     * JUnit makes a new test object for each test, so every test gets an empty center.
     */
    private final NotificationCenter center = new NotificationCenter();

    @Test
    public void exclusiveListenerReceivesEventAndPooledEventIsReused() {
        List<DSWEvent> seen = new ArrayList<>();
        List<String> payloads = new ArrayList<>();
        // The payload is copied out during delivery because the event is cleaned once delivery
        // ends.
        center.subscribe(AnalyticsProvider.MaxMgr, e -> { seen.add(e); payloads.add(e.mEventAction + ":" + e.getString() + ":" + e.getObject(1)); });
        // a second exclusive registration is ignored
        center.subscribe(AnalyticsProvider.MaxMgr, e -> payloads.add("other"));
        // notifyWithData2 carries "p1" as the string and 7 as object 1. Plain notify carries no
        // data, which gives "hide:null:null".
        center.notifyWithData2(AnalyticsProvider.MaxMgr, "show", "p1", 7);
        center.notify(AnalyticsProvider.MaxMgr, "hide");
        assertEquals(List.of("show:p1:7", "hide:null:null"), payloads);
        // delivered events are cleaned and recycled, so the pool hands the same one out again
        assertSame(seen.get(0), seen.get(1));
        assertNull(seen.get(0).mEventProvider);
    }

    @Test
    public void multicastListenersAllReceiveAndRequestsReturnResults() {
        List<String> got = new ArrayList<>();
        // Both listeners receive the event, in the order they registered.
        center.register(AnalyticsProvider.FirebaseEvent, e -> got.add("a" + e.getString()), true);
        center.register(AnalyticsProvider.FirebaseEvent, e -> got.add("b" + e.getString()), true);
        center.notifyWithData(AnalyticsProvider.FirebaseEvent, "ev", "1");
        assertEquals(List.of("a1", "b1"), got);

        center.subscribe(AnalyticsProvider.GooglePlayCore, new ResultEventListener() {
            public Object onEventResult(DSWEvent e) { return e.mEventAction + "=" + e.getObject(0); }
            public void onEvent(DSWEvent e) { }
        });
        // request passes no data, so object 0 is null; requestWith passes 5 as object 0.
        assertEquals("q=null", center.request(AnalyticsProvider.GooglePlayCore, "q"));
        assertEquals("q=5", center.requestWith(AnalyticsProvider.GooglePlayCore, "q", 5));
        // an exclusive listener that cannot answer gives null
        center.subscribe(AnalyticsProvider.TikTok, (EventListener) e -> { });
        assertNull(center.request(AnalyticsProvider.TikTok, "q"));
    }

    @Test
    public void unregisteredProviderIsDroppedWithWarningButBundleIsRecycled() {
        ShadowLog.clear();
        // The event name is set so the test can see that recycling resets it to an empty string.
        DSWBundle bundle = DSWBundle.ofString("k", "v");
        bundle.eventName = "named";
        center.notifyWithBundle(AnalyticsProvider.AppLuck, "evt", bundle);
        assertNull(center.request(AnalyticsProvider.AppLuck, "q"));
        // The dropped push is logged under the dsw_common_notification tag.
        assertTrue(ShadowLog.getLogsForTag("dsw_common_notification").stream()
                .anyMatch(l -> l.msg.contains("push not find f83060e3d8aa328f8277bb9498a71037")));
        assertEquals("", bundle.eventName);
    }
}
