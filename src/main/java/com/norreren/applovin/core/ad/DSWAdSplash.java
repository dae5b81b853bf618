/*
 * Wraps an AppLovin MAX app-open ad for the BaseAd framework: initAd builds the ad for
 * getAdUnitId, attaches ad and revenue listeners, and starts loading. SDK callbacks are forwarded
 * to BaseAd onAdSdk hooks, and impressions and revenue are also reported through
 * DSWApplovinMaxMgr.AddListener. A load failure, a display failure and a close each call
 * tryLoadAd(0), so the next ad is requested as soon as the current one is used or lost. showAd
 * displays on the UI thread only when isReady holds.
 */
package com.norreren.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.norreren.ad.data.DSWAdParamUnit;
import com.norreren.applovin.core.DSWApplovinMaxMgr;
import com.norreren.util.debug.DSWDebug;

import base.BaseAd;

import app.params.CallEvent;

import core.AdManager;

public class DSWAdSplash extends BaseAd {

    private MaxAppOpenAd appOpenAd;
    private boolean adDisplayed = false;
    private boolean pendingShow;

    @Keep
    public DSWAdSplash(Activity act, DSWAdParamUnit unit, int type) {
        super(act, unit, type);
        mIsLoading = false;
    }


    private void showSplashAd(String placeId) {
        appOpenAd.showAd(placeId);
    }


    @Override
    public void initAd() {
        // The flag is set before the activity check and reset when mActivity is null, so a later
        // call can retry.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " initAd");
        appOpenAd = new MaxAppOpenAd(getAdUnitId(), mActivity);
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdLoaded: ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                DSWDebug.LogW("dsw_max", DSWDebug.LogAdType(mType), " onAdLoadFailed: ",DSWDebug.LogStr( error.getCode()));
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                DSWApplovinMaxMgr.getInstance().logAdLoadFailure(error, mType);
                // A failed load asks for another attempt, passing 0.
                tryLoadAd(0);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                adDisplayed = true;
                // The impression is reported with 0 as its value; the paid amount arrives
                // separately in onAdRevenuePaid.
                onAdSdkImpression(ad.getNetworkName(), 0);
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_IMPRESSION,mType,mPlaceId,"",false,ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                DSWDebug.LogW("dsw_max", DSWDebug.LogAdType(mType), " onAdDisplayFailed:");
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                // A failed display also triggers a reload, so a new ad is requested for the next
                // show.
                tryLoadAd(0);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdHidden: ", ad.getAdUnitId());
                onAdSdkClose(ad.getNetworkName());
                // Reloading on close means a later showAd can find a ready ad.
                tryLoadAd(0);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
            }
        });
        appOpenAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                onAdSdkRevenue(maxAd.getNetworkName(),maxAd.getRevenue());
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_Revenue,mType,mPlaceId,"",false,maxAd);
            }
        });
        loadAd();
    }



    @Override
    public boolean isReady( int level,String placeId) {
        // All three must hold: false before initAd, while the AppLovin SDK is not initialized, or
        // while no ad is loaded.
        return  appOpenAd != null && AppLovinSdk.getInstance(mActivity).isInitialized() && appOpenAd.isReady();
    }

    @Override
    public void loadAd() {
        // Does nothing before initAd has created the ad.
        if (appOpenAd != null) {
            DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " loadAd: ");
            onLoad();
            onLoadBefore();
            appOpenAd.loadAd();
        }
    }

    @Override
    public void showAd(String placeId) {
        // With no activity nothing happens and no hook or event fires.
        if (mActivity != null) {
            DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " showAd: ", placeId);
            onAdShow();
            // When not ready, onAdShow has still run, but nothing is shown and no failure event is
            // reported.
            if (isReady(1,placeId)) {
                onAdShowReady();
                // The placement id is handed to the SDK's showAd with the call.
                AdManager.getInstance().runOnUiThread(() -> showSplashAd(placeId));
            }
        }
    }


}
