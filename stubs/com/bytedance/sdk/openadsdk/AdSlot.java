// Stand-in for the Pangle ad SDK's AdSlot (not available here: an ad SDK, served by no registry here): the express size in dp the slot accepts.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final float widthDp;
    private final float heightDp;

    public AdSlot(float widthDp, float heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public float getExpressViewAcceptedWidth() {
        return widthDp;
    }

    public float getExpressViewAcceptedHeight() {
        return heightDp;
    }
}
