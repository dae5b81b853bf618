// Stand-in for the Pangle ad SDK's backup view (ycx.zb.ycx.ycx) (not available here: an ad SDK, served by no registry here): shown inside an express view whose render failed.
package com.bytedance.sdk.openadsdk.ycx.zb.ycx;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.jc.thx;
import com.bytedance.sdk.openadsdk.ycx.zb.fby;

public class ycx extends FrameLayout {
    public fby.Helper helper;

    public ycx(Context context) {
        super(context);
    }

    public void setExtraFuncationHelper(fby.Helper helper) {
        this.helper = helper;
    }

    public void ycx(thx view) {
        view.addView(this);
    }
}
