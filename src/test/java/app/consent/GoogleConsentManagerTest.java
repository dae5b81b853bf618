/*
 * Robolectric tests for GoogleConsentManager and the GoogleCmpChecker module, run against a
 * UserMessagingPlatform whose region, form choice, failure and answer delay are set per test.
 * fresh() clears the manager singleton, the consent information and the first-launch flag, and
 * request() collects the result codes passed to the callback. Outcomes are read back from stored
 * prefs, from the IAB purpose string and from the module registered as "dsw_google_cmp". The last
 * test also replaces the shared ad manager and the MAX singleton to check that an interstitial
 * waits for consent.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.params.ParamKeys;
import android.preference.PreferenceManager;
import app.support.PrefsUtil;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.norreren.ad.DSWAdManager;
import com.norreren.ad.DSWAdsType;
import com.norreren.ad.base.DSWAdBase;
import com.norreren.applovin.core.DSWApplovinMaxMgr;
import com.norreren.base.BaseAppActivity;
import com.norreren.base.GoogleCmpChecker;
import core.AdManager;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GoogleConsentManagerTest {
    private ActivityController<BaseAppActivity> controller;
    /**
     * Result codes in callback order; fresh() clears them.
     */
    private final List<Integer> codes = new ArrayList<>();

    /** A first launch: no manager, nothing stored; the user's region requires consent and the user consents. */
    @Before
    public void firstLaunch() throws Exception {
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        fresh(true, true);
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /**
     * region sets whether consent is required; a null choice leaves consent unobtained, as the
     * second test's codes show.
     */
    private void fresh(boolean region, Boolean choice) throws Exception {
        set(GoogleConsentManager.class, null, "instance", null);
        UserMessagingPlatform.getConsentInformation(controller.get()).reset();
        PrefsUtil.putInt(ParamKeys.cmpFirstLaunch, 0);
        UserMessagingPlatform.setRegion(region);
        UserMessagingPlatform.setFormChoice(choice);
        UserMessagingPlatform.setFailure(null);
        UserMessagingPlatform.setAnswerDelay(0);
        codes.clear();
    }

    private static void set(Class<?> type, Object target, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    private void request(int mode) {
        // Idles only the tasks due now, so retries and time-outs that depend on time stay pending.
        GoogleConsentManager.request(mode, (code, message) -> codes.add(code));
        ShadowLooper.idleMainLooper();
    }

    private static GoogleCmpChecker module() {
        return (GoogleCmpChecker) AdManager.getInstance().getModule("dsw_google_cmp");
    }

    /** The choice as UMP stores it. */
    private String purposeConsents() {
        return PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("IABTCF_PurposeConsents", "");
    }

    private static String pref(String key) {
        return PrefsUtil.getString(key);
    }

    @Test
    public void firstLaunchShowsTheFormStoresTheChoiceAndTheStartAsksAgain() {
        request(0);
        // Two codes arrive: 0, then 3 once the form is answered with consent.
        assertEquals(Arrays.asList(0, 3), codes);
        assertEquals("first_flow", pref(ParamKeys.cmpFlow));
        assertEquals("show_success", pref(ParamKeys.cmpShowResult));
        assertEquals("obtained", pref(ParamKeys.cmpConsentStatus));
        assertEquals("1111111111", purposeConsents());
        assertTrue(module().hasConsent());
        // message 1000: handleStart starts the consent module, which is decided already
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("next_flow", pref(ParamKeys.cmpFlow));
        // The start's own request adds no codes to this callback.
        assertEquals(Arrays.asList(0, 3), codes);
    }

    @Test
    public void formOutcomeAndRegionDecideCodeAndStatus() throws Exception {
        fresh(true, null);
        request(0);
        // Without a choice the second code is 1 and the status stays "request".
        assertEquals(Arrays.asList(0, 1), codes);
        assertEquals("request", pref(ParamKeys.cmpConsentStatus));
        assertFalse(module().isConsentGiven());
        // a later request answers at once once the status is checked
        codes.clear();
        request(0);
        // Only the immediate 0 arrives this time.
        assertEquals(Arrays.asList(0), codes);

        fresh(false, true);
        request(0);
        assertEquals(Arrays.asList(0, 3), codes);
        assertEquals("not_request", pref(ParamKeys.cmpShowResult));
        assertEquals("not_required", pref(ParamKeys.cmpConsentStatus));
        // Outside the region consent counts as given even though none is stored.
        assertTrue(module().isConsentGiven());
        assertFalse(module().hasConsent());
    }

    @Test
    public void failedUpdateIsRetriedThreeTimesAndAPendingRequestTimesOut() throws Exception {
        UserMessagingPlatform.setFailure(new FormError(2, "no network"));
        ShadowLog.clear();
        request(0);
        // The failed update answers 1 at once.
        assertEquals(Arrays.asList(1), codes);
        assertEquals("update_fail", pref(ParamKeys.cmpShowResult));
        // Each wait counts from the previous reload (62 s, then 64 s, then 68 s), and the loop
        // checks one ms before each reload and at it.
        long[] retries = {62_000, 64_000, 68_000};
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(retries[i] - 1, TimeUnit.MILLISECONDS);
            assertEquals(i, reloads());
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            assertEquals(i + 1, reloads());
        }
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        // No fourth reload and no further callback codes come in ten more minutes.
        assertEquals(3, reloads());
        assertEquals(Arrays.asList(1), codes);

        fresh(true, true);
        // The answer takes 8000 ms against a 5000 ms time-out: nothing happens at 4999 ms, and
        // code 1 with "time_out" comes at 5000.
        UserMessagingPlatform.setAnswerDelay(8000);
        request(0);
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertTrue(codes.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("time_out", pref(ParamKeys.cmpShowResult));
        assertEquals(Arrays.asList(1), codes);
        // the late answer loads the info but shows no form and reaches no callback
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The late answer arrives at 8000 ms and loads the info.
        assertTrue(module().canRequest());
        assertEquals("time_out", pref(ParamKeys.cmpShowResult));
        assertEquals(Arrays.asList(1), codes);
    }

    private static long reloads() {
        // Counts the "CMP reload" lines logged under the module tag.
        return ShadowLog.getLogsForTag("dsw_google_cmp").stream().filter(l -> l.msg.equals("CMP reload")).count();
    }

    /** What DSWJniService's customMethod / customMethodByString do with the CMP event, on the module they look up. */
    @Test
    public void resetClearsConsentAndRequestAsksAgain() {
        request(0);
        GoogleCmpChecker helper = module();
        assertTrue(helper.hasConsent());
        // Reset clears the checked flag, the request permission, the consent and the stored
        // purpose string.
        helper.resetConsent();
        assertFalse(helper.isConsentChecked());
        assertFalse(helper.canRequest());
        assertFalse(helper.hasConsent());
        assertEquals("", purposeConsents());
        // the refetch 60 s later loads the info without a form
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(helper.canRequest());
        assertFalse(helper.hasConsent());
        // Mode 1 shows the form again and so restores consent.
        helper.requestConsent(controller.get(), 1, null);
        ShadowLooper.idleMainLooper();
        assertTrue(helper.hasConsent());
        assertEquals("1111111111", purposeConsents());
    }

    /** The ad SDK starts on a pool thread and answers on the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms real sleep and 100 ms of looper time, about 5 s of wall
        // time; the caller's assertions decide the result.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void interstitialWaitsForConsentAndShowsOnceGiven() throws Exception {
        set(DSWApplovinMaxMgr.class, null, "instance", null);
        // a fresh ad manager: the shared one may hold an earlier test's MAX module (getAdBase) and started flag
        set(AdManager.class, AdManager.getInstance(), "adManager", new DSWAdManager());
        // Starting from no ad consent means a later change can only come from the consent answer.
        AppLovinPrivacySettings.setHasUserConsent(false);
        // the info update outlasts the start's 5 s time-out, so the ad SDK starts without consent
        UserMessagingPlatform.setAnswerDelay(8000);
        // Waits until the MAX base exists and reports an interstitial ready.
        await(() -> {
            DSWAdBase max = AdManager.getAdapterManager().getAdBase("dsw_ad");
            return max != null && max.checkAD(DSWAdsType.AT_Interstitial, null);
        });
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Ten seconds later the update has timed out, yet its late answer allows a request, still
        // without consent.
        assertEquals("time_out", pref(ParamKeys.cmpShowResult));
        assertTrue(module().canRequest());
        assertFalse(module().isConsentGiven());

        AdManager.getAdController().showAd(DSWAdsType.AT_Interstitial, "home");
        // There is no dialog straight after showAd; the form needs a looper turn.
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper();
        assertEquals("obtained", pref(ParamKeys.cmpConsentStatus));
        // Once the form obtains consent the interstitial dialog shows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the consent answer restarts the ad SDK with the user's consent
        await(() -> AppLovinPrivacySettings.hasUserConsent(controller.get()));
        assertTrue(AppLovinPrivacySettings.hasUserConsent(controller.get()));
    }
}
