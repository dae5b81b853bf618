/*
 * Wraps an AppLovin MAX banner view for the BaseAd framework. initAd builds an anchored adaptive
 * MaxAdView and routes its ad and revenue callbacks into the BaseAd hooks and DSWApplovinMaxMgr
 * events. It then places the view, hidden, in a layout container chosen by ad type and
 * orientation, and starts the first load. showAd(String) marks the banner as wanted. The banner
 * then appears right away if it is loaded, or later from onAdLoaded. mAdStatus is the shared state
 * that closeAd, the lifecycle hooks and the load callback read to decide whether to show, hide or
 * pause refresh. Showing starts auto refresh, hiding pauses it, and both are posted to the UI
 * thread through AdManager.
 */
package com.norreren.applovin.core.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.norreren.ad.DSWAdsStatus;
import com.norreren.ad.data.DSWAdParamUnit;
import com.norreren.applovin.core.DSWApplovinMaxMgr;
import com.norreren.util.debug.DSWDebug;

import base.BaseAd;

import java.lang.reflect.InvocationTargetException;

import callback.AdLoadCallback;

import app.support.StringUtil;

import app.res.ViewIds;

import app.params.CallEvent;

import core.AdManager;

public class DSWAdBanner extends BaseAd {

    /**
     * Created in initAd and set to null by onDestroy; the helpers below null-check it, so calls
     * after destroy do nothing.
     */
    MaxAdView adView;
    /**
     * adContainer is the outer view whose visibility is toggled, and adWrapper is the view adView
     * is added into. For type 1 both are the same view; for type 2 they are separate landscape or
     * portrait views.
     */
    ViewGroup adContainer;
    ViewGroup adWrapper;

    @Keep
    public DSWAdBanner(Activity act, DSWAdParamUnit param, int type) {
        super(act, param, type);
    }

    /**
     * The checks run on the calling thread, and the hide is posted to the UI thread only when the
     * ad view is currently VISIBLE, so calls while already hidden post nothing.
     */
    private void hideAdDeferred() {
        if (mActivity == null) {
            return;
        }
        if (adContainer == null) {
            return;
        }
        if (adView != null && adView.getVisibility() == View.VISIBLE) {
            AdManager.getInstance().runOnUiThread(() -> hideBanner());
        }
    }

    /**
     * Stops refresh first, then hides adView and adContainer; any exception is logged rather than
     * thrown, since this runs as a posted UI task.
     */
    private void hideBanner() {
        try {
            pauseAutoRefresh();
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            DSWDebug.LogE("dsw_max", exception);
        }
    }

    /**
     * Restarts auto refresh only when adView exists, then makes adView and adContainer visible;
     * exceptions are only logged.
     */
    private void showBanner() {
        try {
            if (adView != null) {
                startRefresh();
                adView.setVisibility(View.VISIBLE);
            }
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            DSWDebug.LogE("dsw_max", exception);
        }
    }

    private void startRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
        }
    }

    private void pauseAutoRefresh() {
        if (adView != null) {
            // Lets the SDK stop refreshing right away instead of after the current cycle
            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            adView.stopAutoRefresh();
        }
    }

    /**
     * Only a banner that was actually shown reports onAdClose and gets hidden. The status becomes
     * Ad_Close in every case, which also keeps a later onAdLoaded from showing a banner that was
     * still Ad_Ready.
     */
    @Override
    public void closeAd() {
        if (mAdStatus == DSWAdsStatus.Ad_Show) {
            onAdClose();
            hideAdDeferred();
        }
        mAdStatus = DSWAdsStatus.Ad_Close;
    }

    @Override
    public void initAd() {
        int orientation;
        // mIsInit is claimed before any work so repeated calls return early, and released when
        // there is no activity so a later call can retry.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " initAd");

        MaxAdViewConfiguration configuration = MaxAdViewConfiguration.builder().setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED).build();
        // An existing view is reused, but its listeners are replaced on every init that gets this
        // far.
        if (adView == null) {
            adView = new MaxAdView(getAdUnitId(), configuration);
        }
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(@NonNull MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                DSWDebug.LogW("dsw_max", DSWDebug.LogAdType(mType), " onAdLoadFailed: ", error.getMessage());
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                DSWApplovinMaxMgr.getInstance().logAdLoadFailure(error, mType);
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // Banner impressions report a revenue value of 0; revenue arrives separately
                // through the revenue listener below.
                onAdSdkImpression(ad.getNetworkName(), 0);
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdHidden(@NonNull MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdHidden: Close ", ad.getAdUnitId());
                onAdSdkClose(ad.getNetworkName());
            }

            @Override
            public void onAdClicked(@NonNull MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdLoaded(@NonNull MaxAd ad) {
                DSWDebug.LogD("dsw_max", DSWDebug.LogAdType(mType), " onAdLoaded: Loaded successfully", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
                // Ad_Ready means showAd(String) was called before the ad was loaded, so the banner
                // is shown now. In any other state except Ad_Show, for example Ad_Close, refresh
                // is paused so the hidden view stops reloading. In Ad_Show nothing changes here.
                if (mAdStatus == DSWAdsStatus.Ad_Ready) {
                    showAd();
                } else {
                    if (mAdStatus != DSWAdsStatus.Ad_Show) {
                        if (adView != null) {
                            pauseAutoRefresh();
                        }
                    }
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                DSWDebug.LogW("dsw_max", DSWDebug.LogAdType(mType), " onAdDisplayFailed: ", error.getMessage());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
            }

            @Override
            public void onAdCollapsed(@NonNull MaxAd ad) {
            }
        });

        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                DSWApplovinMaxMgr.AddListener(CallEvent.CALL_Revenue, mType, mPlaceId, "", false, ad);
            }
        });

        // With type 2 the landscape or portrait views are used, and with type 1 a single container
        // also serves as the wrapper. Any other type, or an orientation that is neither landscape
        // nor portrait, leaves the previous views in place, which are null on the first init.
        orientation = mActivity.getResources().getConfiguration().orientation;
        if (mType == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adContainer = (ViewGroup) mActivity.findViewById(ViewIds.bannerLandscapeContainer);
                adWrapper = (ViewGroup) mActivity.findViewById(ViewIds.bannerLandscapeLayout);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                adContainer = (ViewGroup) mActivity.findViewById(ViewIds.bannerPortraitContainer);
                adWrapper = (ViewGroup) mActivity.findViewById(ViewIds.bannerPortraitLayout);
            }
        } else if (mType == 1) {
            adContainer = (ViewGroup) mActivity.findViewById(ViewIds.bannerContainer);
            adWrapper = adContainer;
        }

        try {
            // Height is the adaptive banner height in dp converted to pixels. For example, 50 dp
            // on a 2.0-density screen gives 100 px, so the wrapper gets 100 and the container 104.
            int heightPx = AppLovinSdkUtils.dpToPx(mActivity, MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight());
            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

            // The LayoutParams objects are edited in place without setLayoutParams, so the new
            // heights take effect on the next layout pass, which addView below requests.
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            params.height = heightPx + 4;

            params = adWrapper.getLayoutParams();
            params.height = heightPx;

            // The view starts hidden with refresh paused, so nothing is displayed until showAd.
            // Any exception in this block, such as a null container, is logged and the load below
            // still runs.
            adWrapper.addView(adView);
            adContainer.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            pauseAutoRefresh();
        } catch (Exception exception) {
            DSWDebug.LogE("dsw_max", exception);
        }
        loadAd();
    }

    @Override
    public boolean isReady(int level, String placeId) {
        // Readiness is just mIsLoaded as kept by the BaseAd hooks; level and placeId are not used.
        onInitLoad();
        return mIsLoaded;
    }

    @Override
    public void loadAd() {
        // Before initAd, adView is null and this does nothing. With an adapter present every
        // banner load goes through it, using mParamAd2.Value as the unit id and one shared empty
        // callback; otherwise the MaxAdView loads itself.
        if (adView != null) {
            onLoad();
            if (DSWApplovinMaxMgr.getInstance().getAdapter() != null) {
                String adUnitId = mParamAd2.Value;
                if (loadCallback == null) loadCallback = new AdLoadCallback() {
                };
                DSWApplovinMaxMgr.getInstance().getAdapter().loadBanner(adUnitId, loadCallback);
            } else {
                adView.loadAd();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // The view is detached from its parent before any teardown.
            ViewParent viewParent = adView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(adView);
            }
            // The child count is read once, after detaching and before the loop.
            int childCount = adView.getChildCount();
            {
                // Unity banner children are destroyed through reflection
                try {
                    // If the Unity ads classes are absent, Class.forName throws and the failure is
                    // logged as an error. A missing or failing destroy method is logged only as a
                    // warning, and teardown continues either way.
                    Class<?> bannerViewClass = Class.forName("com.unity3d.services.banners.BannerView");
                    for (int i = 0; i < childCount; i++) {
                        DSWDebug.LogW("dsw_max", "BannerView");

                        View child = adView.getChildAt(i);
                        if (bannerViewClass.isInstance(child)) {
                            bannerViewClass.getDeclaredMethod("destroy").invoke(child);
                        }
                    }
                } catch (ClassNotFoundException e) {
                    DSWDebug.LogE("dsw_max", e);
                } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                    DSWDebug.LogW("dsw_max", e.getMessage());
                }
            }
            // Listeners are cleared before destroy so no further SDK callback reaches this object,
            // and nulling adView turns later calls into no-ops.
            adView.setRevenueListener(null);
            adView.setListener(null);
            adView.destroy();
            adView = null;
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pause and stop only act on a shown banner and leave mAdStatus at Ad_Show, so onResume
        // can show it again.
        if (mAdStatus == DSWAdsStatus.Ad_Show) {
            hideAdDeferred();
        }
    }

    @Override
    public void onResume() {
        if (mAdStatus == DSWAdsStatus.Ad_Show) {
            showAd();
        }
    }

    @Override
    public void onStop() {
        if (mAdStatus == DSWAdsStatus.Ad_Show) {
            hideAdDeferred();
        }
    }

    @Override
    protected void showAd() {
        // The status is set to Ad_Show before the null checks, so the banner counts as shown even
        // when the views are missing, and onResume will try again. The view work itself is posted
        // to the UI thread.
        mAdStatus = DSWAdsStatus.Ad_Show;
        if (mActivity == null) {
            return;
        }

        if (adContainer == null) {
            return;
        }
        if (adView == null) {
            return;
        }
        AdManager.getInstance().runOnUiThread(() -> showBanner());
    }

    /**
     * Created lazily by loadAd and reused for every adapter load.
     */
    private AdLoadCallback loadCallback;

    /**
     * Ad_Ready is set first so a banner that is not ready yet is still shown by onAdLoaded once a
     * load lands. An empty or null placeId keeps the previous one, and an unset one becomes the
     * literal "null".
     */
    @Override
    public void showAd(String placeId) {
        mAdStatus = DSWAdsStatus.Ad_Ready;
        if (!StringUtil.isNullOrEmpty(placeId)) {
            mPlaceId = placeId;
        }
        if (StringUtil.isNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        onAdShow();
        boolean ready = isReady();
        DSWApplovinMaxMgr.AddListener(CallEvent.CALL_AD_SHOW, mType, mPlaceId, "", false, null, ready);
        if (ready) {
            onAdShowReady();
            showAd();
        }
    }
}
