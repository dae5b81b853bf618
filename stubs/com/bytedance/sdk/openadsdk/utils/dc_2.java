// Stand-in for the Pangle ad SDK's unit helper (dc_2) (not available here: an ad SDK, served by no registry here).
package com.bytedance.sdk.openadsdk.utils;

import android.content.Context;

public final class dc_2 {
    /** dp to px, rounded. */
    public static int zb(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
