// Stand-in for the AppLovin MAX SDK (not available here): what the interstitial, rewarded and
// app-open ads share. A load of a non-empty unit id fills on the main thread; an empty one fails.
// A show puts the ad on screen in a dialog: displayed, revenue paid, then hidden once it has run
// (DURATION_MS) or when the user closes it earlier. A click on it is a click on the ad.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;

import java.util.Collections;

abstract class MaxFullscreenAd {
    static final long DURATION_MS = 5000;
    static final int NO_FILL = 204;

    final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Activity activity;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private Dialog dialog;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format, Activity activity) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.activity = activity;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        long start = System.currentTimeMillis();
        handler.post(() -> {
            // Without a listener the load is dropped and isReady stays false, while MAX loads
            // regardless.
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(NO_FILL, "No ad unit id",
                        new MaxAdWaterfallInfo("", "", System.currentTimeMillis() - start, Collections.emptyList())));
            } else {
                ready = true;
                listener.onAdLoaded(new MaxAd(adUnitId, format, null));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        MaxAd ad = new MaxAd(adUnitId, format, placement);
        if (!ready || activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onAdDisplayFailed(ad, new MaxError(-23, "Ad not ready to show", null));
            }
            return;
        }
        ready = false;
        dialog = new Dialog(activity);
        TextView view = new TextView(activity);
        view.setText(format.getLabel() + " " + adUnitId);
        view.setOnClickListener(v -> listener.onAdClicked(ad));
        dialog.setContentView(view);
        Runnable end = () -> {
            if (listener != null) {
                onCompleted(ad);
            }
            dialog.dismiss();
        };
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(end);
            dialog = null;
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
        dialog.show();
        listener.onAdDisplayed(ad);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        handler.postDelayed(end, DURATION_MS);
    }

    /** The ad ran to its end. */
    void onCompleted(MaxAd ad) {
    }

    public void destroy() {
        ready = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
