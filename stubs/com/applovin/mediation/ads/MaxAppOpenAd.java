// Stand-in for the AppLovin MAX SDK (not available here): an app-open ad (see MaxFullscreenAd).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.APP_OPEN, activity);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
