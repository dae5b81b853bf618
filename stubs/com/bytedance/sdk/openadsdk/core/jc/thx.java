// Stand-in for the Pangle ad SDK's express ad view (thx) (not available here: an ad SDK, served by no registry here):
// it renders at its slot's size and reports to its listener.
package com.bytedance.sdk.openadsdk.core.jc;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.zb.sya;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.PAGExpressAdWrapperListener;
import com.bytedance.sdk.openadsdk.core.model.tn_2;

public class thx extends FrameLayout {
    protected final tn_2 material;
    private final AdSlot slot;
    protected PAGExpressAdWrapperListener listener;
    private sya backupListener;

    public thx(Context context, tn_2 material, AdSlot slot, String tag) {
        super(context);
        this.material = material;
        this.slot = slot;
        setTag(tag);
    }

    public int getDynamicShowType() {
        return material.dynamicShowType;
    }

    /** A video material asks for a media view. */
    public boolean tn() {
        return material.videoUrl != null;
    }

    public void setExpressInteractionListener(PAGExpressAdWrapperListener listener) {
        this.listener = listener;
    }

    public void setBackupListener(sya backupListener) {
        this.backupListener = backupListener;
    }

    /** Renders at the slot's size; an empty size fails, unless the backup listener takes over. */
    public void thx() {
        float width = slot.getExpressViewAcceptedWidth();
        float height = slot.getExpressViewAcceptedHeight();
        if (width > 0 && height > 0) {
            listener.onRenderSuccess(this, width, height);
        } else if (backupListener == null || !backupListener.ycx(this, 0)) {
            listener.onRenderFail(this, "empty size", 0);
        }
    }

    /** Reports the show with the material's show type. */
    public void uh() {
        listener.onAdShow(this, material.showType);
    }

    public View.OnClickListener getClickCreativeListener() {
        return view -> listener.onAdClicked();
    }
}
