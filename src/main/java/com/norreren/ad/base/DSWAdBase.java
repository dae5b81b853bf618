/*
 * Keeps a map of ad objects keyed "type_idx", built by creatorAd from the JSON section chosen in
 * setParaObject, and routes lifecycle calls, lookups and timed actions to them. Actions are posted
 * through the shared handler as Messages whose what is the ad type plus a base value per action
 * name, and they return through myHandleMessage. That method looks the object up by its map key
 * and calls initAd, loadAd, CheckStatus, OnAdShowFailed or setAdStatus. A show request for an
 * object that does not exist yet is parked in mFirstShowScene; once initNewObjEnd runs, parking
 * stops and at most one parked request is shown. init must run before any method that uses mAdMap.
 */
package com.norreren.ad.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.norreren.ad.DSWAdListener;
import com.norreren.ad.DSWAdsStatus;
import com.norreren.ad.DSWAdsType;
import com.norreren.ad.data.DSWAdInfo;
import com.norreren.ad.data.DSWAdParamUnit;
import com.norreren.ad.data.DSWAdRevenueData;
import com.norreren.ad.data.DSWAdSceneParam;
import com.norreren.util.debug.DSWDebug;

import java.util.HashMap;
import java.util.Map;

import app.params.CallEvent;
import app.params.ParamKeys;

import app.event.AnalyticsProvider;

import app.support.AppInfo;
import app.support.BundlePool;

import core.AdManager;

import app.tracking.AdRevenueTracker;

public class DSWAdBase extends DSWAdSimpleBase {
    /**
     * Set once by initNewObjEnd; from then on addFirstShowScene records nothing.
     */
    private boolean isNewObjEnd = false;
    protected boolean mIsDebug = false;
    protected String mTagName = "dsw_ad";
    protected boolean mIsLowEndDevice = false;
    protected boolean mIsAmazon = false;
    protected DSWAdListener mListener;
    protected Map<String, DSWAdInterface> mAdMap;
    /**
     * Map key to place id for show requests that arrived before their ad object existed. Only the
     * first place id per key is kept, and the map is null after initNewObjEnd.
     */
    protected Map<String, String> mFirstShowScene;

    /**
     * Shows the parked scene for mapKey only if the object now exists, its status is still Ad_None
     * and a scene was parked for that key. Returns true only when showAd was called.
     */
    private boolean checkFirstAdInterface(String mapKey) {
        if (null == mFirstShowScene) {
            return false;
        }

        DSWAdInterface adInterface = getAdObj(mapKey);
        if (null != adInterface && DSWAdsStatus.Ad_None == adInterface.mAdStatus && mFirstShowScene.containsKey(mapKey)) {
            adInterface.showAd(mFirstShowScene.get(mapKey));

            return true;
        }

        return false;
    }

    /**
     * Reports the failure through the listener of the base registered as "dsw_ad", not through
     * this instance's listener. It uses onVideoAdReward with the CALL_FAILED code as status.
     */
    public void OnFailed(int type, String placeId) {
        DSWAdBase adBase = AdManager.getAdBaseManager().getAdBase("dsw_ad");
        if(null != adBase && null != adBase.getListener()) {
            DSWAdInfo adInfo = DSWAdInfo.Create();
            adInfo.mType = type;
            adInfo.mStatus = CallEvent.CALL_FAILED.getCode();
            adInfo.mPlaceId = placeId;
            adBase.getListener().onVideoAdReward(adInfo);

            // The info object is recycled as soon as the listener returns, so the listener should
            // not hold on to it.
            DSWAdInfo.Recycle(adInfo);
        }
    }

    /**
     * Ignored after initNewObjEnd and for keys already parked, so the first place id asked for
     * wins.
     */
    protected void addFirstShowScene(String mapKey, String placeId) {
        if (!isNewObjEnd && null != mFirstShowScene && !mFirstShowScene.containsKey(mapKey)) {
            DSWDebug.LogD(mTagName, "AddFirstShowScene()=> ", mapKey, placeId);
            mFirstShowScene.put(mapKey, placeId);
        }
    }

    /**
     * If a native banner is not loaded but bottom banner 1 is, the native one is marked closed.
     * The bottom banner is then shown with the native banner's place id instead.
     */
    public void changeScene(DSWAdInterface adInterface) {
        if (null != adInterface && DSWAdsType.AT_Banner_Native == adInterface.mType
                && !adInterface.mIsLoaded) {
            DSWAdInterface bannerAd = getAdObj(DSWAdsType.AT_Banner_Bottom, 1);
            if (null != bannerAd && bannerAd.mIsLoaded) {
                adInterface.mAdStatus = DSWAdsStatus.Ad_Close;
                DSWDebug.LogW(mTagName, "ChangeScene()=> Banner_Native change Banner_Bottom");
                bannerAd.showAd(adInterface.mPlaceId);
            }
        }
    }

    /**
     * Passes "" so that no second unit list is read.
     */
    public <T extends DSWAdInterface> void creatorAd(String configKey, Class<T> cls, int type, DSWAdBase adBase) {
        creatorAd(configKey, "", cls, type, adBase);
    }

    /**
     * Creates one object per entry in configKey's AD_UNITS, indexed from 1. Two units of Type 3 give
     * keys "3_1" and "3_2". An existing key is overwritten. Any exception is logged and stops the
     * loop, but objects already added stay in the map.
     */
    public <T extends DSWAdInterface> void creatorAd(String configKey, String secondConfigKey, Class<T> cls, int type, DSWAdBase adBase) {
        try {
            if (null != mParaObject) {
                JSONObject adObject = mParaObject.getJSONObject(configKey);
                JSONArray secondUnits = null;
                JSONObject secondAdObject = null;
                // A null secondConfigKey throws here and is caught, so nothing is created. Pass "" to
                // mean no second list.
                if (!secondConfigKey.isEmpty()) {
                    secondAdObject = mParaObject.getJSONObject(secondConfigKey);
                    if (null != secondAdObject) {
                        secondUnits = secondAdObject.getJSONArray(ParamKeys.AD_UNITS);
                    }
                }
                if (null != adObject) {
                    JSONArray units = adObject.getJSONArray(ParamKeys.AD_UNITS);
                    for (int i = 0; i < units.size(); i++) {
                        DSWAdParamUnit adParamUnit = units.getObject(i, DSWAdParamUnit.class);
                        // Reflection needs a public constructor taking (Activity, DSWAdParamUnit,
                        // int) exactly. Integer.TYPE matches a primitive int parameter, not
                        // Integer.
                        DSWAdInterface adInterface = cls.getConstructor(new Class[]{Activity.class, DSWAdParamUnit.class, Integer.TYPE}).newInstance(new Object[]{getActivity(), adParamUnit, Integer.valueOf(type)});
                        adInterface.SetIdx(i + 1);
                        // AutoInit and LoadingTiming come from the config section, not from the
                        // unit, so every unit in the list gets the same values.
                        adInterface.AutoInit = adObject.getInteger(ParamKeys.AUTO_INIT);
                        if (null != adObject.getInteger(ParamKeys.LOADING_TIMING)) {
                            adInterface.mLoadingTiming = adObject.getInteger(ParamKeys.LOADING_TIMING);
                        }
                        adInterface.setAdBase(adBase);
                        String key = getAdKey(type, adInterface.mIdx);
                        adInterface.SetMapKey(key);
                        mAdMap.put(key, adInterface);
                        // The second list is paired by position. If it is shorter, later units
                        // keep mParamAd2 unset.
                        if (null != secondAdObject && null != secondUnits && i < secondUnits.size()) {
                            adInterface.mParamAd2 = secondUnits.getObject(i, DSWAdParamUnit.class);
                        }
                        DSWDebug.LogD(mTagName, "CreatorAd()=> ", DSWDebug.LogAdType(adInterface.mType), ": value:", adParamUnit.Value, ": otherValue:", adParamUnit.OtherValue);
                    }
                    return;
                }
                DSWDebug.LogW(mTagName, "CreatorAd()=> ", DSWDebug.LogAdType(type), " is not creator, param id is null");
                return;
            }
            DSWDebug.LogE(mTagName, new Exception("CreatorAd  mParaObject id is null"));
        } catch (Exception e) {
            DSWDebug.LogE(mTagName, e);
        }
    }

    public void enterForeground() {
    }

    /**
     * Example: type 3, idx 2 gives "3_2", the same form creatorAd stores under.
     */
    protected String getAdKey(int type, int idx) {
        return String.valueOf(type) + '_' + idx;
    }

    public Map<String, DSWAdInterface> getAdMap() {
        return this.mAdMap;
    }

    /**
     * Index-based lookup with fallback on; falling back always means index 1 of the other type.
     */
    public DSWAdInterface getAdObj(int type, int idx) {
        return getAdObj(type, idx, true);
    }

    /**
     * On a miss, the requested key is parked with placeId before falling back. The recursive call
     * can then also park the fallback key if that is missing too. Example: native banner 1 and
     * bottom banner 1 both missing, so both keys get the place id and null is returned.
     */
    protected DSWAdInterface getAdObj(int type, int idx, String placeId) {
        String mapKey = getAdKey(type, idx);
        DSWAdInterface adInterface = getAdObj(mapKey);
        if (null == adInterface) {
            addFirstShowScene(mapKey, placeId);
        }
        if (null == adInterface) {
            if (type == DSWAdsType.AT_Banner_Native) {
                adInterface = getAdObj(DSWAdsType.AT_Banner_Bottom, 1, placeId);
            } else if (type == DSWAdsType.AT_IntGraphic) {
                adInterface = getAdObj(DSWAdsType.AT_Interstitial, 1, placeId);
            }
        }
        return adInterface;
    }

    /**
     * Only four types have a fallback. Without withFallback a miss simply returns null.
     */
    protected DSWAdInterface getAdObj(int type, int idx, boolean withFallback) {
        DSWAdInterface adInterface = getAdObj(getAdKey(type, idx));
        if (null == adInterface && withFallback) {
            if (type == DSWAdsType.CollapsibleBanner) {
                DSWDebug.LogD(mTagName, "GetAdObj()=>", DSWDebug.LogAdType(type), " to Banner_Bottom");
                adInterface = getAdObj(DSWAdsType.AT_Banner_Bottom, 1);
            } else if (type == DSWAdsType.CollapsibleBannerTop) {
                DSWDebug.LogD(mTagName, "GetAdObj()=>", DSWDebug.LogAdType(type), " to Banner_Bottom");
                adInterface = getAdObj(DSWAdsType.AT_Banner_Top, 1);
            } else if (type == DSWAdsType.AT_Banner_Native) {
                DSWDebug.LogD(mTagName, "GetAdObj()=>", DSWDebug.LogAdType(type), " to Banner_Bottom");
                adInterface = getAdObj(DSWAdsType.AT_Banner_Bottom, 1);
            } else if (type == DSWAdsType.AT_IntGraphic) {
                DSWDebug.LogD(mTagName, "GetAdObj()=>", DSWDebug.LogAdType(type), " to Interstitial");
                adInterface = getAdObj(DSWAdsType.AT_Interstitial, 1);
            }
        }
        return adInterface;
    }

    /**
     * Returns null both when init has not created the map and when the key is absent.
     */
    protected DSWAdInterface getAdObj(String key) {
        if (null == this.mAdMap || !this.mAdMap.containsKey(key)) {
            return null;
        }
        return this.mAdMap.get(key);
    }

    protected String getAppId() {
        return this.mParaObject.getString("3f29312c43876cf9c1747bb89ecc385c");
    }

    protected String getAppKey() {
        return this.mParaObject.getString("a08e8c23752161cf725ccbff5b4d13f0");
    }

    /**
     * Returns "" instead of reading when no config section is set.
     */
    protected String getApplovinSdkKeyHere() {
        return null != this.mParaObject ? this.mParaObject.getString("f04531b334cbdadc6cbbc3458c36a343") : "";
    }

    public boolean getIsLowEndDevice() {
        return this.mIsLowEndDevice;
    }

    public DSWAdListener getListener() {
        return this.mListener;
    }

    /**
     * A null or unknown scene gives index 1; only the unknown case logs a warning.
     */
    public int getPlaceIdx(String scene) {
        if (null == scene) {
            return 1;
        }

        DSWAdSceneParam adSceneParam = AdManager.getSceneManager().getParamIdx(scene);
        if (null != adSceneParam) {
            return adSceneParam.Idx;
        } else {
            DSWDebug.LogW(mTagName, "GetPlaceIdx()=> DSWAdBase GetPlaceIdx scene id ", scene, " is null , return default 1");
            return 1;
        }
    }

    /**
     * An unknown scene gives "" and logs an error. A null scene is handed to the scene manager
     * unchecked.
     */
    public String getPlaceScene(String scene) {
        DSWAdSceneParam adSceneParam = AdManager.getSceneManager().getParamIdx(scene);
        if (null != adSceneParam) {
            return adSceneParam.Value;
        } else {
            DSWDebug.LogE(mTagName, "GetPlaceScene()=> scene id " + scene + " is null");
            return "";
        }
    }

    public String getTagName() {
        return this.mTagName;
    }

    // Base message "what" value for each action name; the ad type is added on top.
    protected int getWhatValue(String actionName) {
        switch (actionName) {
            case "023d60493a311e1094bd1c92e92df082":  {
                return 193000;
            }
            case "9d3a5acb6bfa0c80280d4b83e241ef60": {
                return 195000;
            }
            case "f6777718e121de678e8e4293880fff5d": {
                return 194000;
            }
            case "1c6de5e6a9c0640e60eaf4686092ccba": {
                return 191000;
            }
            case "75e172637d571483ac38ba49e4b64ac0":{
                return 192000;
            }
        }

        // Any other name gets 190000, so for type 3 an unknown action posts what 190003.
        return 190000;
    }

    @Override
    protected void init() {
        // Guarded so that repeat calls keep the existing maps and the objects already created.
        if (isInit) {
            return;
        }
        isInit = true;

        this.mAdMap = new HashMap<>();
        this.mFirstShowScene = new HashMap<>();
    }

    protected void init(Activity currentActivity, boolean isDebug) {

    }

    @Override
    protected void initActivity() {
        init();

        // Scene data is set up after the maps exist, every time initActivity runs.
        AdManager.getSceneManager().setAdSceneData();

        if (DSWDebug.IsDebug()) {
            DSWDebug.LogD(mTagName, "Init()=> admob id:", AppInfo.getMetaData("com.google.android.gms.ads.APPLICATION_ID"));
        }
    }

    protected void initAd(Activity activity) {
    }

    protected void initMain() {

    }

    /**
     * Order matters here. The flag stops further parking, key "8_1" is tried before "2_1", and
     * only one of them can be shown. Clearing and nulling the map afterwards makes
     * checkFirstAdInterface return false from then on.
     */
    protected void initNewObjEnd() {
        isNewObjEnd = true;
        if (!checkFirstAdInterface("8_1")) {
            checkFirstAdInterface("2_1");
        }

        if (null != mFirstShowScene) {
            mFirstShowScene.clear();
            mFirstShowScene = null;
        }
    }

    /**
     * Schedules initAd for each object: the action used here is the one myHandleMessage maps to
     * initAd.
     */
    protected void initSubSdK() {
        DSWDebug.LogD(this.mTagName, "InitSubSdK()=> Start the initial scene SDK.");
        for (Map.Entry<String, DSWAdInterface> entry : this.mAdMap.entrySet()) {
            String mapKey = entry.getKey();
            DSWAdInterface adInterface = entry.getValue();
            // With AutoInit 0, init is scheduled only if the scene manager holds a load request
            // for this key, and that request is removed so it fires once. Delay is in seconds, so
            // a Delay of 3 posts after 3000 ms.
            if (null != AdManager.getSceneManager().getLoadAdParam(mapKey) && 0 == adInterface.AutoInit) {
                sendMessageDelayed(mapKey, "1c6de5e6a9c0640e60eaf4686092ccba", adInterface.mType, ((long) adInterface.mParamAd.Delay) * 1000);
                AdManager.getSceneManager().deleLoadAdParam(mapKey);
            } else if (1 == adInterface.AutoInit) {
                sendMessageDelayed(mapKey, "1c6de5e6a9c0640e60eaf4686092ccba", adInterface.mType, ((long) adInterface.mParamAd.Delay) * 1000);
            }
        }
        // Marked as started right after posting, before any delayed init has run.
        AdManager.getStateManager().setStarted(true);
    }

    public boolean isAmazon() {
        return this.mIsAmazon;
    }

    public boolean isInterstitial() {
        return false;
    }

    public boolean isShowAds() {
        return false;
    }

    @Override
    public void myHandleMessage(Message msg) {
        Bundle bundle = msg.getData();
        if (null != bundle) {
            // what 8003 runs initMain without reading an action or map key.
            if (8003 == msg.what) {
                initMain();
            } else {
                String actionName = bundle.getString(ParamKeys.ACTION_NAME);
                DSWAdInterface adInterface = getAdObj(bundle.getString(ParamKeys.MAP_KEY));
                // A message whose map key no longer resolves, for example after onDestroy cleared
                // the map, is dropped, but its bundle is still recycled.
                if (null != adInterface && null != actionName) {
                    switch (actionName) {
                        case "023d60493a311e1094bd1c92e92df082": {
                            adInterface.setAdStatus(DSWAdsStatus.Ad_None);
                            break;
                        }
                        case "9d3a5acb6bfa0c80280d4b83e241ef60": {
                            adInterface.OnAdShowFailed();
                            break;
                        }
                        case "1c6de5e6a9c0640e60eaf4686092ccba": {
                            adInterface.initAd();
                            break;
                        }
                        case "75e172637d571483ac38ba49e4b64ac0": {
                            // A load arriving before the object finished init is logged as an
                            // error and not retried.
                            if (adInterface.mIsInit) {
                                adInterface.loadAd();
                            } else {
                                DSWDebug.LogE("dsw_ad", new Exception(adInterface.mMapKey + " Not initialized yet"));
                            }
                            break;
                        }
                        case "f6777718e121de678e8e4293880fff5d": {
                            adInterface.CheckStatus();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            // Bundles from sendMessageDelayed come from BundlePool and are returned here, so
            // handlers must not keep them past this call.
            BundlePool.recycle(bundle);
        }
    }

    @Override
    public void onDestroy() {
        // Each object is destroyed before the map is cleared, and only then does the parent tear
        // down.
        for (Map.Entry<String, DSWAdInterface> entity : this.mAdMap.entrySet()) {
            DSWAdInterface adInterface = entity.getValue();
            if (null != adInterface) {
                adInterface.onDestroy();
            }
        }
        this.mAdMap.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        for (Map.Entry<String, DSWAdInterface> entity : this.mAdMap.entrySet()) {
            DSWAdInterface adInterface = entity.getValue();
            if (null != adInterface) {
                adInterface.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        for (Map.Entry<String, DSWAdInterface> entity : this.mAdMap.entrySet()) {
            DSWAdInterface adInterface = entity.getValue();
            if (null != adInterface) {
                adInterface.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        for (Map.Entry<String, DSWAdInterface> entity : this.mAdMap.entrySet()) {
            DSWAdInterface adInterface = entity.getValue();
            if (null != adInterface) {
                adInterface.onStop();
            }
        }
    }

    /**
     * The what value depends only on action and type, not on the index. Removing therefore cancels
     * pending messages of that action for every object of the same type, for example both "3_1"
     * and "3_2".
     */
    public void removeMessages(String actionName, int type) {
        int what = type + getWhatValue(actionName);
        AdManager.getHandlerManager().removeMessage(what);
    }

    public void sendMessageDelayed(int what, long delayMillis) {
        AdManager.getHandlerManager().postMessage(what, delayMillis);
    }

    public void sendMessageDelayed(Bundle bundle, int type, long delayMillis) {
        if (null != bundle) {
            // A bundle without an action name is logged and not posted.
            Message msg = Message.obtain();
            String actionName = bundle.getString(ParamKeys.ACTION_NAME);
            if (null != actionName) {
                // Example: type 3 with the action that maps to loadAd gives 192000 + 3 = 192003.
                msg.what = type + getWhatValue(actionName);
                msg.setData(bundle);
                AdManager.getHandlerManager().postMessage(msg, delayMillis);
            } else {
                DSWDebug.LogE("dsw_ad", new Exception("SendMessageDelayed actionName is null"));
            }
        }
    }

    /**
     * Stores the map key and action so myHandleMessage can find the object again; the type is used
     * for the what value.
     */
    public void sendMessageDelayed(String mapKey, String actionName, int type, long delayMillis) {
        Bundle bundle = BundlePool.obtain();
        bundle.putString(ParamKeys.MAP_KEY, mapKey);
        bundle.putString(ParamKeys.ACTION_NAME, actionName);
        bundle.putInt("Type", type);
        sendMessageDelayed(bundle, type, delayMillis);
    }

    public void setListener(DSWAdListener listener) {
        this.mListener = listener;
    }

    /**
     * If no config is loaded, mParaObject keeps whatever it held before, and the null check below
     * logs only when that is null.
     */
    protected void setParaObject(String id) {
        if (null != AdManager.getConfigManager().getConfig()) {
            this.mParaObject = AdManager.getConfigManager().getConfig().getJSONObject(id);
        } else {
            DSWDebug.LogE(this.mTagName, "Init()=> para object is null");
        }

        if (null == this.mParaObject) {
            DSWDebug.LogE(this.mTagName, new Exception("set para object in null"));
        }
    }

    public void showAdInspector() {
    }

    /**
     * revenue and currency are passed alongside their micro forms as given; nothing here converts
     * one to the other.
     */
    protected void trackAdRevenue(String adPlatform, int type,
                                  String currency,
                                  String currencyMicro, double revenue,
                                  long revenue_micro, String adId, String network,
                                  String scene) {
        DSWAdRevenueData adRevenueData = DSWAdRevenueData.Create();
        adRevenueData.eventType = "AdRevenue";
        adRevenueData.adPlatform = adPlatform;
        adRevenueData.currency = currency;
        adRevenueData.currency_micro = currencyMicro;
        adRevenueData.revenue = revenue;
        adRevenueData.revenue_micro = revenue_micro;
        adRevenueData.adUnitId = adId;
        // Types not listed leave adFormat as DSWAdRevenueData.Create set it.
        if (type == DSWAdsType.AT_Banner_Bottom || type == DSWAdsType.AT_Banner_Top) {
            adRevenueData.adFormat = "Banner";
        } else if (type == DSWAdsType.AT_Interstitial) {
            adRevenueData.adFormat = "Interstitial";
        } else if (type == DSWAdsType.AT_RewardVideo) {
            adRevenueData.adFormat = "Rewarded";
        } else if (type == DSWAdsType.AT_Banner_Native || type == DSWAdsType.AT_Native) {
            adRevenueData.adFormat = "Native";
        } else if (type == DSWAdsType.AT_Splash) {
            adRevenueData.adFormat = "App Open";
        }
        // Logged before the place id and network are filled in, so the log line lacks those two
        // fields.
        DSWDebug.LogD(mTagName, "trackAdRevenue = ", DSWDebug.LogStr(adRevenueData));

        adRevenueData.mAdPlaceId = scene;
        adRevenueData.networkName = network;
        // Sent to the revenue tracker registered under "dsw_singular" only when one is registered;
        // the notification below is posted either way.
        AdRevenueTracker tracker = AdManager.getAdBaseManager().getRevenueTracker("dsw_singular");
        if (null != tracker)
        {
            tracker.trackRevenue(adRevenueData);
        }

        AdManager.getNotificationCenter().notifyWithData(AnalyticsProvider.OppoTrackMgr, "9a10900405921d2a68cfd9cc926fe534", adRevenueData);
        // Recycled after both consumers return, so neither should keep the object.
        adRevenueData.Recycle();
    }
}
