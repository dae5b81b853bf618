/*
 * Shows a web page inside a dimmed full-screen overlay placed over the activity content, with a
 * title chosen by the privacy argument and a close button. Each show reconfigures the WebView and
 * reloads only when the URL differs from the last one loaded. Closing hides the WebView, detaches
 * the overlay and calls the callback stored by the latest show.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norreren.util.debug.DSWDebug;
import com.norreren.view.webView.DSWMyWebView;

import app.callback.ActionCallback;

import app.support.StringUtil;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

/**
 * The overlay is inflated only on the first show, and later calls reuse the same view, attaching
 * it again after a close.
 */
public class PrivacyWebDialog {
    /**
     * Package-visible and reused across shows; it stays null until the first inflate succeeds.
     */
    FrameLayout overlay;
    private DSWMyWebView webView;
    private String url;
    /**
     * Replaced on each show, so the close button reports to the most recent caller.
     */
    private ActionCallback callback;

    public void show(Activity act, String url, String privacy, ActionCallback callBack) {
        this.callback = callBack;
        try {
            if (overlay == null) {
                overlay = (FrameLayout) LayoutInflater.from(act).inflate(LayoutIds.privacyWebDialog, null);
                // Alpha 0x8C is 140 of 255, which is about 55 percent opaque black behind the
                // page.
                Drawable background = new ColorDrawable(Color.argb(0x8C, 0x00, 0x00, 0x00));
                overlay.setBackground(background);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                // This layout is stored on the overlay and reused when it is attached again after
                // a close.
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

                act.addContentView(overlay, layoutParams);
            } else if (overlay.getParent() == null) {
                // Closing detached the overlay, so it is attached again with its own layout.
                act.addContentView(overlay, overlay.getLayoutParams());
            }

            TextView titleView = overlay.findViewById(ViewIds.title);
            // Any privacy value other than these two leaves the title as it was, which on reuse
            // may be the previous dialog's title.
            if (null != titleView) {
                if (StringUtil.equalsDefaultCase(privacy, "subscribe")) {
                    titleView.setText(StringIds.subscribeTitle);
                } else if (StringUtil.equalsDefaultCase(privacy, "privacy")) {
                    titleView.setText(StringIds.privacyTitle);
                }
            }


            webView = overlay.findViewById(ViewIds.webView);
            webView.setBackgroundColor(Color.WHITE);
            WebSettings webSettings = webView.getSettings();
            //设置自适应屏幕，两者合用
            webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
            webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            //缩放操作
            webSettings.setBuiltInZoomControls(true); //使用内置的缩放机制
            webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
            webSettings.setSupportZoom(true); //支持缩放，默认为true。
            // Text zoom follows the system font scale; for example, a fontScale of 1.3 gives 130
            // percent.
            webSettings.setTextZoom((int) (100 * act.getResources().getConfiguration().fontScale));

            // Required on reuse because the close button sets the WebView to GONE.
            webView.setVisibility(View.VISIBLE);

            // Skipping the reload for the same URL keeps the page already shown when the dialog is
            // reopened. A new URL first clears the back history of the previous page.
            if (!StringUtil.equalsExact(this.url, url)) {
                this.url = url;
                webView.clearHistory();
                webView.loadUrl(url);
            }
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            // Every link is loaded inside this WebView instead of being handed to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            webView.setOnScrollChangedCallback(new DSWMyWebView.OnScrollChangedCallback() {
                @Override
                public void onScrollChanged(int x, int y) {
                }
            });

            Button closeButton = overlay.findViewById(ViewIds.closeButton);
            // The listener is installed again on each show and reads the fields when clicked, so
            // it acts on the current WebView and callback.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.setVisibility(View.GONE);
                    // Detaching rather than discarding the overlay lets the next show attach the
                    // same view again.
                    if (overlay.getParent() != null) {
                        ((ViewGroup) overlay.getParent()).removeView(overlay);
                    }
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        } catch (Exception e) {
            // Setup failures, such as a missing view, are logged and swallowed, so the caller gets
            // no error signal.
            DSWDebug.LogE("dsw_common", e);
        }
    }
}
