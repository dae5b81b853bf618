/*
 * Tests that the static JniService entry points reach the parts of the app they drive: the ad
 * module registered under "dsw_ad", the splash image view, the clipboard, the event service,
 * UnityPlayer's recorded message list and the vibrator. Each test first builds a full
 * BaseAppActivity, because the static calls act on that running activity. It then tears the
 * activity down so the next test starts with a fresh one.
 */
package com.norreren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import app.event.AnalyticsProvider;
import app.params.ParamKeys;
import app.res.ViewIds;
import com.norreren.ad.base.DSWAdBase;
import com.norreren.base.BaseAppActivity;
import com.norreren.jni.DSWJniBase;
import com.unity3d.player.UnityPlayer;
import core.AdManager;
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
public class JniServiceTest {
    private ActivityController<BaseAppActivity> controller;
    private BaseAppActivity activity;

    /** The ad module under "dsw_ad", recording what the game asked of it. */
    static class RecordingAd extends DSWAdBase {
        /**
         * Each override appends a "verb type place" string, and checkAD always answers true, so
         * the test can compare the exact sequence of calls that reached the module.
         */
        final List<String> calls = new ArrayList<>();
        @Override public boolean checkAD(int type, String placeId) { calls.add("check " + type + " " + placeId); return true; }
        @Override public void showAd(int type, String placeId) { calls.add("show " + type + " " + placeId); }
        @Override public void closeAd(int type) { calls.add("close " + type); }
    }

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        // Moves the activity through pause, stop and destroy so that no started activity carries
        // over into the next test's setup.
        controller.pause().stop().destroy();
    }

    @Test
    public void gameCallsReachTheModulesTheSplashTheClipboardAndUnity() {
        // With no module registered under "dsw_ad" the check answers false. After the RecordingAd
        // is added, the same call answers true, which proves the call is forwarded to the module.
        assertFalse(JniService.checkAd(3, "menu"));
        RecordingAd ad = new RecordingAd();
        ad.runActivityInit();
        AdManager.getInstance().addAdapters("dsw_ad", ad);
        assertTrue(JniService.checkAd(3, "menu"));
        // Only the type and the place id reach the module; the last two arguments do not appear in
        // the recorded string.
        JniService.showAd(4, "reward", 0, 1);
        JniService.closeAd(5);
        assertEquals(List.of("check 3 menu", "show 4 reward", "close 5"), ad.calls);

        JniService.initSdk(720);
        View splash = activity.findViewById(ViewIds.splashImage);
        // showImageLater and hideLogo both post their view changes to the main looper, so the
        // looper is idled after each call before the visibility is read.
        AdManager.getActivityService().showImageLater();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, splash.getVisibility());
        JniService.hideLogo();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, splash.getVisibility());

        // This custom method key copies its second argument into the system clipboard, which the
        // next lines read back as the first item of the primary clip.
        DSWJniBase.getDelegate().customMethod("f3fc79ed199491e89233819dde49f4f6", "code-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        List<String> login = new ArrayList<>();
        // The listener records each event's action; onLogin(1) must produce exactly one event with
        // this action.
        AdManager.getEventService().register(AnalyticsProvider.Facebook_Login, e -> login.add(e.mEventAction), true);
        JniService.onLogin(1);
        assertEquals(List.of("0e7be692e0407769308de1a8bd3d2bc2"), login);

        // Earlier calls may already have sent messages, so the list is cleared first. The payment
        // result is then message 0, whose element 1 is the method name and element 2 the payload.
        UnityPlayer.messages.clear();
        JniService.PaymentReturnData("order-7");
        String[] sent = UnityPlayer.messages.get(0);
        assertEquals(ParamKeys.payData, sent[1]);
        assertEquals("order-7", sent[2]);

        // Robolectric's screen has no cutout, and the manifest names no channel
        assertFalse(JniService.isIphoneX());
        assertEquals("", JniService.getChannel());
    }

    @Test
    public void vibrateAsksForThePermissionWhenMissing() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.VIBRATE);
        JniService.vibrate(100);
        assertEquals(Manifest.permission.VIBRATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        JniService.vibrate(200);
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
