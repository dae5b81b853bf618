// Stand-in for the AppLovin MAX SDK (not available here): a native ad view, the binder's layout
// (or, without a binder, a plain template) filled with the rendered ad's texts. Once a rendered
// view is on screen the ad pays its revenue; a click on it is a click on the ad.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;
    private MaxAd ad;
    private MaxNativeAdLoader loader;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder != null) {
            LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
        } else {
            addView(new TextView(context));
        }
        setOnClickListener(v -> {
            if (ad != null) {
                loader.onClicked(ad);
            }
        });
    }

    void render(MaxNativeAdLoader loader, MaxAd ad) {
        this.loader = loader;
        this.ad = ad;
        if (binder == null) {
            ((TextView) getChildAt(0)).setText(ad.getNetworkName() + " " + ad.getAdUnitId());
            return;
        }
        // Unlike MAX, which fills these views from the ad's native assets, title and advertiser
        // get the network name, the body the ad unit id, the button a fixed label.
        setText(binder.titleTextViewId, ad.getNetworkName());
        setText(binder.bodyTextViewId, ad.getAdUnitId());
        setText(binder.advertiserTextViewId, ad.getNetworkName());
        setText(binder.callToActionButtonId, "Install");
    }

    private void setText(int id, String text) {
        TextView view = id == 0 ? null : findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null) {
            loader.onShown(ad);
        }
    }
}
