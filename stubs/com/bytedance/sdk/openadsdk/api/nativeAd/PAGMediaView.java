// Stand-in for the Pangle ad SDK's PAGMediaView (not available here: an ad SDK, served by no registry here): the view a native ad's media plays in.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

public class PAGMediaView extends FrameLayout {
    public PAGMediaView(Context context) {
        super(context);
    }
}
