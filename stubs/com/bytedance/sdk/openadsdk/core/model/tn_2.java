// Stand-in for the Pangle ad SDK's ad material (tn_2) (not available here: an ad SDK, served by no registry here): its dynamic show type and, for a video ad, the video URL.
package com.bytedance.sdk.openadsdk.core.model;

public class tn_2 {
    public final int dynamicShowType;
    public final String videoUrl;
    public int showType;

    public tn_2(int dynamicShowType, String videoUrl) {
        this.dynamicShowType = dynamicShowType;
        this.videoUrl = videoUrl;
    }

    /** Sets the show type reported when the ad shows. */
    public void thx(int showType) {
        this.showType = showType;
    }
}
