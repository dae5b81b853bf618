/*
 * Robolectric tests that launch BaseAppActivity and check how it drives the process-wide
 * AdManager. They cover the SDK start and splash image at launch, and the return to the foreground
 * that times a pause and may show a splash ad. They also check that lifecycle calls, intents and
 * activity results are forwarded to registered adapters, and that permission and content-picker
 * answers reach their callbacks. Each test gets a freshly set-up activity from launch, and finish
 * tears it down; AdManager and UnityPlayer.messages outlive the activity, so tests reset the flags
 * they change.
 */
package com.norreren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.res.ViewIds;
import com.norreren.app.R;
import com.norreren.ad.base.DSWAdBase;
import com.norreren.adapter.AdapterBase;
import com.norreren.base.BaseAppActivity;
import com.unity3d.player.UnityPlayer;
import core.AdManager;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ActivityController<BaseAppActivity> controller;
    private BaseAppActivity activity;

    /** Records the lifecycle calls and results an adapter is handed. */
    static class RecordingAdapter extends AdapterBase {
        /**
         * Entries are kept in arrival order; intents record their action and results record
         * "requestCode/resultCode", so one list comparison checks both order and arguments.
         */
        final List<String> calls = new ArrayList<>();
        @Override public void onStart() { calls.add("start"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); }
        @Override public void onNewIntent(Intent intent) { calls.add("intent:" + intent.getAction()); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result:" + requestCode + "/" + resultCode); }
    }

    @Before
    public void launch() {
        // The list is static and survives earlier tests, so clearing it before launch lets
        // assertions index from this launch's messages.
        UnityPlayer.messages.clear();
        // setup() takes the activity through create, start and resume, so the SDK start work is
        // already queued when a test body runs.
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        // The lifecycle test destroys the activity itself, so teardown runs only for one still
        // alive.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void launcherStartsTheSdkAndRendersTheSplash() {
        assertTrue(AdManager.getConfig().loaded);
        assertSame(activity, AdManager.getActivityService().getActivity());
        // Both messages are queued by the launch but have not run, because the main looper has not
        // been idled yet.
        assertTrue(AdManager.handler().hasMessages(1000));
        assertTrue(AdManager.handler().hasMessages(6100));
        // Three seconds of looper time run the queued start work: afterwards the adapter manager
        // reports initialized and message 6100 is no longer pending.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(AdManager.getAdapterManager().isInitialized());
        assertFalse(AdManager.handler().hasMessages(6100));

        activity.renderView();
        ImageView splash = activity.findViewById(ViewIds.splashImage);
        assertNotNull(splash);
        assertEquals(View.GONE, splash.getVisibility());
        // The show is posted rather than done in place, so the image turns visible only after the
        // idle on the next line.
        AdManager.getActivityService().showImageLater();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, splash.getVisibility());
    }

    @Test
    public void returnFromBackgroundShowsAdAfterATimedPauseOnly() throws InterruptedException {
        // Registering a DSWAdBase under "dsw_ad" gives the foreground return an ad module to ask
        // for a splash ad.
        DSWAdBase adBase = new DSWAdBase();
        adBase.runActivityInit();
        AdManager.getInstance().addAdapters("dsw_ad", adBase);
        activity.renderView();
        ImageView splash = activity.findViewById(ViewIds.splashImage);
        // a short pause: showAd gets less than the 1 s countdown and starts no splash ad
        AdManager.getActivityService().showImageLater();
        controller.pause();
        // Idling the looper advances simulated time only, and the countdown is measured in real
        // time, so this pause still counts as short.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        UnityPlayer.messages.clear(); // the start's remote-config list
        controller.resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals("OnEnterForeground", UnityPlayer.messages.get(0)[1]);

        // a real pause past the countdown: the splash ad finds no unit, the splash image shows its drawable for 500 ms
        controller.pause();
        // A real sleep, so the 1 s countdown sees a pause longer than itself.
        Thread.sleep(1100);
        controller.resume();
        assertEquals(R.drawable.dsw_splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        // At 499 ms the image is still up; one more millisecond reaches 500 ms and hides it, which
        // pins the exact delay.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, splash.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, splash.getVisibility());

        // a pause while a launched screen is open is not timed
        int received = UnityPlayer.messages.size();
        AdManager.getActivityService().setScreenLaunched(true);
        controller.pause();
        controller.resume();
        assertEquals(received, UnityPlayer.messages.size());
        // The flag lives in the shared ActivityService and would leave later pauses untimed if it
        // stayed set.
        AdManager.getActivityService().setScreenLaunched(false);
    }

    @Test
    public void lifecycleReachesEveryAdapterAndResultsRouteByCode() {
        RecordingAdapter fcm = new RecordingAdapter();
        RecordingAdapter games = new RecordingAdapter();
        RecordingAdapter dukpay = new RecordingAdapter();
        AdManager.getInstance().addAdapters("dsw_fcm", fcm);
        AdManager.getInstance().addAdapters("dsw_google_play_games", games);
        AdManager.getInstance().addAdapters("dsw_dukpay_pay", dukpay);

        // a launcher result comes back as code 0; the code it was started with routes it
        AdManager.getActivityService().launchIntent(new Intent("sign.in"), true, 9009);
        assertTrue(AdManager.getActivityService().isScreenLaunched());
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK is -1, which is why the expected strings end in "/-1".
        shadowOf(activity).receiveResult(started, android.app.Activity.RESULT_OK, new Intent());
        // The games adapter gets only the result under its original code 9009, while the pay
        // adapter sees the launcher's raw code 0.
        assertEquals(List.of("result:9009/-1"), games.calls);
        assertTrue(dukpay.calls.contains("result:0/-1"));
        assertFalse(AdManager.getActivityService().isScreenLaunched());
        // the older callback path passes on request code 1001 only
        activity.startActivityForResult(new Intent("old.path"), 1001);
        shadowOf(activity).receiveResult(new Intent("old.path"), 5, null);
        assertTrue(dukpay.calls.contains("result:1001/5"));

        fcm.calls.clear();
        controller.newIntent(new Intent("open.push"));
        // restart() leads to onStart again, recorded as "start"; RecordingAdapter has no entry of
        // its own for a restart.
        controller.pause().stop().restart().resume();
        controller.pause().stop().destroy();
        assertEquals(List.of("intent:open.push", "pause", "stop", "start", "resume", "pause", "stop", "destroy"), fcm.calls);
        // Destroying the activity empties the adapter registry, and finish then skips its own
        // teardown.
        assertTrue(AdManager.getAdapterManager().getAdapters().isEmpty());
    }

    @Test
    public void permissionAndPickedContentReachTheirCallbacks() {
        List<String> results = new ArrayList<>();
        AdManager.getPermissionHelper().requestPermission(android.Manifest.permission.CAMERA, results::add);
        var request = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.CAMERA", request.requestedPermissions[0]);
        // A grant value of 0 is PackageManager.PERMISSION_GRANTED, which the callback's JSON
        // reports as true.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals(List.of("{\"android.permission.CAMERA\":true}"), results);

        List<Uri> picked = new ArrayList<>();
        AdManager.getContentPicker().pick("image/*", picked::add);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/1")));
        assertEquals(List.of(Uri.parse("content://pics/1")), picked);
    }
}
