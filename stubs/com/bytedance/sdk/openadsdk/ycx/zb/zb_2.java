// Stand-in for the Pangle ad SDK's native ad wrapper (ycx.zb.zb_2) (not available here: an ad SDK, served by no registry here): for a video
// ad with a video controller it builds the media view and hands it to the shared helper.
package com.bytedance.sdk.openadsdk.ycx.zb;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.PAGExpressAdWrapperListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.core.model.tn_2;

public class zb_2 {
    public PAGExpressAdWrapperListener videoListener;

    public zb_2(Context context, tn_2 material, int adType, AdSlot slot, fby.Helper helper, fby.Video video) {
        if (material.videoUrl != null && video.controller != null) {
            helper.mediaView = new PAGMediaView(context);
        }
    }

    public void ycx(PAGExpressAdWrapperListener videoListener) {
        this.videoListener = videoListener;
    }
}
