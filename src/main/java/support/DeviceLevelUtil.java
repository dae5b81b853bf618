/*
 * Reads total memory from ActivityManager and the core count from the runtime, then sorts the
 * device into three tiers.
 */
package support;

import android.app.ActivityManager;
import android.content.Context;

import com.norreren.util.debug.DSWDebug;

/**
 * The device's level from its memory and cores: 0 low, 1 mid, 2 high.
 */
public abstract class DeviceLevelUtil {
    private static final long GB = 1024L * 1024L * 1024L;

    /**
     * Low below 3 GB or 4 cores, high from 6 GB with 8 cores, mid otherwise. A null context reads
     * no memory and counts as low.
     */
    public static int getDeviceLevel(Context context) {
        long totalMem = 0;
        if (context != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            totalMem = info.totalMem;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        DSWDebug.LogD("dsw_common", "device mem:", totalMem, " cores:", cores);
        // Either limit alone makes the device low: 8 GB with 2 cores is 0.
        if (totalMem < 3 * GB || cores < 4) {
            return 0;
        }
        // Both must hold for high: 8 GB with 6 cores, or 4 GB with 8 cores, is 1.
        return totalMem >= 6 * GB && cores >= 8 ? 2 : 1;
    }
}
