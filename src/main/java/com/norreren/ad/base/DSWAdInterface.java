/*
 * Holds the state that DSWAdBase and subclasses share for one ad object: its key, type, index,
 * params, status, init and loaded flags, and the owning DSWAdBase that messages go through.
 * Subclasses supply init, load, show, readiness and the remote-data and status hooks, while the
 * close and lifecycle methods do nothing here. BaseAd queues no load until setAdBase has run,
 * because its load messages go through mAdBase under mMapKey.
 */
package com.norreren.ad.base;

import android.app.Activity;

import com.norreren.ad.DSWAdsStatus;
import com.norreren.ad.data.DSWAdParam;
import com.norreren.ad.data.DSWAdParamUnit;
import com.norreren.ad.data.DSWAdRemoteData;

/**
 * One ad object of a provider, kept by DSWAdBase under its "Type_idx" key. DSWAdBase and
 * DSWAdManager read and set its fields directly; the handler messages DSWAdBase routes land on
 * initAd, loadAd, CheckStatus, OnAdShowFailed and setAdStatus.
 */
public abstract class DSWAdInterface {
    public Activity mActivity;
    public int mType;
    public int mIdx = 1;
    public String mMapKey;
    public String mPlaceId;
    public DSWAdParamUnit mParamAd;
    public DSWAdParamUnit mParamAd2;
    /**
     * 1 starts the object with the SDK, 0 only when the game asked to load it first.
     */
    public int AutoInit;
    /**
     * 0 reloads when the ad is closed, 1 as soon as it is displayed.
     */
    public int mLoadingTiming = 0;
    /**
     * Starts at Ad_None; BaseAd moves it to Ad_Close when a full-screen ad closes and back to
     * Ad_None when a show fails.
     */
    public DSWAdsStatus mAdStatus = DSWAdsStatus.Ad_None;
    public boolean mIsInit = false;
    public boolean mIsLoaded = false;
    protected DSWAdBase mAdBase;

    public DSWAdInterface(Activity act, DSWAdParamUnit param, int type) {
        mActivity = act;
        mParamAd = param;
        mType = type;
    }

    public void SetIdx(int idx) {
        mIdx = idx;
    }

    public void SetMapKey(String key) {
        mMapKey = key;
    }

    public void setAdBase(DSWAdBase adBase) {
        mAdBase = adBase;
    }

    public void setAdStatus(DSWAdsStatus status) {
        mAdStatus = status;
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract void showAd(String placeId);

    public abstract boolean isReady(int level, String placeId);

    public boolean isReady() {
        // Asks at level 1 with the object's own place id.
        return isReady(1, mPlaceId);
    }

    /**
     * A config show (position and size) is a show of its place id unless the object uses them.
     */
    public void showAd(DSWAdParam param) {
        showAd(param.mCpPlaceId);
    }

    protected void showAd() {
    }

    public void closeAd() {
    }

    public abstract void onInitLoad(boolean isLoad);

    public abstract void setAdRemoteData(DSWAdRemoteData data);

    public abstract void CheckStatus();

    public abstract void OnAdShowFailed();

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
