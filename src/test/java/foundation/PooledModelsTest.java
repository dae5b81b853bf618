/*
 * Tests the pooled models. Each Create or obtain hands back the instance last recycled, cleared by
 * that type's own rules. DSWBundle.putString turns a lowercase type suffix on the key into a typed
 * Bundle entry stored under the key without its suffix. Tests use assertSame to show that the same
 * instance is handed back and what was or was not reset.
 */
package foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import com.norreren.ad.data.DSWAdInfo;
import com.norreren.ad.data.DSWAdParam;
import com.norreren.ad.data.DSWAdRevenueData;
import com.norreren.util.DSWBundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PooledModelsTest {
    @Test
    public void bundleStoresTypedKeysAndPlainStrings() {
        DSWBundle bundle = DSWBundle.obtain();
        // "level_int" with "12" becomes int 12 under "level". "_long" holds 9000000000, which is
        // beyond int range, and "_bool" reads "TRUE" as true. The uppercase "count_INT" is not
        // treated as a suffix and stays a string under its full key.
        bundle.putString("level_int", "12");
        bundle.putString("time_long", "9000000000");
        bundle.putString("score_double", "2.5");
        bundle.putString("vip_bool", "TRUE");
        bundle.putString("name", "joe");
        bundle.putString("count_INT", "3");
        Bundle b = bundle.getBundle();
        assertEquals(12, b.getInt("level"));
        assertEquals(9000000000L, b.getLong("time"));
        assertEquals(2.5, b.getDouble("score"), 0);
        assertEquals(true, b.getBoolean("vip"));
        assertEquals("joe", b.getString("name"));
        assertEquals("3", b.getString("count_INT"));
        bundle.recycle();
        // a reused bundle comes back empty
        DSWBundle again = DSWBundle.obtain();
        // The recycled bundle is the one handed out again, and it is empty.
        assertSame(bundle, again);
        assertEquals(0, again.getBundle().size());
    }

    @Test(expected = NumberFormatException.class)
    public void typedKeyWithBadValueThrows() {
        // The parse failure propagates out of putString as a NumberFormatException.
        DSWBundle.obtain().putString("level_int", "x");
    }

    @Test
    public void pooledModelsComeBackClearedAsTheirCommentsSay() {
        DSWAdInfo info = DSWAdInfo.Create(3, 1, "place");
        info.ecpm = "1.5";
        info.mErrorCode = "e";
        info.mRevenue = 0.2;
        // After recycling, ecpm reads "0" and the error code reads empty, but the type and revenue
        // keep their old values, so a caller must set them again.
        info.ToRecycle();
        DSWAdInfo reused = DSWAdInfo.Create();
        assertSame(info, reused);
        assertEquals("0", reused.ecpm);
        assertEquals("", reused.mErrorCode);
        // only the strings are reset
        assertEquals(3, reused.mType);
        assertEquals(0.2, reused.mRevenue, 0);

        DSWAdParam param = DSWAdParam.Create();
        param.mType = 2;
        param.mCpPlaceId = "p";
        param.mCustomJson = "{}";
        param.mParamIdx = 2;
        param.mGameCount = 4;
        param.mIdx = 3;
        param.mAdCustomPlatform = "max";
        // The clone is taken before Recycle, so it keeps every value, while the recycled instance
        // comes back with zero numbers and null strings.
        DSWAdParam copy = param.cloneAdParam();
        param.Recycle();
        DSWAdParam fresh = DSWAdParam.Create();
        assertSame(param, fresh);
        assertEquals(0, fresh.mType);
        assertNull(fresh.mCpPlaceId);
        assertEquals(0, fresh.mGameCount);
        assertEquals(0, fresh.mIdx);
        assertNull(fresh.mAdCustomPlatform);
        assertEquals("{}", copy.mCustomJson);
        assertEquals(2, copy.mParamIdx);
        assertEquals(4, copy.mGameCount);
        assertEquals(3, copy.mIdx);
        assertEquals("max", copy.mAdCustomPlatform);

        DSWAdRevenueData revenue = DSWAdRevenueData.Create();
        revenue.revenue = 0.4;
        revenue.adUnitId = "u";
        revenue.eventType = "AdRevenue";
        // Recycling zeroes the revenue and nulls the unit id before the instance is reused.
        revenue.Recycle();
        DSWAdRevenueData next = DSWAdRevenueData.Create();
        assertSame(revenue, next);
        assertEquals(0, next.revenue, 0);
        assertNull(next.adUnitId);
    }
}
