/*
 * Displays a MAX native banner in a frame whose views depend on mType: type 8 uses separate frame
 * and content views, and every other type uses one container for both. initAd sizes and hides the
 * frame, creates the loader and starts loadAd. Each loaded ad is rendered into a single adView,
 * built from a small binder on first use, and showAd posts showContainer, which attaches adView
 * once, makes the frame visible and asks for the next load. mAdStatus holds the caller's request
 * and adLoadStatus the load cycle. onDestroy releases the ad, empties innerContainer and drops
 * adView so the next load rebuilds it.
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
import com.norreren.ad.data.DSWAdParamUnit;
import com.norreren.applovin.core.DSWApplovinMaxMgr;
import com.norreren.util.debug.DSWDebug;

import app.res.ids2.MiscResourceIds;
import app.res.ids2.TextResourceIds;
import app.res.ids2.ViewResourceIds;

import base.BaseAd;

import app.support.AppInfo;
import app.support.DisplayUtils;
import app.support.StringUtil;

import app.res.ViewIds;

import app.params.CallEvent;

import core.AdManager;

public class DSWAdNativeBanner extends BaseAd {
    /**
     * Starts at Ad_Show so the first loadAd call goes past the "no need to reload" exit and
     * requests an ad.
     */
    private DSWAdsStatus adLoadStatus = DSWAdsStatus.Ad_Show;
    private MaxNativeAdLoader loader;

    /**
     * Stays null until the first load callback builds it. loadAd treats a non-null adView as an ad
     * still waiting to be shown.
     */
    private MaxNativeAdView adView;
    private MaxAd loadedAd;

    ViewGroup container;
    /**
     * Receives adView. It is the same object as container except for type 8.
     */
    ViewGroup innerContainer;

    @Keep
    public DSWAdNativeBanner(Activity act, DSWAdParamUnit unit, int type) {
        super(act, unit, type);
    }


    /**
     * Does not check container for null; closeAd checks it before posting this.
     */
    private void hideContainer(){
        try {
            container.setVisibility(View.GONE);
        } catch (Exception exception) {
            DSWDebug.LogE("dsw_max", exception);
        }
    }

    private void showContainer(){
        try {
            if (innerContainer!=null){
                // adView is added only when the content view is empty, so repeated shows never add
                // it twice. After onDestroy empties it, the rebuilt adView is attached on the next
                // show.
                if (innerContainer.getChildCount() == 0) {
                    innerContainer.addView(adView);
                }
            }
            container.setVisibility(View.VISIBLE);
            tryLoadAd(30000L);
        } catch (Exception exception) {
            DSWDebug.LogE("dsw_max", exception);
        }
    }

    @Override
    public void closeAd() {
        // onAdClose and hiding happen only when an ad was showing, but the status becomes Ad_Close
        // in every case.
        if (mAdStatus==DSWAdsStatus.Ad_Show){
            onAdClose();
            if (container != null) {
                AdManager.getInstance().runOnUiThread(this::hideContainer);
            }
        }
        mAdStatus = DSWAdsStatus.Ad_Close;
    }

    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " initAd");

        // Type 8 splits the outer frame from the inner content view. Other types place the ad
        // straight into the container.
        if (mType==8){
            container = mActivity.findViewById(ViewIds.nativeBannerFrame);
            innerContainer = mActivity.findViewById(ViewIds.nativeBannerContent);
        }
        else {
            container = mActivity.findViewById(ViewIds.nativeBannerContainer);
            innerContainer = container;
        }
        if (container != null) {
            // The outer view is 2 dp taller than the inner one; a resource value of 50 gives 52 dp
            // and 50 dp before conversion. The casts need MarginLayoutParams, and innerContainer
            // must exist whenever container does.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.height = DisplayUtils.dpToPx(mActivity, AppInfo.getIntegerResource(MiscResourceIds.nativeBannerHeight)+2);
            params = (ViewGroup.MarginLayoutParams) innerContainer.getLayoutParams();
            params.height = DisplayUtils.dpToPx(mActivity, AppInfo.getIntegerResource(MiscResourceIds.nativeBannerHeight));
        }
        if (container!=null){
            // Kept hidden until the first show.
            container.setVisibility(View.GONE);
        }

        loader = new MaxNativeAdLoader(getAdUnitId(), mActivity);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onNativeAdLoaded Loaded successfully.: ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
                if (loadedAd != null) {
                    loader.destroy(loadedAd);
                    loadedAd = null;
                }
                loadedAd = ad;
                // A null view from the SDK is only logged. Rendering below uses this class's own
                // adView.
                if (nativeAdView==null){
                    DSWDebug.LogE("dsw_max", DSWDebug.LogAdType(mType)
                            + " The background configuration error of native banner scenes should choose small");
                }
                // Built on the first load and again after onDestroy has set adView to null.
                if (adView==null){
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(TextResourceIds.nativeBannerLayout)
                            .setIconImageViewId(ViewResourceIds.bannerIcon)
                            .setTitleTextViewId(ViewResourceIds.bannerTitle)
                            .setBodyTextViewId(ViewResourceIds.bannerBody)
                            .setCallToActionButtonId(ViewResourceIds.bannerCallToAction)
                            .setOptionsContentViewGroupId(ViewResourceIds.bannerOptions)
                            .build();
                    adView = new MaxNativeAdView(binder, mActivity);
                }
                // Fills adView with this ad's assets, replacing whatever it showed before.
                loader.render(adView, ad);
                if (mAdStatus==DSWAdsStatus.Ad_Ready){
                    showAd();
                }
                else if (mAdStatus == DSWAdsStatus.Ad_Show) {
                    onAdShow();
                    showAd();
                }
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                DSWDebug.LogW("dsw_max", DSWDebug.LogAdType(mType), " onNativeAdLoadFailed: code ", DSWDebug.LogStr(error.getCode()), ",Message:", error.getMessage());
                adLoadStatus = DSWAdsStatus.Ad_Failed;
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                DSWApplovinMaxMgr.getInstance().logAdLoadFailure(error,mType);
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
            DSWApplovinMaxMgr.AddListener(CallEvent.CALL_Revenue,mType,mPlaceId,"",false,maxAd);
            // Every revenue event is also reported as an impression event with the same arguments.
            DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_IMPRESSION,mType,mPlaceId,"",false,maxAd);

        });

        loadAd();
    }

    @Override
    public boolean isReady(int level, String placeId) {
        onInitLoad();
        return mIsLoaded;
    }

    @Override
    public void loadAd(){
        if (adLoadStatus != DSWAdsStatus.Ad_Failed){
            // Trace: on the first call adView is null, so a request goes out. After a load that is
            // not yet shown, adLoadStatus is Ad_None and adView is set, so the call returns. After
            // showAd sets Ad_Show, or after a failure, it loads again, and the new ad is
            // re-rendered into the view already on screen.
            if ( adView != null && adLoadStatus != DSWAdsStatus.Ad_Show){
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " loadAd:",DSWDebug.LogAdStatus(adLoadStatus));
        }
        if (mActivity == null){
            return;
        }
        if (container == null){
            return;
        }

        adLoadStatus = DSWAdsStatus.Ad_None;
        DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " loadAd:");
        onLoad();
        onLoadBefore();
        // No view is passed here; rendering happens in the load callback.
        loader.loadAd();
    }

    @Override
    public void onDestroy(){
        if (loadedAd != null) {
            loader.destroy(loadedAd);
            loadedAd = null;
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        // The old view leaves innerContainer, and the next load rebuilds adView from the binder.
        if (innerContainer != null) {
            innerContainer.removeAllViews();
        }
        adView = null;
    }

    @Override
    protected void showAd() {
        // Both statuses are set before the null checks, so the next loadAd always requests a fresh
        // ad.
        adLoadStatus = mAdStatus = DSWAdsStatus.Ad_Show;
        onAdShowReady();
        if (mActivity == null){
            return;
        }
        if (container == null){
            return;
        }
        if (adView == null){
            return;
        }
        AdManager.getInstance().runOnUiThread(this::showContainer);
    }

    @Override
    public void showAd(String placeId) {
        onInitLoad();
        // A repeated show while an ad is already showing is ignored.
        if (mAdStatus == DSWAdsStatus.Ad_Show){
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
        // Ad_Ready tells the load callback to display the banner as soon as it arrives.
        mAdStatus = DSWAdsStatus.Ad_Ready;
        onAdShow();
        if (mIsLoaded){
            showAd();
        }else {
            // When nothing is loaded yet, this instance is handed to the manager's changeScene.
            DSWApplovinMaxMgr.getInstance().changeScene(this);
        }
    }
}
