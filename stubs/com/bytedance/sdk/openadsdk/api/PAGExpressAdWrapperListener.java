// Stand-in for the Pangle ad SDK's express ad listener (not available here: an ad SDK, served by no registry here).
package com.bytedance.sdk.openadsdk.api;

import android.view.View;

public interface PAGExpressAdWrapperListener {
    void onAdClicked();

    void onAdDismissed();

    void onAdShow(View view, int type);

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(View view, float width, float height);
}
