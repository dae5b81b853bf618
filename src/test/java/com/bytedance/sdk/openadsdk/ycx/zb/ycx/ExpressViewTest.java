/*
 * Checks what lud() does to the views of ads built from a context, a tn_2 and an AdSlot, across
 * show types, media URLs and a zero-size slot.
 */
package com.bytedance.sdk.openadsdk.ycx.zb.ycx;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.core.model.tn_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpressViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AdSlot slot = new AdSlot(300, 250);

    @Test
    public void expressViewIsSizedOnRenderAndVideoAdGetsItsMediaView() {
        // Slot sizes are in dp: the expected layout width and height are the slot's 300 and 250
        // multiplied by the display density and rounded.
        float density = context.getResources().getDisplayMetrics().density;
        sya ad = new sya(context, new tn_2(0, null), slot);
        ad.lud();
        assertEquals(Math.round(300 * density), ad.dj().getLayoutParams().width);
        assertEquals(Math.round(250 * density), ad.dj().getLayoutParams().height);

        zb_2 video = new zb_2(context, new tn_2(0, "http://v/1.mp4"), slot);
        video.lud();
        // With a video URL, the first child is a PAGMediaView, no layout params are set, and the
        // URL is kept as videoUrl.
        assertTrue(video.dj().getChildAt(0) instanceof PAGMediaView);
        assertNull(video.dj().getLayoutParams());
        assertEquals("http://v/1.mp4", video.zb().videoUrl);
    }

    @Test
    public void dynamicShowTypeFillsTheParentKeepingOtherLayoutFields() {
        sya ad = new sya(context, new tn_2(1, null), slot);
        // Show type 1 reuses the existing params object. It sets width and height to -1, which is
        // MATCH_PARENT, and leaves the left margin of 7 untouched.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(10, 10);
        params.leftMargin = 7;
        ad.dj().setLayoutParams(params);
        ad.lud();
        assertSame(params, ad.dj().getLayoutParams());
        assertEquals(-1, params.width);
        assertEquals(-1, params.height);
        assertEquals(7, params.leftMargin);
    }

    @Test
    public void failedRenderHandsTheViewToABackupView() {
        // A 0x0 slot makes rendering fail. A ycx view then becomes the first child and no size is
        // applied.
        sya ad = new sya(context, new tn_2(0, null), new AdSlot(0, 0));
        ad.lud();
        assertTrue(ad.dj().getChildAt(0) instanceof ycx);
        assertNull(ad.dj().getLayoutParams());
    }
}
