/*
 * Tests the revenue rules read from remote config and from KeyHandler. RevenueHandler adds each
 * paid ad's revenue to its dsw_ad_data row and sends a Firebase and Singular event the first time
 * a rule's running total crosses each threshold. Setup resets the shared singletons by reflection,
 * marks the app as installed just now and seeds one rule on the fake remote config server. It then
 * starts the activity and listens on the Firebase channel. Tests compare row totals against values
 * read beforehand, because database rows survive from one test to the next.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import app.analytics.singular.SingularAnalytics;
import app.event.AnalyticsProvider;
import app.params.ParamKeys;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norreren.ad.DSWAdManager;
import com.norreren.ad.data.DSWAdInfo;
import com.norreren.applovin.core.DSWApplovinMaxMgr;
import com.norreren.base.BaseAppActivity;
import com.norreren.room.DSWAppDatabase;
import com.singular.sdk.Singular;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RevenueHandlerTest {
    private ActivityController<BaseAppActivity> controller;
    /** The rule's event names sent on the Firebase channel. */
    private final List<String> firebase = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        // a fresh ad manager, MAX and Singular module, as a new process starts them
        set(AdManager.class, AdManager.getInstance(), "adManager", new DSWAdManager());
        set(DSWApplovinMaxMgr.class, null, "instance", null);
        set(SingularAnalytics.class, null, "instance", null);
        // Another test class may have left its own "dsw_ad" module and a started flag behind; both
        // are cleared so the activity setup runs the start path again.
        AdManager.getAdapterManager().getAdapters().remove("dsw_ad");
        AdManager.getStateManager().setStarted(false);
        AdManager.getKeyHandler().rules.clear();
        // installed now: the new-user window (24 h) is open
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).firstInstallTime = System.currentTimeMillis();
        // With a 24-hour window (TimeType 102, TimeValue 24), an ecpm of at least 0.05 and
        // Firebase thresholds of 0.00001 and 5, the first paid ad over that ecpm crosses only the
        // first threshold.
        FirebaseRemoteConfig.server.put("ltv_" + ParamKeys.revenueRuleSuffix, "{\"EventName\":\"AdLtv\",\"TimeType\":102,\"TimeValue\":24,"
                + "\"ConditionType\":50401,\"Evaluator\":\"ecpm>=0.05\",\"FirebaseValue\":\"[0.00001,5]\",\"SingularValue\":\"[0.00001]\"}");
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        controller.get().renderView();
        // Element 0 of a Firebase event is its event name.
        AdManager.getEventBus().register(AnalyticsProvider.FirebaseEvent, e -> { if (!e.getString(0).equals("ad_event")) firebase.add(e.getString(0)); }, true);
        // Lets the startup work posted to the main looper in the first simulated second run before
        // any test begins.
        idle(1000);
    }

    @After
    public void finish() {
        FirebaseRemoteConfig.server.clear();
        AdManager.getKeyHandler().rules.clear();
        controller.pause().stop().destroy();
    }

    /**
     * Writes a possibly private field by reflection; a null target sets a static field.
     */
    private static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Advances Robolectric's main looper clock by the given time and runs every task that falls
     * due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds a pooled ad info of type 3 for place "rule_test" carrying the given revenue. The
     * rule's ecpm is that revenue times 1000, so 0.0015 gives 1.5.
     */
    private static DSWAdInfo paid(double revenue) {
        DSWAdInfo info = DSWAdInfo.Create(3, 0, "rule_test");
        info.mRevenue = revenue;
        return info;
    }

    /** The total revenue of the dsw_ad_data row that the condition picks (rows outlive a test). */
    private static double total(String where) {
        // The condition is pasted into the SQL as written. The method answers 0 when no row
        // matches, so a first run compares against a total of 0.
        try (Cursor c = ((androidx.room.RoomDatabase) DSWAppDatabase.getInstance(RuntimeEnvironment.getApplication())).getDatabase()
                .rawQuery("SELECT total_revenue FROM dsw_ad_data WHERE " + where)) {
            return c.moveToNext() ? c.getDouble(0) : 0;
        }
    }

    @Test
    public void aPaidAdFromMaxUpdatesItsRowAndSendsTheRuleEventOnce() throws Exception {
        // Polls up to 50 times for the type-7 ad to load. Each pass advances 500 ms of looper time
        // and sleeps 5 ms of real time so that background loading can progress.
        for (int i = 0; i < 50 && !AdManager.getAdController().checkAd(7, ""); i++) {
            idle(500);
            Thread.sleep(5);
        }
        assertTrue(AdManager.getAdController().checkAd(7, ""));
        Singular.sent.clear();
        double before = total("place_Id IS NULL AND ad_type = 7");
        AdManager.getAdController().showAd(7, "");
        idle(5000);
        // the app-open unit pays 0.0015 (ecpm 1.5); its scene has no place id
        assertEquals(before + 0.0015, total("place_Id IS NULL AND ad_type = 7"), 1e-9);
        assertEquals(List.of("AdLtvNew24hEcpm0_05e"), firebase);
        assertEquals(List.of("event AdLtvNew24hEcpm0_05eS "), Singular.sent.stream().filter(s -> s.startsWith("event")).toList());
        // the next paid ad crosses no new threshold
        AdManager.getRevenueHandler().onRevenue(paid(0.001));
        assertEquals(1, firebase.size());
    }

    @Test
    public void rulesCountAdsInTheirWindowAndConditionAndSendEachThresholdOnce() {
        KeyHandler keys = AdManager.getKeyHandler();
        keys.rules.clear();
        // "Band" has no time type and counts only ads with an ecpm from 1 up to 2. "First" counts
        // the install day up to 0.01. "Off" has status 0 and never fires even though its total
        // passes 0.0001. The broken JSON is dropped without throwing.
        keys.handle("{\"EventName\":\"Band\",\"ConditionType\":50401,\"Evaluator\":\"ecpm>=1&&ecpm<2\",\"FirebaseValue\":\"[0.002,0.003]\"}");
        keys.handle("{\"EventName\":\"First\",\"TimeType\":101,\"FirebaseValue\":\"[0.0001,0.01]\"}");
        keys.handle("{\"EventName\":\"Off\",\"Status\":0,\"FirebaseValue\":\"[0.0001]\"}");
        keys.handle("{broken");
        RevenueHandler handler = AdManager.getRevenueHandler();
        // Ecpm 5 counts only for First: a total of 0.005 passes 0.0001, which sends "FirstDay".
        handler.onRevenue(paid(0.005)); // ecpm 5: outside the band
        // Ecpm 1.5 enters the band, but the band total of 0.0015 is below 0.002. First's total of
        // 0.0065 crosses nothing new.
        handler.onRevenue(paid(0.0015));
        // First's total rises to 0.0084, still under 0.01.
        handler.onRevenue(paid(0.0019)); // the band's total 0.0034 passes both its thresholds
        assertEquals(List.of("FirstDay", "BandEcpm1to2e", "BandEcpm1to2e"), firebase);
        // two days after install the install-day rule no longer counts
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).firstInstallTime = System.currentTimeMillis() - 48 * 3600000L;
        // First's total would reach 0.0184, past 0.01, but the ad falls outside its day. An ecpm
        // of 10 is outside the band, so no event is sent.
        handler.onRevenue(paid(0.01));
        assertEquals(3, firebase.size());
    }
}
