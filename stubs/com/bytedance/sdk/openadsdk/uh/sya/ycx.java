// Stand-in for the Pangle ad SDK's video model (uh.sya.ycx) (not available here: an ad SDK, served by no registry here): the video an ad plays.
package com.bytedance.sdk.openadsdk.uh.sya;

public class ycx {
    public final String videoUrl;

    public ycx(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
