// Stand-in for the Pangle ad SDK's show-type check (lt_2) (not available here: an ad SDK, served by no registry here).
package com.bytedance.sdk.openadsdk.core.ry;

public final class lt_2 {
    /** Any show type other than 0 (static) is dynamic. */
    public static boolean ycx(int dynamicShowType) {
        return dynamicShowType != 0;
    }
}
