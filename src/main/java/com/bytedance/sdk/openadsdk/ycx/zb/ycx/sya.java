/*
 * Builds an express ad view (thx) for the given material and slot, then sizes it and fills it in
 * when rendering succeeds. The constructor runs super, registers this through dj, creates the view
 * in ycx(), which also installs the render listener, and only then calls zb() to add the backup
 * listener. Both listener setups skip their work when jc is null, so swapping ycx() and zb() would
 * leave the backup listener uninstalled. After a successful render, jc.tn() chooses the branch: a
 * native ad object plus a media view are added to jc, or jc is resized to the rendered size and,
 * if ok was set, jc.uh() is called.
 */
package com.bytedance.sdk.openadsdk.ycx.zb.ycx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.PAGExpressAdWrapperListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.core.jc.htf;
import com.bytedance.sdk.openadsdk.core.jc.thx;
import com.bytedance.sdk.openadsdk.core.model.tn_2;
import com.bytedance.sdk.openadsdk.core.ry.lt_2;
import com.bytedance.sdk.openadsdk.utils.dc_2;
import com.bytedance.sdk.openadsdk.ycx.zb.fby;

public class sya extends fby {
    protected final Context fby;
    protected thx jc;
    protected String ea = "embeded_ad";
    private boolean ok = false;
    protected AdSlot jw;

    public sya(@NonNull Context context, tn_2 material, AdSlot adSlot) {
        super(context, material, 5, true);
        this.zb.thx(1);
        this.dj.ycx(this);
        this.fby = context;
        this.jw = adSlot;
        // ycx() is virtual, so a subclass override such as zb_2's runs here, before any field
        // initializers that subclass declares have run; this class's own ea and ok are already
        // set.
        ycx();
        zb();
    }

    /**
     * Reuses the view's existing LayoutParams when there are any, so that only width and height
     * change; new params are created only when none are set.
     */
    private void ycx(float width, float height) {
        if (jc != null && lt_2.ycx(this.jc.getDynamicShowType())) {
            ViewGroup.LayoutParams layoutParams = jc.getLayoutParams();
            if (layoutParams == null) {
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so dynamic show types fill the parent
                // whatever size was rendered.
                layoutParams = new ViewGroup.LayoutParams(-1, -1);
            } else {
                layoutParams.width = -1;
                layoutParams.height = -1;
            }
            jc.setLayoutParams(layoutParams);
            return;
        }

        // The rendered width and height are passed through dc_2.zb with the context, and the
        // resulting widthPx and heightPx become the layout size.
        int widthPx = dc_2.zb(fby, width);
        int heightPx = dc_2.zb(fby, height);
        ViewGroup.LayoutParams layoutParams = jc.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(widthPx, heightPx);
        } else {
            layoutParams.width = widthPx;
            layoutParams.height = heightPx;
        }
        jc.setLayoutParams(layoutParams);
    }

    /**
     * The backup callback builds a ycx view on jc's context, gives it dj, applies it to jc through
     * ycx(jc), and returns true.
     */
    private void zb() {
        if (jc != null) {
            this.jc.setBackupListener(new com.bytedance.sdk.component.adexpress.zb.sya() {
                @Override
                public boolean ycx(ViewGroup viewGroup, int i2) {
                    ycx backupView = new ycx(sya.this.jc.getContext());
                    backupView.setExtraFuncationHelper(sya.this.dj);
                    backupView.ycx(sya.this.jc);
                    return true;
                }
            });
        }
    }

    /**
     * onRenderSuccess casts this result to htf when this object is a zb_2, whose ycx() creates an
     * htf.
     */
    public thx dj() {
        return jc;
    }

    public void lud() {
        if (jc != null) {
            jc.thx();
        }
    }

    /**
     * Of the listener callbacks, only onRenderSuccess has a body; clicks, dismissals, shows and
     * render failures are ignored here.
     */
    protected void sya() {
        if (jc != null) {
            this.jc.setExpressInteractionListener(new PAGExpressAdWrapperListener() {

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdDismissed() {
                }

                @Override
                public void onAdShow(View view, int i) {
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                }

                @Override
                public void onRenderSuccess(View view, float v, float v2) {
                    if (sya.this.jc.tn()) {
                        // This fully qualified zb_2 comes from the parent package; the unqualified
                        // zb_2 in the instanceof check below is this package's subclass.
                        com.bytedance.sdk.openadsdk.ycx.zb.zb_2 nativeAd = new com.bytedance.sdk.openadsdk.ycx.zb.zb_2(fby, zb, 5, jw, dj, ycx);
                        if (sya.this instanceof zb_2) {
                            nativeAd.ycx(((htf) sya.this.dj()).getVideoAdListener());
                        }
                        // When dj.jw() returns null, a new PAGMediaView is created, so a media
                        // view is always added to jc in this branch.
                        dj.ycx(jc.getClickCreativeListener());
                        PAGMediaView mediaView = dj.jw();
                        if (mediaView == null) {
                            mediaView = new PAGMediaView(fby);
                        }
                        jc.addView(mediaView);
                    } else {
                        // v and v2 are the width and height reported by the render and are applied
                        // through the private ycx(float, float) above.
                        sya.this.ycx(v, v2);
                        // ok stays false unless ycx(boolean) was called before rendering finished.
                        if (ok) {
                            jc.uh();
                        }
                    }
                }
            });
        }
    }

    protected void ycx() {
        this.jc = new thx(fby, zb, jw, ea);
        sya();
    }


    /**
     * Must be called before the render succeeds to have any effect, because ok is only read in
     * onRenderSuccess.
     */
    public void ycx(boolean ok) {
        this.ok = ok;
    }
}
