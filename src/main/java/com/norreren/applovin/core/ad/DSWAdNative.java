/*
 * Shows a MAX native ad inside the activity's native container view, placed and sized from the
 * caller's parameters. initAd builds the loader, its listeners and a bound template view once,
 * then starts loadAd. The load callback keeps the returned view and ad, and if a show was already
 * asked for it calls showAd, which posts showLoadedView to move the view into the container and
 * ask for the next load. Two status fields work together: mAdStatus from BaseAd holds what the
 * caller asked for, and adLoadStatus follows the load cycle, where Ad_Show marks the current ad as
 * displayed and replaceable.
 */
package com.norreren.applovin.core.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.norreren.ad.DSWAdsStatus;
import com.norreren.ad.data.DSWAdParam;
import com.norreren.ad.data.DSWAdParamUnit;
import com.norreren.applovin.core.DSWApplovinMaxMgr;
import com.norreren.util.debug.DSWDebug;

import app.res.ids2.TextResourceIds;
import app.res.ids2.ViewResourceIds;

import base.BaseAd;

import app.support.DisplayUtils;
import app.support.StringUtil;

import app.res.ViewIds;

import app.params.CallEvent;

import core.AdManager;

public class DSWAdNative extends BaseAd {

    /**
     * Starts at Ad_Show so the first loadAd call skips the "no need to reload" exit and requests
     * an ad. loadAd then sets Ad_None, showAd sets Ad_Show and a load failure sets Ad_Failed.
     */
    private DSWAdsStatus adLoadStatus = DSWAdsStatus.Ad_Show;
    private MaxNativeAdLoader loader;
    private MaxNativeAdView adView;
    /**
     * View from the last successful load. While it is non-null and adLoadStatus is not Ad_Show, an
     * unshown ad is waiting and loadAd will not replace it.
     */
    private MaxNativeAdView loadedView;
    /**
     * Held only so it can be passed to loader.destroy when a newer ad arrives or onDestroy runs.
     */
    private MaxAd loadedAd;

    /**
     * Last applied position and pixel size, all starting at 0. showAd(DSWAdParam) compares against
     * them so the container is moved or resized only on a change.
     */
    int posX;
    int posY;
    int width;
    int height;
    ViewGroup container;

    @Keep
    public DSWAdNative(Activity act, DSWAdParamUnit unit, int type) {
        super(act, unit, type);
    }


    private void clearContainer() {
        try {
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            DSWDebug.LogE("dsw_max", exception);
        }
    }

    /**
     * Does not check container for null; it is posted only from showAd(DSWAdParam) after that
     * method's own null check.
     */
    private void refreshLayout() {
        container.requestLayout();
    }

    /**
     * Runs on the UI thread. It swaps any earlier child for the loaded view, then calls tryLoadAd
     * with 30000L, where the failure callback uses 0L.
     */
    private void showLoadedView() {
        try {
            if (container != null && loadedView != null) {
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                container.addView(loadedView);
                tryLoadAd(30000L);
            }
        } catch (Exception exception) {
            DSWDebug.LogE("dsw_max", exception);
        }
    }


    @Override
    public void closeAd() {
        // onAdClose and clearing the container happen only when an ad was showing, but the status
        // becomes Ad_Close in every case.
        if (mAdStatus == DSWAdsStatus.Ad_Show) {
            onAdClose();
            if (container != null) {
                AdManager.getInstance().runOnUiThread(this::clearContainer);
            }
        }
        mAdStatus = DSWAdsStatus.Ad_Close;
    }

    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        // The flag is set first and reset when there is no activity, so a later call with an
        // activity can still initialise.
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " initAd");


        loader = new MaxNativeAdLoader(getAdUnitId(), mActivity);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onNativeAdLoaded: Loaded successfully.: ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
                // The previous ad is destroyed before the new one is stored, so at most one loaded
                // ad is held.
                if (loadedAd != null) {
                    loader.destroy(loadedAd);
                    loadedAd = null;
                }
                loadedAd = ad;
                loadedView = nativeAdView;
                // Ad_Ready means showAd(String) ran before the ad arrived. Ad_Show means an ad was
                // already on screen, so the replacement is reported through onAdShow as a new show
                // before it is displayed.
                if (mAdStatus == DSWAdsStatus.Ad_Ready) {
                    showAd();
                } else if (mAdStatus == DSWAdsStatus.Ad_Show) {
                    onAdShow();
                    showAd();
                }
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                DSWDebug.LogW("dsw_max", DSWDebug.LogAdType(mType), " onNativeAdLoadFailed: code ", DSWDebug.LogStr(error.getCode()), ",Message:", error.getMessage());
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                // Ad_Failed makes the next loadAd skip the "no need to reload" check and request
                // again.
                adLoadStatus = DSWAdsStatus.Ad_Failed;
                DSWApplovinMaxMgr.getInstance().logAdLoadFailure(error, mType);
                tryLoadAd(0L);
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onNativeAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onNativeAdExpired(MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onNativeAdExpired: ", ad.getAdUnitId());
            }
        });

        loader.setRevenueListener(maxAd -> {
            onAdSdkRevenue(maxAd.getNetworkName(), maxAd.getRevenue());
            DSWApplovinMaxMgr.AddListener(CallEvent.CALL_Revenue, mType, mPlaceId, "", false, maxAd);
        });

        // Looked up once. If the layout lacks this view, loadAd returns early and no ad is ever
        // requested.
        container = mActivity.findViewById(ViewIds.nativeContainer);

        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(TextResourceIds.nativeLayout)
                .setTitleTextViewId(ViewResourceIds.nativeTitle)
                .setBodyTextViewId(ViewResourceIds.nativeBody)
                .setAdvertiserTextViewId(ViewResourceIds.nativeAdvertiser)
                .setIconImageViewId(ViewResourceIds.nativeIcon)
                .setMediaContentViewGroupId(ViewResourceIds.nativeMedia)
                .setOptionsContentViewGroupId(ViewResourceIds.nativeOptions)
                .setStarRatingContentViewGroupId(ViewResourceIds.nativeStarRating)
                .setCallToActionButtonId(ViewResourceIds.nativeCallToAction)
                .build();

        // This template is handed to every loader.loadAd call.
        adView = new MaxNativeAdView(binder, mActivity);
        loadAd();
    }

    @Override
    public boolean isReady(int level, String placeId) {
        // Triggers BaseAd's onInitLoad and reports mIsLoaded, which this class never assigns
        // itself.
        onInitLoad();
        return mIsLoaded;
    }

    @Override
    public void loadAd() {
        // Trace: after a load that is not yet shown, adLoadStatus is Ad_None and loadedView is
        // set, so the call returns and keeps that ad. After showAd sets Ad_Show, or after a
        // failure, a new request goes out.
        if (adLoadStatus != DSWAdsStatus.Ad_Failed) {
            if (loadedView != null && adLoadStatus != DSWAdsStatus.Ad_Show) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " loadAd:" + adLoadStatus);
        }
        if (mActivity == null) {
            return;
        }
        if (container == null) {
            return;
        }

        adLoadStatus = DSWAdsStatus.Ad_None;
        DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " loadAd:");
        onLoad();
        // onDestroy runs before the request, so the shown ad is destroyed and the container hidden
        // until showLoadedView makes it visible with the next ad.
        onDestroy();
        onLoadBefore();
        loader.loadAd(adView);
    }

    @Override
    public void onDestroy() {
        if (loadedAd != null) {
            loader.destroy(loadedAd);
            loadedAd = null;
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        loadedView = null;
    }

    @Override
    protected void showAd() {
        // Both statuses are set before the null checks, so even when nothing can be displayed, the
        // next loadAd requests a fresh ad.
        adLoadStatus = mAdStatus = DSWAdsStatus.Ad_Show;
        onAdShowReady();
        if (mActivity == null) {
            return;
        }
        if (container == null) {
            return;
        }
        if (loadedView == null) {
            return;
        }
        AdManager.getInstance().runOnUiThread(this::showLoadedView);
    }

    @Override
    public void showAd(DSWAdParam param) {
        // Position is applied only when it differs from the last one, and only once initAd has
        // found the container.
        if (container != null && (posX != param.mPosX || posY != param.mPosY)) {
            posX = param.mPosX;
            posY = param.mPosY;
            container.setX(posX);
            container.setY(posY);
        }
        // A zero size falls back to 260 by 240 dp, written into the caller's param object, then
        // converted to pixels before it is compared with the stored size.
        if (param.mWidth == 0) {
            param.mWidth = 260;
        }
        if (param.mHeight == 0) {
            param.mHeight = 240;
        }
        int widthPx = DisplayUtils.dpToPxRounded(mActivity, param.mWidth);
        int heightPx = DisplayUtils.dpToPxRounded(mActivity, param.mHeight);
        if (container != null && (width != widthPx || height != heightPx)) {
            width = widthPx;
            height = heightPx;
            // The layout params are edited in place, and refreshLayout is posted to the UI thread
            // so the new size takes effect.
            container.getLayoutParams().width = width;
            container.getLayoutParams().height = height;
            AdManager.getInstance().runOnUiThread(this::refreshLayout);
        }
        showAd(param.mCpPlaceId);
    }


    @Override
    public void showAd(String placeId) {
        onInitLoad();
        // A repeated show while an ad is already showing is ignored.
        if (mAdStatus == DSWAdsStatus.Ad_Show) {
            return;
        }

        // An empty or null placeId keeps the previous one, and having no id at all gives the
        // literal "null".
        if (!StringUtil.isNullOrEmpty(placeId)) {
            mPlaceId = placeId;
        }

        if (StringUtil.isNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }
        // Ad_Ready tells the load callback to display the ad as soon as it arrives when nothing is
        // loaded yet.
        mAdStatus = DSWAdsStatus.Ad_Ready;
        onAdShow();
        if (mIsLoaded) {
            showAd();
        }
    }
}
