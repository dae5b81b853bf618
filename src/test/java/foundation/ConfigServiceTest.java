/*
 * Checks that the DSWConfigService held by AdManager has read its config asset at startup and
 * answers typed values from its "other" section and parameter table. It also checks that a service
 * created for a missing asset stays unloaded and reports the read failure only when
 * findConfigErrorLog is called.
 */
package foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.params.ParamKeys;
import com.norreren.service.DSWConfigService;
import core.AdManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {
    @Test
    public void configAssetLoadsWithOtherAndParamSections() {
        DSWConfigService config = AdManager.getConfig();
        assertTrue(config.loaded);
        // Keys are passed exactly as written; the asset holds the prefs file name that PrefsUtil
        // uses elsewhere in these tests, a true flag and a value read as int 0.
        assertEquals("dsw_game_prefs", config.getOtherString("9ff98f577a19bf5f614b917a521a6631"));
        assertTrue(config.getOtherBool("e8ba060bc3e022776678d1e3db781542"));
        assertEquals(0, config.getOtherStrToInt("be03c88fa80bd130f852d2ca0873fb9a"));
        // named keys resolve through the param table; absent keys come back as themselves
        assertEquals("game_count", ParamKeys.GAME_COUNT);
        assertEquals("ecpm", AdManager.getInstance().getParam("ecpmPlaceholder"));
        assertEquals("1797d78f4db29f9d43caed087f46409b", ParamKeys.paramKey01);
    }

    @Test
    public void unreadableAssetIsReportedByFindConfigErrorLog() {
        DSWConfigService config = new DSWConfigService();
        // Creating the service against an asset name that does not exist leaves loaded false
        // instead of throwing.
        config.onCreate(RuntimeEnvironment.getApplication(), "no_such_config");
        assertFalse(config.loaded);
        // The log is cleared after onCreate, so the assertion sees only what findConfigErrorLog
        // writes, including the asset name and the index 0.
        ShadowLog.clear();
        config.findConfigErrorLog();
        assertTrue(ShadowLog.getLogsForTag("dsw_common").stream()
                .anyMatch(l -> l.msg.contains("read String From Asset error:no_such_config, _testIdx = 0")));
    }
}
