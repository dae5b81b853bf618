/*
 * Passes each scroll change to an optional listener after the WebView has handled it.
 */
package com.norreren.view.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll position to a callback.
 */
public class DSWMyWebView extends WebView {
    public interface OnScrollChangedCallback {
        void onScrollChanged(int x, int y);
    }

    /**
     * Null means no listener; setting a new one replaces the old one.
     */
    private OnScrollChangedCallback onScrollChangedCallback;

    public DSWMyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // Only the new position is passed on; the old position is dropped.
            onScrollChangedCallback.onScrollChanged(l, t);
        }
    }
}
