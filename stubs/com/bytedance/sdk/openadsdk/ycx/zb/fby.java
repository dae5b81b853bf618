// Stand-in for the Pangle ad SDK's express ad base (fby) (not available here: an ad SDK, served by no registry here): the material, the
// helper its views share and the holder of its video controller.
package com.bytedance.sdk.openadsdk.ycx.zb;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.core.jc.htf;
import com.bytedance.sdk.openadsdk.core.model.tn_2;

public class fby {
    protected final tn_2 zb;
    protected final Helper dj = new Helper();
    protected final Video ycx = new Video();

    public fby(Context context, tn_2 material, int adType, boolean express) {
        this.zb = material;
    }

    /** What the ad's views share: the owning ad, the creative click listener and the media view. */
    public static class Helper {
        public fby owner;
        public View.OnClickListener clickListener;
        public PAGMediaView mediaView;

        public void ycx(fby owner) {
            this.owner = owner;
        }

        public void ycx(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public PAGMediaView jw() {
            return mediaView;
        }
    }

    public static class Video {
        public htf controller;

        public void ycx(htf controller) {
            this.controller = controller;
        }
    }
}
