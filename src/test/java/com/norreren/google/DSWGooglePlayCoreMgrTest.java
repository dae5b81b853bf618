/*
 * Exercises the Play core channel by sending notifications on AnalyticsProvider.GooglePlayCore and
 * checking which activities the app starts. Each test launches the main activity with an empty
 * remote-config server map and registers the remote-config manager as the "dsw_firebase" adapter.
 * It then idles the main looper for two seconds so startup work runs before the channel is used.
 * Review actions open the store page. Update actions start the update flow for a result, with type
 * 1 or 0. Store requests walk a fallback chain, and each outcome is reported as a FirebaseEvent.
 */
package com.norreren.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import app.event.AnalyticsProvider;
import app.remoteconfig.FirebaseRemoteConfigManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norreren.base.BaseAppActivity;
import com.norreren.util.DSWBundle;
import core.AdManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import update.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class DSWGooglePlayCoreMgrTest {
    /**
     * The update action is sent twice in the update test, once without data and once with
     * "flexible".
     */
    private static final String UPDATE = "9a47ccd46f5be9a1dab9d2de11c8a195";
    private ActivityController<BaseAppActivity> controller;
    private ShadowActivity shadow;

    @Before
    public void launch() {
        // A new map per test keeps config values put by one test out of the next, and it is in
        // place before the activity starts.
        FirebaseRemoteConfig.server = new HashMap<>();
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        shadow = shadowOf(controller.get());
        AdManager.getInstance().addAdapters("dsw_firebase", FirebaseRemoteConfigManager.getInstance());
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    @Test
    public void reviewActionOnTheChannelLaunchesTheReview() {
        // Lets the startup messages run before the channel is used; without this the review
        // request can arrive too early.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AdManager.getNotificationCenter().notify(AnalyticsProvider.GooglePlayCore, "eb4bbfbc4f0eb2aec193510c7f77c520");
        ShadowLooper.idleMainLooper();
        Intent review = shadow.getNextStartedActivity();
        assertEquals("market://details?id=com.norreren.app", review.getDataString());
        assertEquals("com.android.vending", review.getPackage());
    }

    @Test
    public void updateStartsForAPositiveModeOtherThan3AndFlexibleOnRequest() {
        // With "2" in config, the startup check starts the update on its own, with request code
        // REQUEST_CODE + 1 and type extra 1.
        FirebaseRemoteConfig.server.put("app_update_version", "2");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(UpdateManager.REQUEST_CODE + 1, started.requestCode);
        assertEquals(1, started.intent.getIntExtra(UpdateManager.UPDATE_TYPE, -1));

        // Publishing "3" replaces the value, and after it a plain update action starts nothing, as
        // the null check shows.
        FirebaseRemoteConfig.getInstance().publish(Map.of("app_update_version", "3"));
        ShadowLooper.idleMainLooper();
        // Drains every started-for-result intent recorded so far, so the null check only sees what
        // the next notify starts.
        while (shadow.getNextStartedActivityForResult() != null) { }
        AdManager.getNotificationCenter().notify(AnalyticsProvider.GooglePlayCore, UPDATE);
        ShadowLooper.idleMainLooper();
        assertNull(shadow.getNextStartedActivityForResult());

        // With "flexible" as data, the flow starts even under "3", with type extra 0.
        AdManager.getNotificationCenter().notifyWithData(AnalyticsProvider.GooglePlayCore, UPDATE, "flexible");
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadow.getNextStartedActivityForResult().intent.getIntExtra(UpdateManager.UPDATE_TYPE, -1));
    }

    @Test
    public void storeRequestTriesTheStoreThenAnyMarketThenTheBrowser() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<String> reports = new ArrayList<>();
        AdManager.getNotificationCenter().register(AnalyticsProvider.FirebaseEvent,
                e -> reports.add(e.getString() + ":" + ((DSWBundle) e.getObject(1)).getBundle().getString("detail")), true);
        // With checkActivities on, a start with no resolvable activity throws, so each fallback
        // step only succeeds once its target is registered.
        shadowOf(controller.get().getApplication()).checkActivities(true);
        String payload = "{\"appId\":\"com.other.game\",\"playPackage\":\"com.android.vending\"}";
        Uri market = Uri.parse("market://details?id=com.other.game");
        // Each row adds one more resolvable target before the same request is sent again: nothing,
        // then a browser for the web page, then another market app, then the store package named
        // in the payload.
        String[][] installs = {{}, {"https://play.google.com/store/apps/details?id=com.other.game", "browser"},
                {market.toString(), "some.market"}, {market.toString(), "com.android.vending"}};
        for (String[] app : installs) {
            if (app.length > 0) {
                ResolveInfo info = new ResolveInfo();
                info.activityInfo = new ActivityInfo();
                info.activityInfo.packageName = app[1];
                info.activityInfo.name = app[1] + ".Main";
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(app[0]));
                // Each view intent is registered both with its package and without it, so explicit
                // and implicit lookups both resolve to the same app.
                shadowOf(controller.get().getPackageManager()).addResolveInfoForIntent(view.setPackage(app[1]), info);
                shadowOf(controller.get().getPackageManager()).addResolveInfoForIntent(new Intent(view).setPackage(null), info);
            }
            AdManager.getNotificationCenter().notifyWithData(AnalyticsProvider.GooglePlayCore, "6a431d8abc031c176b915e425bdc6092", payload);
        }
        // Four requests give four reports: a failure with an empty detail, then browser,
        // any_market and market_app. The most specific target present is the one used.
        assertEquals(List.of("open_store_failed:", "open_store_success:browser", "open_store_success:any_market",
                "open_store_success:market_app"), reports);
    }
}
