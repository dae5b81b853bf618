// Stand-in for the Pangle ad SDK's express video ad view (htf) (not available here: an ad SDK, served by no registry here): it controls the video of its material.
package com.bytedance.sdk.openadsdk.core.jc;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.PAGExpressAdWrapperListener;
import com.bytedance.sdk.openadsdk.core.model.tn_2;
import com.bytedance.sdk.openadsdk.uh.sya.ycx;

public class htf extends thx {
    public htf(Context context, tn_2 material, AdSlot slot, String tag, boolean unused) {
        super(context, material, slot, tag);
    }

    /** The view controls its own video. */
    public htf getVideoController() {
        return this;
    }

    public PAGExpressAdWrapperListener getVideoAdListener() {
        return listener;
    }

    /** The material's video, or null when it has none. */
    public ycx getVideoModel() {
        return material.videoUrl != null ? new ycx(material.videoUrl) : null;
    }
}
