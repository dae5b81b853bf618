/*
 * Wraps an AppLovin MAX interstitial for the BaseAd framework. initAd creates the ad with its
 * listeners and starts the first load, and loadAd picks between the manager adapter and the SDK.
 * isReady applies the BaseAd gating checks, and showAd(String) reports the request and posts the
 * display to the UI thread. The listener feeds SDK events into the BaseAd hooks and
 * DSWApplovinMaxMgr events. It also calls tryLoadAd after display or close, depending on
 * mLoadingTiming, and after any load or display failure.
 */
package com.norreren.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.norreren.ad.DSWAdsStatus;
import com.norreren.ad.data.DSWAdParamUnit;
import com.norreren.applovin.core.DSWApplovinMaxMgr;
import com.norreren.util.debug.DSWDebug;

import base.BaseAd;

import callback.AdLoadCallback;

import app.support.StringUtil;
import app.support.TimeUtil;

import app.params.CallEvent;

import core.AdManager;

public class DSWAdInterstitial extends BaseAd {


    MaxInterstitialAd interstitialAd;

    @Keep
    public DSWAdInterstitial(Activity act, DSWAdParamUnit param, int type) {
        super(act, param, type);
    }

    /**
     * Runs on the UI thread as posted by showAd(String), which has already checked readiness.
     */
    private void showInterstitial() {
        interstitialAd.showAd();
    }

    @Override
    public void initAd() {
        // mIsInit is claimed up front so repeated calls return early, and released when there is
        // no activity so init can be retried.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " initAd");

        // The unit id is resolved before getAdUnitId is read for the constructor.
        resolveAdUnitId();
        interstitialAd = new MaxInterstitialAd(getAdUnitId(), mActivity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdLoaded: Loaded successfully ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // Revenue is passed times 1000, so a revenue of 0.002 is reported as 2.0.
                onAdSdkImpression(ad.getNetworkName(), (ad.getRevenue() * 1000.0));
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
                // Loading timing 1: reload once the ad is shown
                if (mLoadingTiming == 1) {
                    tryLoadAd(mParamAd.Delay);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdHidden: Closed  ", ad.getAdUnitId());
                // Closing is reported as CALL_SUCCESS before the BaseAd close hook runs.
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_SUCCESS, mType, mPlaceId, "", true, ad);
                onAdSdkClose(ad.getNetworkName());
                // Loading timing 0: reload once the ad is closed
                if (mLoadingTiming == 0) {
                    tryLoadAd(-1);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                DSWDebug.LogW("dsw_max", DSWDebug.LogAdType(mType), " onAdLoadFailed: code :", DSWDebug.LogStr(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", adUnitId);
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                DSWApplovinMaxMgr.getInstance().logAdLoadFailure(error, mType);
                // After reporting the failure, another load is requested through tryLoadAd(0).
                tryLoadAd(0);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                DSWDebug.LogW("dsw_max", DSWDebug.LogAdType(mType), " onAdDisplayFailed: code :", DSWDebug.LogStr(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", ad.getAdUnitId());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                // A display failure requests a new load before CALL_AD_DISPLAY_FAILED is sent.
                tryLoadAd(0);
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, ad);
            }
        });
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_Revenue, mType, mPlaceId, "", false, ad);
            }
        });
        loadAd();
    }


    // Only the first load goes through the adapter
    private boolean canLoadViaManager = true;
    private AdLoadCallback loadCallback;

    @Override
    public void loadAd() {
        // Before initAd or after onDestroy, interstitialAd is null and nothing happens.
        if (interstitialAd != null) {
            DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " load: ");
            onLoad();
            // Once canLoadViaManager is false, every later load goes straight to the SDK, even
            // when an adapter exists.
            if (DSWApplovinMaxMgr.getInstance().getAdapter() != null && canLoadViaManager) {
                canLoadViaManager = false;
                String adUnitId = mParamAd2.Value;
                if (loadCallback == null) loadCallback = new AdLoadCallback() {
                };
                DSWApplovinMaxMgr.getInstance().getAdapter().loadInterstitial(adUnitId, loadCallback);
            } else {
                // onLoadBefore is called only on this direct SDK path, not on the adapter path.
                onLoadBefore();
                interstitialAd.loadAd();
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " interstitialAd.loadAd end");
            }
        }
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            // Listeners are detached before destroy so no late SDK callback schedules a reload,
            // and nulling the field makes loadAd a no-op and isReady false.
            interstitialAd.setListener(null);
            interstitialAd.setRevenueListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean isReady(int level, String placeId) {
        // The checks run in order and the first failing one returns false: already showing,
        // checkNewUser, checkCd, then the SDK's own isReady. level and placeId are not used.
        onInitLoad();
        if (isShowing()) {
            return false;
        }

        if (checkNewUser()) {
            return false;
        }

        if (!checkCd()) {
            return false;
        }

        if (interstitialAd != null) {
            return interstitialAd.isReady();
        }
        return false;
    }

    @Override
    public void showAd(String placeId) {
        try {
            // A second request while an ad is on screen is reported as CALL_AD_SHOWED and does
            // nothing else, leaving mPlaceId unchanged.
            if (isShowing()) {
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_SHOWED, mType, mPlaceId, "", false, null);
                return;
            }
            // An empty or null placeId keeps the previous one, and if none was ever set it becomes
            // the literal "null".
            if (!StringUtil.isNullOrEmpty(placeId)) {
                mPlaceId = placeId;
            }
            if (StringUtil.isNullOrEmpty(mPlaceId)) {
                mPlaceId = "null";
            }

            onAdShow();
            boolean ready = isReady();
            DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_SHOW, mType, mPlaceId, "", false, null, ready);

            // Status and mShowTime are set before the display is posted to the UI thread. Without
            // an activity or readiness, the request is reported as CALL_FAILED instead.
            if (mActivity != null && ready) {
                onAdShowReady();
                mAdStatus = DSWAdsStatus.Ad_Show;
                mShowTime = TimeUtil.now();
                AdManager.getInstance().runOnUiThread(() -> showInterstitial());
            } else {
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_FAILED, mType, mPlaceId, "", true, null);
            }
        } catch (Exception exception) {
            DSWDebug.LogE("dsw_max", exception);
        }
    }

}
