/*
 * Robolectric tests for DataTowerTracker that send events through the shared NotificationCenter
 * and compare the lines recorded in DataTowerSdk's static sent list. Each test builds an activity
 * and idles one second so the start-up entry is recorded. It then clears the tracker's once
 * properties and marks the list size, so sent() returns only the test's own entries. Each entry
 * holds the call name, an event name (or none) and the JSON properties.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import app.datatower.DataTowerSdk;
import app.event.AnalyticsProvider;
import app.event.NotificationCenter;
import app.model.UserModel;
import app.support.AppInfo;
import attribution.AttributionData;
import com.norreren.ad.DSWAdManager;
import com.norreren.base.BaseAppActivity;
import core.AdManager;
import com.alibaba.fastjson2.JSON;
import com.norreren.util.DSWBundle;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DataTowerTrackerTest {
    private ActivityController<BaseAppActivity> controller;
    private int mark;
    @Before
    public void start() {
        // Clearing first keeps the start entry at index 0 for the first test.
        DataTowerSdk.sent.clear();
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        // One second of looper time lets the delayed start-up run and record its start entry.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Reset so that once properties from an earlier test do not carry over.
        DataTowerTracker.getInstance().onceProperties = null;
        mark = DataTowerSdk.sent.size();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /**
     * A live view of the entries recorded after the mark.
     */
    private List<String> sent() {
        return DataTowerSdk.sent.subList(mark, DataTowerSdk.sent.size());
    }

    @Test
    public void eachFormTheProjectSendsReachesDataTowerWithItsProperties() throws Exception {
        NotificationCenter bus = AdManager.getEventDispatcher();
        // the start: app id and channel from the config, the DataTower id becomes the device id
        assertEquals("start dt_app_demo {\"server\":\"\",\"channel\":\"gp\",\"debug\":true}", DataTowerSdk.sent.get(0));
        // Only the length of the device id, 36, is checked, not its value.
        assertEquals(36, AppInfo.getDeviceId().length());

        // DSWJniService.onTrack trackers 2, 3, 7; onTrackTimer; onUserProperty set/once/add
        bus.notifyWithData2(AnalyticsProvider.DataTower, "81106df59bd7a1e6faec35c8f44d8877", "level_start", json("{\"level\":3}"));
        bus.notifyWithData3(AnalyticsProvider.DataTower, "8763fc08ec1a12710e46ffee06a6344e", "trackTimerStart", "play", null);
        // The two seconds between timer start and end appear as "#duration":2 in the tracked
        // event.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        bus.notifyWithData3(AnalyticsProvider.DataTower, "8763fc08ec1a12710e46ffee06a6344e", "trackTimerEnd", "play", json("{\"win\":true}"));
        bus.notifyWithData(AnalyticsProvider.DataTower, "1a0f9f5f4f0c01ef6897f902a647a938", json("{\"vip\":1}"));
        bus.notifyWithData(AnalyticsProvider.DataTower, "fb6d812d3fe644a435cf3525f9e7ab2f", json("{\"first\":\"a\"}"));
        bus.notifyWithData(AnalyticsProvider.DataTower, "355a636bb202f6a7b02ddad667a66f17", json("{\"coins\":5}"));
        // DSWAdManager.adTrack and Singular's attribution
        DSWAdManager.adTrack(2, "cp1", "ad1", "{\"k\":\"v\"}", 0.5, 2);
        AttributionData attribution = new AttributionData();
        attribution.userId = "u1";
        bus.notifyWithData(AnalyticsProvider.DataTower, "054714bc4992a55ca88e23ce0beb7b3e", attribution);

        assertEquals(List.of("track level_start {\"level\":3}",
                "track play {\"win\":true,\"#duration\":2}",
                "userSet  {\"vip\":1}",
                "userSetOnce  {\"first\":\"a\"}",
                "userAdd  {\"coins\":5}"), sent().subList(0, 5));
        // The key order of the ad event is not fixed, so sorted() compares it with its keys in
        // order.
        assertEquals("track game_ad_video {ad_place_id=ad1, cp_place_id=cp1, k=v, num_value=2, revenue=0.5, source=cp1}", sorted(sent().get(5)));
        assertEquals("userSetOnce  {\"user_id\":\"u1\"}", sent().get(6));
    }

    /**
     * Splits at the first brace and prints the JSON part through a TreeMap, so "track x
     * {\"b\":1,\"a\":2}" becomes "track x {a=2, b=1}".
     */
    private static String sorted(String entry) {
        int brace = entry.indexOf('{');
        return entry.substring(0, brace) + new TreeMap<>(JSON.parseObject(entry.substring(brace)));
    }

    @Test
    public void onceUserPropertiesAccumulateAndPublicPropertiesGoWithLaterEvents() throws Exception {
        NotificationCenter bus = AdManager.getEventDispatcher();
        bus.notifyWithData(AnalyticsProvider.DataTower, "054714bc4992a55ca88e23ce0beb7b3e", new UserModel());
        bus.notifyWithData(AnalyticsProvider.DataTower, "23b1adc64e969108cf1d698bf8cd53b9", DSWBundle.ofString("lang", "en"));
        // Public properties set here join later events, but an event's own value for the same key,
        // ab=c, wins over the public one.
        bus.notifyWithData(AnalyticsProvider.DataTower, "3f50f0f93986243393c3bcd15f1d133e", json("{\"ab\":\"b\",\"vip\":2}"));
        bus.notifyWithData2(AnalyticsProvider.DataTower, "81106df59bd7a1e6faec35c8f44d8877", "win", json("{\"ab\":\"c\"}"));
        // This event is sent with no properties of its own, so it carries the public ones
        // unchanged.
        bus.notifyWithData(AnalyticsProvider.DataTower, "58ba7fa428afbbd43504090a4fc901b7", "lose");
        // Sets both public properties back to null after the events are recorded.
        DataTowerTracker.getInstance().addProperty("ab", null);
        DataTowerTracker.getInstance().addProperty("vip", null);
        // a user model with no id sets no user_id
        assertEquals(List.of("userSetOnce  {\"lang\":\"en\"}",
                "track win {\"ab\":\"c\",\"vip\":2}",
                "track lose {\"ab\":\"b\",\"vip\":2}"), sent());
    }
}
