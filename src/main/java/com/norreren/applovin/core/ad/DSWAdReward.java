/*
 * Wraps an AppLovin MAX rewarded ad for the BaseAd framework. initAd creates the SDK instance for
 * the resolved unit id, attaches ad and revenue listeners, then starts the first load. Each SDK
 * callback is forwarded to a BaseAd onAdSdk hook and, for show-related events, also to
 * DSWApplovinMaxMgr.AddListener with mType and mPlaceId. showAd records the placement, checks
 * readiness, reports the attempt and shows the ad on the UI thread. When the ad is next requested
 * depends on mLoadingTiming: with 1 it happens on display, passing mParamAd.Delay, and with 0 on
 * close.
 */
package com.norreren.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.norreren.ad.data.DSWAdParamUnit;
import com.norreren.applovin.core.DSWApplovinMaxMgr;
import com.norreren.util.debug.DSWDebug;

import base.BaseAd;

import callback.AdLoadCallback;

import app.support.StringUtil;

import app.params.CallEvent;

import core.AdManager;

public class DSWAdReward extends BaseAd {
    private MaxRewardedAd rewardedAd;
    /**
     * Set by onUserRewarded and cleared in onAdHidden, so each display starts false; it decides
     * whether closing reports CALL_SUCCESS or CALL_CLOSE.
     */
    private boolean rewardGranted = false;
    /**
     * Starts true and is cleared by the first loadAd that goes through the manager's adapter, so
     * at most one load takes that route; later loads call rewardedAd.loadAd directly.
     */
    private boolean canLoadViaManager = true;
    private AdLoadCallback rewardVideoCallback;


    @Keep
    public DSWAdReward(Activity act, DSWAdParamUnit unit, int type) {
        super(act, unit, type);
        mIsLoading = false;
    }

    /**
     * Runs on the UI thread from showAd only after isReady returned true, which implies rewardedAd
     * was non-null at that check.
     */
    private void showRewardedAd() {
        rewardedAd.showAd();
    }

    @Override
    public void initAd() {
        // The flag is set before the activity check and reset when mActivity is null, so a later
        // call can retry once an activity exists.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " initAd");
        // Must run before getAdUnitId is read for getInstance below.
        resolveAdUnitId();
        // Any exception during SDK setup is only logged; rewardedAd may then stay null, and
        // isReady returns false.
        try {
            rewardedAd = MaxRewardedAd.getInstance(getAdUnitId(), mActivity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    rewardGranted = true;
                    DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onUserRewarded: Distribute rewards.");
                    onAdSdkRewarded(ad.getNetworkName());
                }
                @Override
                public void onAdLoaded(MaxAd ad) {
                    DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdLoaded: successfully: ", ad.getAdUnitId());
                    onAdSdkLoaded(ad.getNetworkName());
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    DSWDebug.LogW("dsw_max", DSWDebug.LogAdType(mType), " onAdLoadFailed code :", DSWDebug.LogStr(error.getCode()),", msg : ", error.getMessage(), " adUnitId: " ,adUnitId);
                    onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                    DSWApplovinMaxMgr.getInstance().logAdLoadFailure(error, mType);
                    // A failed load asks for another attempt, passing 0.
                    tryLoadAd(0);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    DSWDebug.LogW("dsw_max", DSWDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                    // Revenue is scaled by 1000 for the impression hook, e.g. 0.002 becomes 2.0.
                    onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000);
                    DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_IMPRESSION,mType,mPlaceId,"",false,ad);
                    // Timing 1 requests the next ad as soon as this one is on screen, passing the
                    // configured delay.
                    if(mLoadingTiming == 1) //预加载
                    {
                        tryLoadAd(mParamAd.Delay);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    DSWDebug.LogW("dsw_max", DSWDebug.LogAdType(mType), " onAdDisplayFailed: code :", DSWDebug.LogStr(error.getCode()),", msg : ", error.getMessage(), " adUnitId: " ,ad.getAdUnitId());
                    onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                    tryLoadAd(0);
                    DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, ad);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdHidden: Closed ", ad.getAdUnitId(), " ");
                    // A reward granted during this display turns the close into a success event.
                    if (rewardGranted) {
                        DSWApplovinMaxMgr.AddListener(CallEvent.CALL_SUCCESS, mType, mPlaceId, "", true, ad);
                    } else {
                        DSWApplovinMaxMgr.AddListener(CallEvent.CALL_CLOSE, mType, mPlaceId, "", true, ad);
                    }
                    onAdSdkClose(ad.getNetworkName(), rewardGranted);
                    // 广告关闭，重置奖励状态
                    rewardGranted = false;
                    // Timing 0 requests the next ad only after the user closes this one, passing
                    // -1.
                    if(mLoadingTiming == 0) {
                        tryLoadAd(-1);
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                    DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_CLICK, mType,mPlaceId,"",false,ad);
                    onAdSdkClick(ad.getNetworkName());
                }
            });
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {
                    onAdSdkRevenue(maxAd.getNetworkName(),maxAd.getRevenue());
                    DSWApplovinMaxMgr.AddListener(CallEvent.CALL_Revenue,mType,mPlaceId,"",false,maxAd);
                }
            });
            loadAd();
        } catch (Exception e) {
            DSWDebug.LogE("dsw_max", e);
        }
    }

    @Override
    public boolean isReady(int level,String placeId) {
        // onInitLoad runs on every readiness check, before the SDK state is read.
        onInitLoad();
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void loadAd() {
        // Cleared before any request; if rewardedAd is null nothing is loaded and the flag stays
        // false.
        mIsLoaded = false;
        if (rewardedAd != null) {
            DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " load: ");
            onLoad();
            if (DSWApplovinMaxMgr.getInstance().getAdapter() != null && canLoadViaManager) {
                canLoadViaManager = false;
                // The adapter route takes its unit id from mParamAd2.Value, not from getAdUnitId.
                String adUnitId = mParamAd2.Value;
                if (rewardVideoCallback == null) {
                    rewardVideoCallback = new AdLoadCallback() {
                    };
                }
                DSWApplovinMaxMgr.getInstance().getAdapter().loadRewardVideo(adUnitId, rewardVideoCallback);
            } else {
                onLoadBefore();
                rewardedAd.loadAd();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (rewardedAd != null) {
            // Listeners are detached before destroy so no late callback reaches this object;
            // nulling the field makes isReady return false afterwards.
            rewardedAd.setListener(null);
            rewardedAd.setRevenueListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void showAd(String placeId) {
        try {
            mPlaceId = placeId;
            // A null or empty placement becomes the literal "null", so every reported event
            // carries a placement string.
            if(StringUtil.isNullOrEmpty(placeId)){
                mPlaceId = "null";
            }
            // Readiness is read once and used both for the CALL_AD_SHOW report and for the branch
            // below.
            final boolean ready = isReady(1,mPlaceId);
            DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_SHOW, mType,mPlaceId,"",false,null,ready);
            onAdShow();
            if (ready) {
                onAdShowReady();
                AdManager.getInstance().runOnUiThread(this::showRewardedAd);
            }
            else{
                // When not ready, CALL_FAILED is reported and nothing is shown.
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_FAILED, mType,mPlaceId,"",true,null);
            }
        } catch (Exception e) {
            // Any exception while showing is reported as CALL_ERROR, then logged.
            DSWApplovinMaxMgr.AddListener(CallEvent.CALL_ERROR, mType,mPlaceId,"",true,null);
            DSWDebug.LogE("dsw_max", e);
        }

    }

}
