/*
 * Exercises the activity's dialogs and screens: the privacy and subscription web popup, opening a
 * URL that nothing can handle, the terms dialog, the share dialog built from remote-config JSON,
 * and the debug panel with its log view. Each test gets a freshly set-up BaseAppActivity and
 * destroys it afterwards. Views are looked up by ViewIds on the activity or on the latest Dialog.
 * Work posted to the main looper only runs when the looper is idled, so most checks idle it before
 * they look.
 */
package com.norreren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.params.ParamKeys;
import app.remoteconfig.FirebaseRemoteConfigManager;
import app.res.ViewIds;
import app.support.PrefsUtil;
import app.ui.dialog.PrivacyWebDialog;
import app.ui.dialog.TermsPrivacyDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norreren.base.BaseAppActivity;
import com.norreren.util.debug.DSWDebug;
import com.norreren.view.debug.DSWDebugView;
import core.AdManager;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private ActivityController<BaseAppActivity> controller;
    private BaseAppActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /**
     * Runs any posted work, then takes the next started activity, which must be an ACTION_VIEW
     * intent. Callers check its data URL.
     */
    private Intent nextViewIntent() {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void privacyPopupShowsTitleAndPageAndClosesOnItsButton() {
        DSWActivityInitializer service = AdManager.getActivityService();
        // The second argument selects the title: privacy gives Privacy Policy, and subscribe gives
        // Subscription Terms.
        service.showPopupSafe("https://www.example.com/privacy.html", "privacy");
        ShadowLooper.idleMainLooper();
        View overlay = activity.findViewById(ViewIds.webView).getRootView();
        assertEquals("Privacy Policy", ((TextView) activity.findViewById(ViewIds.title)).getText().toString());
        assertEquals("https://www.example.com/privacy.html", shadowOf((android.webkit.WebView) activity.findViewById(ViewIds.webView)).getLastLoadedUrl());
        // The service keeps the open dialog until it is closed. The close button removes the web
        // view from the activity and clears that field.
        assertNotNull(service.dialog);
        activity.findViewById(ViewIds.closeButton).performClick();
        assertNull(activity.findViewById(ViewIds.webView));
        assertNull(service.dialog);

        service.showPopupSafe("https://www.example.com/terms.html", "subscribe");
        ShadowLooper.idleMainLooper();
        assertEquals("Subscription Terms", ((TextView) activity.findViewById(ViewIds.title)).getText().toString());
        activity.findViewById(ViewIds.closeButton).performClick();

        // one dialog shown again after its close
        PrivacyWebDialog dialog = AdManager.privacyDialog();
        // Showing the same PrivacyWebDialog again after it was closed must bring the web view
        // back, visible.
        dialog.show(activity, "https://www.example.com/privacy.html", "privacy", null);
        activity.findViewById(ViewIds.closeButton).performClick();
        dialog.show(activity, "https://www.example.com/privacy.html", "privacy", null);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.webView).getVisibility());
    }

    @Test
    public void aLinkNoAppCanOpenLeavesNoPendingRelaunch() {
        // checkActivities(true) makes starting an activity fail when no handler for the intent
        // exists, which is the case for this link.
        shadowOf(activity.getApplication()).checkActivities(true);
        DSWActivityInitializer service = AdManager.getActivityService();
        service.openUrlSafe("https://www.example.com/");
        // openUrlSafe sets pendingRelaunch at once, and it is cleared after the looper runs the
        // failed start.
        assertTrue(service.pendingRelaunch);
        ShadowLooper.idleMainLooper();
        assertFalse(service.pendingRelaunch);
    }

    @Test
    public void termsDialogOpensItsLinksAndStoresTheAgreement() {
        boolean[] agreed = {false};
        // The callback fires on agree. The agreement is then stored under DSWTermsPrivacyDialog,
        // and the dialog's views are removed from the activity.
        new TermsPrivacyDialog().show(obj -> agreed[0] = true);
        activity.findViewById(ViewIds.termsLink).performClick();
        assertEquals("https://www.example.com/terms.html", nextViewIntent().getDataString());
        activity.findViewById(ViewIds.privacyLink).performClick();
        assertEquals("https://www.example.com/privacy.html", nextViewIntent().getDataString());
        activity.findViewById(ViewIds.agreeButton).performClick();
        assertTrue(agreed[0]);
        assertTrue(PrefsUtil.getBoolean("DSWTermsPrivacyDialog"));
        assertNull(activity.findViewById(ViewIds.agreeButton));
    }

    @Test
    public void sharePopupComesFromRemoteJsonAndOpensItsUrlOnDismiss() {
        // served by the remote-config backend, fetched by the module's init
        FirebaseRemoteConfig.server.put(ParamKeys.shareDialogConfig, "{\"title\":\"Invite\",\"content\":\"Play with friends\",\"url\":\"https://www.example.com/share\","
                + "\"" + ParamKeys.shareConfirmText + "\":\"Share\",\"" + ParamKeys.shareCancelText + "\":\"Later\",\"" + ParamKeys.shareDialogType + "\":1}");
        // Registering and initializing the config module makes it fetch the JSON put above.
        // loadShareInfo then builds the dialog from that JSON once the looper runs.
        AdManager.getInstance().addAdapters("dsw_firebase", FirebaseRemoteConfigManager.getInstance());
        FirebaseRemoteConfigManager.getInstance().runActivityInit();
        AdManager.getActivityService().loadShareInfo();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Invite", ((TextView) dialog.findViewById(ViewIds.dialogTitle)).getText().toString());
        Button confirm = dialog.findViewById(ViewIds.confirmButton);
        assertEquals("Share", confirm.getText().toString());
        // With this type 1 config the cancel button is GONE, leaving only confirm, which shows the
        // remote text.
        assertEquals(View.GONE, dialog.findViewById(ViewIds.cancelButton).getVisibility());
        // Confirming opens the configured share URL as a view intent.
        confirm.performClick();
        assertEquals("https://www.example.com/share", nextViewIntent().getDataString());
    }

    @Test
    public void debugButtonShowsThePanelAndTheLogViewShowsLogLines() {
        // renderView adds the debug button in the visible state. Clicking it shows the panel with
        // its config-loaded status.
        activity.renderView();
        Button debugButton = activity.findViewById(ViewIds.debugButton);
        assertEquals(View.VISIBLE, debugButton.getVisibility());
        debugButton.performClick();
        DSWDebugView panel = activity.findViewById(ViewIds.debugView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.getText().toString().contains("config loaded: true"));
        // LogD appends its arguments after the tag, so hello and 42 become hello 42, and the line
        // appears in the log view only after the looper runs.
        DSWDebug.LogD("dsw_test", "hello ", 42);
        ShadowLooper.idleMainLooper();
        TextView log = activity.findViewById(ViewIds.logView);
        assertTrue(log.getText().toString().contains("dsw_test: hello 42"));
    }
}
