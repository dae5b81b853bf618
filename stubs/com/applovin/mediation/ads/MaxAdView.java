// Stand-in for the AppLovin MAX SDK (not available here): a banner view. A load of a non-empty
// unit id fills it on the main thread (an empty one fails); while auto refresh runs, a filled
// banner is displayed and pays its revenue. A click on it is a click on the ad.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean refreshing = true;
    private final Runnable display = this::display;

    /**
     * The configuration is ignored, so every banner behaves the same whatever adaptive type it
     * asks for, unlike MAX.
     */
    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) {
        super(AppLovinSdk.context());
        this.adUnitId = adUnitId;
        setOnClickListener(v -> {
            if (ad != null && listener != null) {
                listener.onAdClicked(ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        handler.post(() -> {
            // Without a listener the load is dropped and the view stays empty, while MAX loads
            // regardless.
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(MaxFullscreenAd.NO_FILL, "No ad unit id",
                        new MaxAdWaterfallInfo("", "", 0, Collections.emptyList())));
                return;
            }
            ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, null);
            removeAllViews();
            TextView content = new TextView(getContext());
            content.setText(MaxAdFormat.BANNER.getLabel() + " " + adUnitId);
            addView(content);
            listener.onAdLoaded(ad);
            if (refreshing) {
                display();
            }
        });
    }

    /** A filled banner is displayed once refresh runs; "allow_pause_auto_refresh_immediately" stops it at once. */
    public void startAutoRefresh() {
        refreshing = true;
        // Only shows the current ad again and loads no new one, unlike MAX's timed refresh; each
        // call pays revenue again.
        handler.post(display);
    }

    public void stopAutoRefresh() {
        refreshing = false;
        if ("true".equals(extraParameters.get("allow_pause_auto_refresh_immediately"))) {
            handler.removeCallbacks(display);
        }
    }

    private void display() {
        if (ad == null || listener == null || getVisibility() != VISIBLE) {
            return;
        }
        listener.onAdDisplayed(ad);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    public void destroy() {
        handler.removeCallbacks(display);
        ad = null;
        removeAllViews();
    }
}
