/*
 * Variant of sya whose view is an htf: the overridden ycx() runs from sya's constructor, passes
 * the view's video controller to ycx.ycx, and then wires the render listener.
 */
package com.bytedance.sdk.openadsdk.ycx.zb.ycx;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.jc.htf;
import com.bytedance.sdk.openadsdk.core.model.tn_2;

public class zb_2 extends sya {
    public zb_2(@NonNull Context context, tn_2 material, AdSlot adSlot) {
        super(context, material, adSlot);
    }

    @Override
    protected void ycx() {
        this.jc = new htf(fby, zb, jw, ea, false);
        ycx.ycx(((htf) this.jc).getVideoController());
        sya();
    }

    /**
     * Returns null when no view was created; otherwise it returns the htf's video model.
     */
    public com.bytedance.sdk.openadsdk.uh.sya.ycx zb() {
        if (jc != null) {
            return ((htf) this.jc).getVideoModel();
        }
        return null;
    }

}
