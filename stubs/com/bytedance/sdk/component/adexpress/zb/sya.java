// Stand-in for the Pangle ad SDK's backup-render listener (adexpress.zb.sya) (not available here: an ad SDK, served by no registry here).
package com.bytedance.sdk.component.adexpress.zb;

import android.view.ViewGroup;

public interface sya {
    /** Called when rendering fails; true when a backup view took over. */
    boolean ycx(ViewGroup view, int code);
}
