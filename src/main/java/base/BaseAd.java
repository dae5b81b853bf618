/*
 * Ties one ad object's load cycle to its SDK callbacks. tryLoadAd queues a load message through
 * mAdBase, onLoad marks it running, and onAdSdkLoaded or onAdSdkLoadFailed settles mIsLoaded,
 * mIsLoading and the failure streak that sets the next retry's delay. Shows are gated by checkCd
 * and checkNewUser, which both read the remote cd_time, and onAdShowReady stamps mShowTime to
 * start the next cooldown. mLoadPending stays set from tryLoadAd until onLoad clears it, so a load
 * that never calls onLoad blocks every later tryLoadAd.
 */
package base;

import android.app.Activity;

import com.norreren.ad.DSWAdManager;
import com.norreren.ad.DSWAdsStatus;
import com.norreren.ad.DSWAdsType;
import com.norreren.ad.base.DSWAdInterface;
import com.norreren.ad.data.DSWAdAnalytics;
import com.norreren.ad.data.DSWAdParamUnit;
import com.norreren.ad.data.DSWAdRemoteData;
import com.norreren.util.debug.DSWDebug;

import app.params.ParamKeys;
import app.support.PrefsUtil;
import app.support.StringUtil;
import app.support.TimeUtil;

import core.AdManager;

/**
 * The base of every ad unit: its load, show and close states, delayed reloads through the ad
 * base's handler, the cooldown and new-user gates of the remote data, and the reports of each SDK
 * event to DSWAdAnalytics as "type_action" (for example "int_loaded").
 */
public abstract class BaseAd extends DSWAdInterface {
    // The load action DSWAdBase routes to loadAd.
    private static final String LOAD_ACTION = "75e172637d571483ac38ba49e4b64ac0";

    /**
     * Set by onLoad and cleared when the SDK reports a load result; while it is true, tryLoadAd
     * and CheckStatus queue nothing.
     */
    protected boolean mIsLoading = false;
    /**
     * Stamped by onAdShowReady and compared with the cooldown in checkCd; it is 0 before any show.
     */
    public long mShowTime = 0;
    /**
     * Null until setAdRemoteData gets a non-null value; while null, checkCd passes and
     * checkNewUser returns false.
     */
    protected DSWAdRemoteData mRemoteData;
    /**
     * True from the moment tryLoadAd sends its message until onLoad runs.
     */
    private boolean mLoadPending = false;
    /**
     * Start point for the cost time reported with each load outcome.
     */
    private long mLoadStartTime = 0;
    /**
     * Consecutive failed loads; onAdSdkLoaded resets it, and it sets the backoff for a zero-delay
     * tryLoadAd.
     */
    private int mFailCount = 0;
    /**
     * Cached by getAdUnitId on first use.
     */
    private String mAdUnitId;

    public BaseAd(Activity act, DSWAdParamUnit param, int type) {
        super(act, param, type);
    }

    /**
     * Types shown as a view on the game screen; the rest cover the screen until closed.
     */
    private boolean isFullScreen() {
        switch (mType) {
            case DSWAdsType.AT_Banner_Top:
            case DSWAdsType.AT_Banner_Bottom:
            case DSWAdsType.AT_Native:
            case DSWAdsType.AT_Banner_Native:
            case DSWAdsType.AT_Banner_Native_Top:
            case DSWAdsType.CollapsibleBanner:
            case DSWAdsType.CollapsibleBannerTop:
                return false;
        }
        // Any type not listed above counts as full screen, so closing it clears the loaded flag.
        return true;
    }

    /**
     * The event name is the type's name joined to the action with an underscore; -1 marks an eCPM
     * or cost time that does not apply.
     */
    private void report(String action, String errorCode, String errorMessage, String network, double ecpm, long costTime) {
        DSWAdAnalytics.Analytics(DSWAdManager.getAdTypeName(mType) + "_" + action, errorCode, errorMessage, network, mPlaceId, ecpm, costTime);
    }

    /**
     * The unit id this user's ad object is built with: the test id while debug is on and one is
     * set, else the unit's value.
     */
    protected void resolveAdUnitId() {
        mAdUnitId = DSWDebug.IsDebug() && !StringUtil.isNullOrEmpty(mParamAd.TestValue) ? mParamAd.TestValue : mParamAd.Value;
    }

    protected String getAdUnitId() {
        // Resolved once; later changes to the debug flag or TestValue leave the cached id as it is
        // unless resolveAdUnitId runs again.
        if (null == mAdUnitId) {
            resolveAdUnitId();
        }
        return mAdUnitId;
    }

    /**
     * Delay in seconds, as the unit config's Delay gives it.
     */
    protected void tryLoadAd(double delaySeconds) {
        // Example: 1.5 s becomes 1500 ms. The cast drops fractions of a millisecond, so 0.0004 s
        // becomes 0 and takes the retry backoff path, while -0.5 s becomes -500 and loads at once.
        tryLoadAd((long) (delaySeconds * 1000));
    }

    /**
     * Queues one loadAd through the ad base's handler. A positive delay is in milliseconds, a
     * negative one loads at once, and 0 is a retry after a failure: 1 s, doubled with each failed
     * load in a row up to 64 s. Nothing is queued before initAd, or while a load is queued or under way.
     */
    protected void tryLoadAd(long delayMillis) {
        // A refused call is dropped, not deferred, so its delay is lost while another load is
        // queued or running.
        if (!mIsInit || mLoadPending || mIsLoading || null == mAdBase) {
            return;
        }
        long delay = delayMillis;
        if (0 == delayMillis) {
            // Backoff: a fail count of 0 gives 1000 ms and 3 gives 8000 ms. Any count of 6 or more
            // stays at 64000 ms, because the shift is capped at 6.
            delay = 1000L << Math.min(mFailCount, 6);
        } else if (delayMillis < 0) {
            delay = 0;
        }
        // Set before sending, so a second call made before the message runs returns early.
        mLoadPending = true;
        DSWDebug.LogD("dsw_ad", DSWDebug.LogAdType(mType), " tryLoadAd in ", delay, " ms");
        // The message carries mMapKey and the type so DSWAdBase can route it back to this object.
        mAdBase.sendMessageDelayed(mMapKey, LOAD_ACTION, mType, delay);
    }

    /**
     * The shown state: true while the unit is on screen.
     */
    protected boolean isShowing() {
        return DSWAdsStatus.Ad_Show == mAdStatus;
    }

    /**
     * True once the remote cd_time (seconds) has passed since the last show, or without one.
     */
    protected boolean checkCd() {
        // A missing or non-positive cd_time means there is no cooldown.
        if (null == mRemoteData || mRemoteData.mcdTime <= 0) {
            return true;
        }
        // Example: a cd_time of 30 needs 30000 ms to have passed since mShowTime.
        return TimeUtil.now() - mShowTime >= mRemoteData.mcdTime * 1000;
    }

    /**
     * A new user is one whose time in the game (ParamKeys.ELAPSED_TIME, ms) is still below one
     * remote cd_time; they see no such ad yet.
     */
    protected boolean checkNewUser() {
        // Without a positive cd_time, no user counts as new, so nothing is held back.
        if (null == mRemoteData || mRemoteData.mcdTime <= 0) {
            return false;
        }
        // Example: a cd_time of 60 keeps the ad back until the stored elapsed time reaches 60000
        // ms.
        return PrefsUtil.getLong(ParamKeys.ELAPSED_TIME) < mRemoteData.mcdTime * 1000;
    }

    /**
     * An object that AutoInit left waiting starts on first use once the SDK has started. isLoad
     * (the game asked to load it) also loads a started object that holds no ad.
     */
    @Override
    public void onInitLoad(boolean isLoad) {
        if (!mIsInit) {
            // An object still waiting stays uninitialized until the SDK reports started. On this
            // path isLoad is not used, so this call queues no load itself.
            if (AdManager.getStateManager().isStarted()) {
                initAd();
            }
        } else if (isLoad && !mIsLoaded) {
            // -1 loads at once and skips the backoff.
            tryLoadAd(-1L);
        }
    }

    protected void onInitLoad() {
        onInitLoad(false);
    }

    /**
     * The remote preload value becomes the loading timing (1: reload on display).
     */
    @Override
    public void setAdRemoteData(DSWAdRemoteData data) {
        // A null update keeps the previous remote data and loading timing.
        if (null != data) {
            mRemoteData = data;
            mLoadingTiming = data.mPreload;
        }
    }

    /**
     * An object that is neither loaded nor loading starts a load.
     */
    @Override
    public void CheckStatus() {
        if (mIsInit && !mIsLoaded && !mIsLoading) {
            tryLoadAd(-1L);
        }
    }

    /**
     * A show that did not happen: reported, the listener hears CALL_FAILED, and a new ad loads.
     */
    @Override
    public void OnAdShowFailed() {
        // The shown state and loaded flag are cleared before the listener hears of the failure.
        onSdkImpressionFailed("", "", "show failed");
        if (null != mAdBase) {
            mAdBase.OnFailed(mType, mPlaceId);
        }
        // 0 asks for the backoff delay from the current failure streak; a show failure does not
        // lengthen that streak.
        tryLoadAd(0L);
    }

    protected void onLoad() {
        // Clearing pending and setting loading together keep tryLoadAd blocked until the SDK
        // answers with a load result.
        mLoadPending = false;
        mIsLoading = true;
    }

    protected void onLoadBefore() {
        mLoadStartTime = TimeUtil.now();
        report("load", "", "", "", -1, -1);
    }

    protected void onAdShow() {
        report("show", "", "", "", -1, -1);
    }

    /**
     * The show goes ahead: the show time starts the cooldown, and the place id's show count and
     * time are noted for the remote config's caps.
     */
    protected void onAdShowReady() {
        mShowTime = TimeUtil.now();
        AdManager.getAdController().noteAdData(mType, mPlaceId);
        report("show_ready", "", "", "", -1, -1);
    }

    protected void onAdClose() {
        report("close", "", "", "", -1, -1);
    }

    protected void onAdSdkLoaded(String network) {
        mIsLoaded = true;
        mIsLoading = false;
        // Resets the streak, so the next failure's retry waits 1 s again.
        mFailCount = 0;
        report("loaded", "", "", network, -1, TimeUtil.now() - mLoadStartTime);
    }

    protected void onAdSdkLoadFailed(String errorCode, String errorMessage) {
        mIsLoaded = false;
        mIsLoading = false;
        // Each failure in a row doubles the next zero-delay retry, up to 64 s.
        mFailCount++;
        report("load_failed", errorCode, errorMessage, "", -1, TimeUtil.now() - mLoadStartTime);
    }

    protected void onAdSdkImpression(String network, double ecpm) {
        report("impression", "", "", network, ecpm, -1);
    }

    protected void onSdkImpressionFailed(String network, String errorCode, String errorMessage) {
        // Leaves the object neither shown nor loaded, so CheckStatus will start a new load.
        mAdStatus = DSWAdsStatus.Ad_None;
        mIsLoaded = false;
        report("show_failed", errorCode, errorMessage, network, -1, -1);
    }

    protected void onAdSdkClick(String network) {
        report("click", "", "", network, -1, -1);
    }

    protected void onAdSdkRewarded(String network) {
        report("rewarded", "", "", network, -1, -1);
    }

    protected void onAdSdkRevenue(String network, double revenue) {
        report("revenue", "", "", network, revenue, -1);
    }

    protected void onAdSdkClose(String network) {
        onAdSdkClose(network, false);
    }

    /**
     * A full-screen ad that closes has been used up. A view ad's state is its own closeAd's.
     */
    protected void onAdSdkClose(String network, boolean rewarded) {
        if (isFullScreen()) {
            mAdStatus = DSWAdsStatus.Ad_Close;
            mIsLoaded = false;
        }
        // The close is reported for every type, whether or not its state changed.
        report(rewarded ? "close_rewarded" : "close", "", "", network, -1, -1);
    }
}
