/*
 * Robolectric tests that drive the ad layer through two test subclasses: TestBase takes the place
 * of the registered ad service, and TestUnit records every init, load and show. Before each test
 * an activity is built, the pending start message is dropped, a fresh TestBase is registered under
 * "dsw_ad", the SDK is marked not started and the stored elapsed time is zeroed. That gives the
 * shared AdManager singletons the same starting state in every test. Remote place data is fed in
 * as JSON from remote(), and delayed handler work runs when idle() advances the main looper. Most
 * checks read the recorded counters and lists rather than return values.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norreren.ad.DSWAdManager;
import com.norreren.ad.DSWAdsStatus;
import com.norreren.ad.base.DSWAdBase;
import com.norreren.ad.base.DSWAdInterface;
import com.norreren.ad.data.DSWAdParam;
import com.norreren.ad.data.DSWAdParamUnit;
import com.norreren.ad.data.DSWAdRemoteData;
import com.norreren.base.BaseAppActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.params.ParamKeys;
import app.support.PrefsUtil;
import base.BaseAd;
import core.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdFrameworkTest {
    /**
     * Opaque keys that the tests only pass through: UNITS goes to setParaObject, SPLASH to REWARD
     * go to creatorAd, and RESET to LOAD are actions for what and sendMessageDelayed.
     */
    static final String UNITS = "22be391bf4d898d4eb990fd021432e40";
    static final String SPLASH = "09e62ac089f65f91b12de3fa245e4d23";
    static final String BANNER = "e9057a8cbb4cc54efa8a627d0bc5808b";
    static final String INT = "01ac5282618fa89ad4ccd5f988d0b0a4";
    static final String INT2 = "9d8494c39585d4163b7d956dfb4de783";
    static final String REWARD = "0c6324134bd222471cadb50e3e249fb0";
    static final String RESET = "023d60493a311e1094bd1c92e92df082";
    static final String SHOW_FAILED = "9d3a5acb6bfa0c80280d4b83e241ef60";
    static final String CHECK = "f6777718e121de678e8e4293880fff5d";
    static final String INIT = "1c6de5e6a9c0640e60eaf4686092ccba";
    static final String LOAD = "75e172637d571483ac38ba49e4b64ac0";

    /**
     * Ad unit that counts initAd and loadAd calls and lists the shown place ids. Its
     * package-private helpers give the tests access to BaseAd's protected retry, failure, cooldown
     * and new-user logic.
     */
    public static class TestUnit extends BaseAd {
        int inits;
        int loads;
        final List<String> shows = new ArrayList<>();

        public TestUnit(Activity act, DSWAdParamUnit param, int type) {
            super(act, param, type);
        }

        /**
         * Setting mIsInit matters here: the handler test shows that a load message sent to a unit
         * that was never initialized is dropped.
         */
        @Override public void initAd() { inits++; mIsInit = true; }
        /**
         * Every load succeeds at once through onLoad, so only failed() puts a unit back into a
         * state with no ad.
         */
        @Override public void loadAd() { loads++; onLoad(); }
        @Override public void showAd(String placeId) { shows.add(placeId); }
        /**
         * Readiness ignores level and place and reports only the loaded flag.
         */
        @Override public boolean isReady(int level, String placeId) { return mIsLoaded; }
        void retry(long ms) { tryLoadAd(ms); }
        /**
         * Reports an SDK load failure; two of these before retry(0) push the next attempt out to 4
         * s.
         */
        void failed() { onAdSdkLoadFailed("1", "no fill"); }
        boolean cd() { return checkCd(); }
        boolean newUser() { return checkNewUser(); }
    }

    public static class TestBase extends DSWAdBase {
        /**
         * 0 lets checkConfigAd accept every type; any other value accepts only that type, so
         * canShow 8 passes a type-8 param and refuses type 2.
         */
        int canShow = 0;
        final List<String> shown = new ArrayList<>();

        TestBase() {
            init();
            setParaObject(UNITS);
        }

        @Override public boolean checkConfigAd(DSWAdParam p) { return canShow == 0 || p.mType == canShow; }
        @Override public void showConfigAd(DSWAdParam p) { shown.add(p.mType + ":" + p.mCpPlaceId); }
        /**
         * Looks up by type with index 1 and a scene; the fallback test shows that a miss queues
         * the scene until initNewObjEnd.
         */
        DSWAdInterface lookUp(int type, String scene) { return getAdObj(type, 1, scene); }
        void end() { initNewObjEnd(); }
        void subSdk() { initSubSdK(); }
        int what(String action) { return getWhatValue(action); }
        /**
         * Fetches by its "type_idx" map key and casts, so it only works for keys created with
         * TestUnit.
         */
        TestUnit unit(String key) { return (TestUnit) getAdObj(key); }
    }

    private ActivityController<BaseAppActivity> controller;
    private TestBase base;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume before any test state is put
        // in place.
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        AdManager.getHandler().removeMessage(1000); // the start would put the MAX module in place of the test base
        base = new TestBase();
        // Registered under the key the scene manager looks up, so checkAd and showAd in later
        // tests consult this base's canShow.
        AdManager.getAdapterManager().addAdapters("dsw_ad", base);
        // Each test starts with the SDK not started; the lazy-init check in the last test relies
        // on this.
        AdManager.getStateManager().setStarted(false);
        // Zero elapsed time is the baseline for the protection and new-user checks; tests raise it
        // to 30000 or 60000 ms.
        PrefsUtil.putLong(ParamKeys.ELAPSED_TIME, 0L);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Runs every main-looper task due within the next ms milliseconds of simulated time, which
     * fires delayed handler messages and retries.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A new scene manager, separate from the shared one in AdManager, with its scene table loaded
     * so getParamIdx and the remote-place checks have data.
     */
    private static DSWAdManager manager() {
        DSWAdManager manager = new DSWAdManager();
        manager.setAdSceneData();
        return manager;
    }

    /**
     * Builds one remote place record with AdIdx fixed at "1". For example, remote("capped", 3, 1,
     * 2, 0, 0) gives an open type-3 place allowed two shows, with no protection time and no
     * cooldown.
     */
    private static String remote(String place, int type, int status, int total, int protection, int cd) {
        return "{\"CpPlaceId\":\"" + place + "\",\"AdType\":" + type + ",\"AdIdx\":\"1\",\"Status\":" + status
                + ",\"Total\":" + total + ",\"ProtectionTime\":" + protection + ",\"CdTime\":" + cd + "}";
    }

    @Test
    public void creatorAdBuildsOneObjectPerUnitUnderTypeIdxKeysAndPairsTheSecondList() {
        base.creatorAd(INT, INT2, TestUnit.class, 3, base);
        base.creatorAd(REWARD, TestUnit.class, 4, base);
        base.creatorAd("no_such_place", TestUnit.class, 5, base);

        // INT gives 3_1 and 3_2, REWARD gives 4_1 and the unknown key creates nothing, so the map
        // holds three objects.
        assertEquals(3, base.getAdMap().size());
        TestUnit first = base.unit("3_1");
        TestUnit second = base.unit("3_2");
        assertEquals("int_unit_demo", first.mParamAd.Value);
        // In the paired call the first unit also takes its mParamAd2 from the INT2 list; the
        // second unit gets none.
        assertEquals("int_slot_demo", first.mParamAd2.Value);
        assertEquals("int_unit_demo_2", second.mParamAd.Value);
        assertNull(second.mParamAd2);
        assertEquals(2, second.mIdx);
        assertEquals("3_2", second.mMapKey);
        // Defaults shown by the assertions: AutoInit is 1, and loading timing is 0 for type 3 and
        // 1 for type 4.
        assertEquals(1, first.AutoInit);
        assertEquals(0, first.mLoadingTiming);
        assertEquals(1, base.unit("4_1").mLoadingTiming);
        // a null second list throws inside and nothing is created
        base.creatorAd(SPLASH, null, TestUnit.class, 7, base);
        assertNull(base.getAdObj(7, 1));
    }

    @Test
    public void missingTypesFallBackAndEarlyScenesWaitForTheObjectsEnd() {
        base.creatorAd(INT, INT2, TestUnit.class, 3, base);
        // With no 14_1 in the map, type 14 resolves to the type-3 object; type 8 has no such
        // target yet.
        assertSame(base.getAdObj(3, 1), base.getAdObj(14, 1));
        assertNull(base.getAdObj(8, 1));

        // neither 8_1 nor 2_1 exists yet: the scene is queued under both, the first value wins
        assertNull(base.lookUp(8, "home"));
        base.lookUp(8, "other");
        base.creatorAd(BANNER, TestUnit.class, 2, base);
        // Once 2_1 exists, types 8 and 16 both resolve to it.
        assertSame(base.getAdObj(2, 1), base.getAdObj(8, 1));
        assertSame(base.getAdObj(2, 1), base.getAdObj(16, 1));
        // Flushes the queued scene to the object it now resolves to: "home" is shown and "other"
        // is not.
        base.end();
        assertEquals(List.of("home"), base.unit("2_1").shows);
        // the queue is gone after the end
        base.lookUp(9, "late");
        base.end();
        // Still one show: "late" was never queued, so the second end replays nothing.
        assertEquals(1, base.unit("2_1").shows.size());
    }

    @Test
    public void handlerMessagesReachTheObjectOfTheirMapKey() {
        // Each action gets its own message code, and any other string falls back to 190000.
        assertEquals(192000, base.what(LOAD));
        assertEquals(191000, base.what(INIT));
        assertEquals(190000, base.what("unknown"));
        base.creatorAd(INT, INT2, TestUnit.class, 3, base);
        TestUnit u = base.unit("3_1");
        TestUnit u2 = base.unit("3_2");

        // The arguments are map key, action, type and delay in ms; removeMessages below matches on
        // action and type.
        base.sendMessageDelayed("3_1", LOAD, 3, 0);
        idle(10);
        assertEquals(0, u.loads); // not initialized: dropped

        base.sendMessageDelayed("3_1", INIT, 3, 0);
        idle(10);
        base.sendMessageDelayed("3_2", INIT, 3, 1000);
        // Cancels the INIT for type 3 that is still pending, so 3_2 never initializes while 3_1,
        // which already ran, keeps its one init.
        base.removeMessages(INIT, 3);
        idle(2000);
        assertEquals(1, u.inits);
        assertEquals(0, u2.inits);

        base.sendMessageDelayed("3_1", LOAD, 3, 500);
        // The 500 ms delay is honoured: there is no load at 400 ms and one by 600 ms.
        idle(400);
        assertEquals(0, u.loads);
        idle(200);
        assertEquals(1, u.loads);

        // Puts the unit in a showing state so the reset has something to undo.
        u.mAdStatus = DSWAdsStatus.Ad_Show;
        base.sendMessageDelayed("3_1", RESET, 3, 0);
        // A key with no object behind it is expected to be ignored without an exception.
        base.sendMessageDelayed("9_9", RESET, 3, 0);
        idle(10);
        assertEquals(DSWAdsStatus.Ad_None, u.mAdStatus);

        // CheckStatus starts a load only for an idle object without an ad
        u.failed();
        // After the failure the unit is idle with no ad, so the check starts load number 2.
        base.sendMessageDelayed("3_1", CHECK, 3, 0);
        idle(10);
        assertEquals(2, u.loads);

        u.mAdStatus = DSWAdsStatus.Ad_Show;
        u.mIsLoaded = true;
        // A show failure both returns the unit to Ad_None and clears mIsLoaded.
        base.sendMessageDelayed("3_1", SHOW_FAILED, 3, 0);
        idle(10);
        assertEquals(DSWAdsStatus.Ad_None, u.mAdStatus);
        assertFalse(u.mIsLoaded);
    }

    @Test
    public void initSubSdkStartsAutoInitUnitsAndUnitsTheGameAskedToLoad() throws Exception {
        // The shared scene manager keeps its ad base in a private field. Nulling it and removing
        // the "dsw_ad" adapter leaves onLoadConfigAd with no service to forward to.
        Field cached = DSWAdManager.class.getDeclaredField("mAdBase");
        cached.setAccessible(true);
        DSWAdManager scenes = AdManager.getSceneManager();
        cached.set(scenes, null);
        AdManager.getAdapterManager().getAdapters().remove("dsw_ad");
        // without an ad service the first load request per type_paramIdx is kept
        scenes.onLoadConfigAd("{\"mType\":5,\"mParamIdx\":1,\"mCpPlaceId\":\"a\"}");
        scenes.onLoadConfigAd("{\"mType\":5,\"mParamIdx\":1,\"mCpPlaceId\":\"b\"}");
        // The second request for key 5_1 is not kept, so the stored param still names place "a".
        assertEquals("a", scenes.getLoadAdParam("5_1").mCpPlaceId);
        // The adapter is restored before the units are created, so initSubSdK finds them.
        AdManager.getAdapterManager().addAdapters("dsw_ad", base);

        base.creatorAd(INT, INT2, TestUnit.class, 3, base);
        base.creatorAd(REWARD, TestUnit.class, 4, base);
        base.creatorAd(BANNER, TestUnit.class, 5, base);
        base.creatorAd(SPLASH, TestUnit.class, 6, base);
        // Types 5 and 6 opt out of auto init; only type 5 has a stored load request.
        base.unit("5_1").AutoInit = 0;
        base.unit("6_1").AutoInit = 0;
        base.subSdk();
        assertTrue(AdManager.getStateManager().isStarted());
        // Starting the sub-SDK uses up the stored 5_1 request.
        assertNull(scenes.getLoadAdParam("5_1"));
        idle(500);
        // The stored request initializes 5_1 despite AutoInit 0, while 6_1 has neither and keeps
        // zero inits.
        assertEquals(1, base.unit("5_1").inits);
        assertEquals(0, base.unit("6_1").inits);
        assertEquals(0, base.unit("3_1").inits); // Delay 1 s
        idle(1000);
        assertEquals(1, base.unit("3_1").inits);
        assertEquals(0, base.unit("3_2").inits); // Delay 2 s
        idle(1000);
        assertEquals(1, base.unit("3_2").inits);
        // By 2.5 s the type-4 unit has initialized as well.
        assertEquals(1, base.unit("4_1").inits);
        // Clears the cached base again so later tests that use the shared scene manager do not
        // reach this test's base.
        cached.set(scenes, null);
    }

    @Test
    public void checkAdPassesOnlyOpenUncappedProtectedAndCooledPlaces() {
        DSWAdManager ads = manager();
        base.canShow = 0;
        // In remote() order the fields are place, type, status, total, protection and cooldown.
        ads.AddAdObject(remote("closed", 3, 0, 9999, 0, 0));
        ads.AddAdObject(remote("capped", 3, 1, 2, 0, 0));
        ads.AddAdObject(remote("unlimited", 3, 1, 9999, 0, 0));
        ads.AddAdObject(remote("protected", 3, 1, 9999, 60, 0));
        ads.AddAdObject(remote("cooled", 3, 1, 9999, 0, 30));
        ads.AddAdObject(remote("splash", 7, 1, 9999, 0, 30));

        // Status 0 closes a place whatever its other fields say.
        assertFalse(ads.checkAd(3, "closed"));
        // The count starts at 0 of a Total of 2, and two recorded shows reach the cap.
        assertTrue(ads.checkAd(3, "capped"));
        ads.noteAdData(3, "capped");
        ads.noteAdData(3, "capped");
        assertFalse(ads.checkAd(3, "capped"));
        // The show count is persisted under "Ad_" plus the place id.
        assertEquals(2, PrefsUtil.getInt("Ad_capped"));
        ads.noteAdData(3, "unlimited");
        ads.noteAdData(3, "unlimited");
        ads.noteAdData(3, "unlimited");
        assertTrue(ads.checkAd(3, "unlimited"));
        // With Total 9999 the show count is never stored, so after three shows it reads 0 and the
        // place still passes.
        assertEquals(0, PrefsUtil.getInt("Ad_unlimited"));

        assertFalse(ads.checkAd(3, "protected"));
        // ProtectionTime is in seconds and is compared with elapsed time in ms, so 60 s needs
        // 60000.
        PrefsUtil.putLong(ParamKeys.ELAPSED_TIME, 60000L);
        assertTrue(ads.checkAd(3, "protected"));

        assertTrue(ads.checkAd(3, "cooled"));
        ads.noteAdData(3, "cooled");
        assertFalse(ads.checkAd(3, "cooled"));
        // Moving the last show time back 30000 ms satisfies the 30 s CdTime.
        ads.GetAdObject("cooled").mLastTime -= 30000;
        assertTrue(ads.checkAd(3, "cooled"));
        // a splash show starts no cooldown
        ads.noteAdData(7, "splash");
        assertTrue(ads.checkAd(7, "splash"));
        // without remote config the service decides
        base.canShow = 4;
        // With canShow 4 the service passes a type-4 request for an unlisted place and refuses one
        // of type 3.
        assertTrue(ads.checkAd(4, "unknown_place"));
        assertFalse(ads.checkAd(3, "unknown_place"));
    }

    @Test
    public void showSwapsTypeWithinAPairOnlyWhenTheServiceCanShowIt() {
        DSWAdManager ads = manager();
        // Types 2 and 8 act as a pair: with canShow 8 the remote type 8 is shown for a type-2
        // request, and with canShow 2 the requested 2 is kept.
        ads.AddAdObject(remote("swap", 8, 1, 9999, 0, 0));
        ads.AddAdObject(remote("odd", 4, 1, 9999, 0, 0));
        base.canShow = 8;
        ads.showAd(2, "swap");
        base.canShow = 2;
        ads.showAd(2, "swap");
        base.canShow = 0;
        // Type 3 is not paired with 4, so the requested type is shown although the remote record
        // says 4.
        ads.showAd(3, "odd");
        assertEquals(List.of("8:swap", "2:swap", "3:odd"), base.shown);

        // a remote place that fails its status is reported to the listener, not shown
        final List<Integer> failed = new ArrayList<>();
        // The failure reaches the listener's onVideoAdReward, whose info carries the requested
        // type.
        base.setListener(new com.norreren.ad.DSWAdListener() {
            @Override public void onVideoAdReward(com.norreren.ad.data.DSWAdInfo info) { failed.add(info.mType); }
        });
        ads.AddAdObject(remote("off", 3, 0, 9999, 0, 0));
        // Remote status 0 makes showConfigAd return false and report type 3 as failed.
        assertFalse(ads.showConfigAd(parse("{\"mType\":3,\"mCpPlaceId\":\"off\"}")));
        assertEquals(List.of(3), failed);
        // a failure on another base, which has no listener of its own, reaches the shared one
        new TestBase().OnFailed(4, "odd");
        assertEquals(List.of(3, 4), failed);
        // No failed place was shown; the count stays at the three earlier shows.
        assertEquals(3, base.shown.size());
    }

    private static DSWAdParam parse(String json) {
        return com.alibaba.fastjson2.JSON.parseObject(json, DSWAdParam.class);
    }

    @Test
    public void scenesMapToTheirIndexAndValue() {
        DSWAdManager ads = manager();
        // Index and place id come from the scene table that setAdSceneData loaded.
        assertEquals(2, ads.getParamIdx("int_pause").Idx);
        assertEquals("int_pause", ads.getParamIdx("int_pause").palaceId);
        assertNull(ads.getParamIdx("nope"));
        // The base resolves places through the shared scene manager, so that table must be loaded
        // too.
        AdManager.getSceneManager().setAdSceneData();
        assertEquals(2, base.getPlaceIdx("int_pause"));
        // Unknown and null places default to index 1 and to an empty scene.
        assertEquals(1, base.getPlaceIdx("nope"));
        assertEquals(1, base.getPlaceIdx(null));
        assertEquals("pause", base.getPlaceScene("int_pause"));
        assertEquals("", base.getPlaceScene("nope"));
        // the game's JSON param is read leniently: names in any case or with underscores, unquoted
        ads.AddAdObject(remote("home", 2, 1, 9999, 0, 0));
        base.canShow = 2;
        // Both "M_TYPE" and the unquoted mCpPlaceId are matched to DSWAdParam fields, so the check
        // reaches the remote place "home".
        assertTrue(ads.checkConfigAd("{\"M_TYPE\":2,mCpPlaceId:\"home\"}"));
    }

    @Test
    public void unitGatesAndReloadsFollowRemoteDataAndFailures() {
        base.creatorAd(INT, INT2, TestUnit.class, 3, base);
        TestUnit u = base.unit("3_1");
        // Without remote data the cooldown check passes and the unit is not treated as a new user.
        assertTrue(u.cd());
        assertFalse(u.newUser());
        DSWAdRemoteData data = new DSWAdRemoteData();
        data.mcdTime = 30;
        data.mPreload = 1;
        u.setAdRemoteData(data);
        assertEquals(1, u.mLoadingTiming);
        // With remote data set and zero elapsed time the unit counts as a new user; at 30000 ms it
        // no longer does.
        assertTrue(u.newUser());
        PrefsUtil.putLong(ParamKeys.ELAPSED_TIME, 30000L);
        assertFalse(u.newUser());
        u.mShowTime = System.currentTimeMillis();
        // A show just now blocks the 30 s cooldown, and moving mShowTime back 30000 ms clears it.
        assertFalse(u.cd());
        u.mShowTime -= 30000;
        assertTrue(u.cd());

        // lazy init waits for the SDK start; a load request then loads an empty unit
        u.onInitLoad(true);
        // The SDK is not started, so there is no init yet.
        assertEquals(0, u.inits);
        AdManager.getStateManager().setStarted(true);
        u.onInitLoad(true);
        assertEquals(1, u.inits);
        // The load request from onInitLoad and the retry(-1) are served by one queued load.
        u.onInitLoad(true);
        u.retry(-1);
        idle(10);
        assertEquals(1, u.loads); // the queued load answers for both
        u.retry(-1);
        idle(10);
        // No second load starts while the first is still marked as loading.
        assertEquals(1, u.loads); // still loading

        u.failed();
        u.failed();
        u.retry(0); // third try after two failures: 4 s
        // The next load is due at 4000 ms: it is absent at 3990 and present by 4010.
        idle(3990);
        assertEquals(1, u.loads);
        idle(20);
        assertEquals(2, u.loads);
    }
}
