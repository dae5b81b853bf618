// Stand-in for the AppLovin MAX SDK (not available here): loads native ads of one unit. A load of
// a non-empty unit id fills on the main thread, rendered into the given view or into a template
// view; an empty one fails. Revenue is paid when a rendered view comes on screen.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;

import java.util.Collections;

public class MaxNativeAdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView view) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(204, "No ad unit id",
                        new MaxAdWaterfallInfo("", "", 0, Collections.emptyList())));
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.NATIVE, null);
            MaxNativeAdView target = view != null ? view : new MaxNativeAdView(null, context);
            target.render(this, ad);
            listener.onNativeAdLoaded(target, ad);
        });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        view.render(this, ad);
        // Always true here, while MAX returns false when the ad cannot be rendered into the view.
        return true;
    }

    /**
     * Does nothing here, while MAX frees the ad's resources.
     */
    public void destroy(MaxAd ad) {
    }

    void onClicked(MaxAd ad) {
        if (listener != null) {
            listener.onNativeAdClicked(ad);
        }
    }

    void onShown(MaxAd ad) {
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }
}
