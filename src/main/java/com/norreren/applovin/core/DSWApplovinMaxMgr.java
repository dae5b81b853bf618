/*
 * Connects a generic ad layer to the AppLovin MAX SDK through a singleton that is created on first
 * use and registers itself with AdManager under "dsw_ad". Initialization runs a one-time setup of
 * the activity, parameters and per-format ad objects. It then submits SDK startup to a thread
 * pool, where consent flags are applied before the SDK initializes, and sub-SDKs start in its
 * callback. Load, check, show and close requests look up an ad object by type and place index and
 * hand the work to it. SDK events return through the static AddListener overloads, which wrap each
 * event in a DSWAdInfo and pass revenue on to the tracker modules that are registered.
 */
package com.norreren.applovin.core;

import android.content.Context;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.norreren.ad.DSWAdAdapter;
import com.norreren.ad.DSWAdListener;
import com.norreren.ad.base.DSWAdBase;
import com.norreren.ad.base.DSWAdInterface;
import com.norreren.ad.data.DSWAdAnalytics;
import com.norreren.ad.data.DSWAdInfo;
import com.norreren.ad.data.DSWAdParam;
import com.norreren.ad.data.DSWAdRevenueData;
import com.norreren.applovin.core.ad.DSWAdBanner;
import com.norreren.applovin.core.ad.DSWAdInterstitial;
import com.norreren.applovin.core.ad.DSWAdNative;
import com.norreren.applovin.core.ad.DSWAdNativeBanner;
import com.norreren.applovin.core.ad.DSWAdReward;
import com.norreren.applovin.core.ad.DSWAdSplash;
import com.norreren.base.GoogleCmpChecker;
import com.norreren.pool.thread.DSWThreadPool;
import com.norreren.util.debug.DSWDebug;
import com.taurusx.tax.api.TaurusXAds;

import app.tracking.AdRevenueTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

import app.params.CallEvent;

import app.support.AppInfo;
import app.support.ReflectUtil;
import app.support.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import core.AdManager;

public class DSWApplovinMaxMgr extends DSWAdBase {
    /**
     * The one shared manager, set on the first getInstance call and never cleared in this class.
     */
    private static DSWApplovinMaxMgr instance;
    /**
     * Assigned only in initAppLovinSdk from a reflective lookup, so it is null before that runs
     * and stays null if the lookup returns nothing.
     */
    protected DSWAdAdapter adapter;
    /**
     * Guards the one-time setup block in initMgr, so repeated Init calls rerun only the SDK
     * startup part.
     */
    boolean initialized = false;

    @Keep
    private DSWApplovinMaxMgr() {
        // Private, so instances come only from getInstance, which also registers the manager with
        // AdManager.
        logVersionName("dsw_max", "com.norreren.applovin.core.BuildConfig");
    }

    /**
     * The shorter overloads pass defaults down the chain: no eCPM, then no reward notification and
     * no MaxAd, then ready set to false.
     */
    public static void AddListener(CallEvent call, int type, String placeId) {
        AddListener(call, type, placeId, null);
    }

    public static void AddListener(CallEvent call, int type, String placeId, String ecpm) {
        AddListener(call, type, placeId, ecpm, false, null);
    }

    public static void AddListener(CallEvent call, int type, String placeId, String ecpm,
            boolean notifyVideoAdReward, MaxAd ad) {
        AddListener(call, type, placeId, ecpm, notifyVideoAdReward, ad, false);
    }

    /**
     * Does nothing when no listener is set. Revenue events go to the revenue handler, the
     * listener, the attribution trackers and the Pangle tracker. Impressions go only to
     * onAdImpressionListen. Every other event goes to onAdStatusListen, with onVideoAdReward first
     * when notifyVideoAdReward is true. For CALL_Revenue, ad must be non-null.
     */
    public static void AddListener(CallEvent call, int type, String placeId, String ecpm,
            boolean notifyVideoAdReward, MaxAd ad, boolean ready) {
        DSWAdListener listener = getInstance().getListener();
        if (listener != null) {
            // The info goes back through DSWAdInfo.Recycle after every callback has run, so
            // listeners should copy what they need instead of keeping the reference.
            DSWAdInfo info = DSWAdInfo.Create();
            info.mType = type;
            info.mStatus = call.getCode();
            info.mPlaceId = placeId;
            info.mAdPlatform = "AppLovin";
            info.mIsReady = ready;
            if (call == CallEvent.CALL_Revenue) {
                info.mNetWorkId = ad.getNetworkName();
                info.mRevenue = ad.getRevenue();
                info.mFormat = ad.getFormat().getLabel();

                // The global revenue handler, when present, gets the info before the listener's
                // onAdRevenueListen.
                if (AdManager.getRevenueHandler() !=null){
                    AdManager.getRevenueHandler().onRevenue(info);
                }
                listener.onAdRevenueListen(info);
                AdRevenueTracker trackerSingular = (AdRevenueTracker) AdManager.getInstance().getModule("dsw_singular");
                AdRevenueTracker trackerAdjust = (AdRevenueTracker) AdManager.getInstance().getModule("dsw_adjust");
                AdRevenueTracker trackerAppsFlyer = (AdRevenueTracker) AdManager.getInstance().getModule("dsw_appsflyer");

                // Forward ad revenue to the attribution trackers
                if (trackerSingular != null || trackerAdjust != null || trackerAppsFlyer != null) {
                    // One data object is shared by all registered trackers and recycled only after
                    // the last trackAdRevenue call.
                    DSWAdRevenueData data = DSWAdRevenueData.Create();
                    data.eventType = "AdRevenue";
                    data.adPlatform = "AppLovin";
                    data.currency = "USD";
                    data.revenue = ad.getRevenue();
                    data.adType = ad.getFormat().getLabel();
                    data.adUnitId = ad.getAdUnitId();
                    data.networkName = ad.getNetworkName();

                    if (trackerSingular != null) {
                        trackerSingular.trackAdRevenue(data);
                    }
                    if (trackerAdjust != null) {
                        trackerAdjust.trackAdRevenue(data);
                    }
                    if (trackerAppsFlyer != null) {
                        trackerAppsFlyer.trackAdRevenue(data);
                    }
                    data.Recycle();
                }
                // Called whether or not any attribution tracker exists; trackPangleRevenue returns
                // early by itself when its module is missing.
                getInstance().trackPangleRevenue(ad);
            } else if (call == CallEvent.CALL_AD_IMPRESSION) {
                listener.onAdImpressionListen(info);
            } else {
                // A null or empty eCPM leaves the info's existing ecpm value in place instead of
                // overwriting it.
                if (!StringUtil.isNullOrEmpty(ecpm)) {
                    info.ecpm = ecpm;
                }

                if (notifyVideoAdReward) {
                    listener.onVideoAdReward(info);
                }
                listener.onAdStatusListen(info);
            }

            DSWDebug.LogD(getInstance().mTagName, "add listener=", DSWDebug.LogStr(info));
            DSWAdInfo.Recycle(info);
        }
    }

    @Keep
    public static void Init() {
        // Both Init() and Init(listener) pass isFirst as true, so every such call starts SDK
        // startup again through initSdk, even after setup has already run.
        Init(true);
    }

    @Keep
    public static void Init(DSWAdListener listener) {
        // The listener is set before Init so that initStartSdk and initSdkFinish can reach it.
        SetListener(listener);
        Init(true);
    }

    @Keep
    public static void Init(boolean isFirst) {
        getInstance().initMgr(isFirst);
    }

    @Keep
    public static void InitAmazon() {
        // Set before Init runs, so the flag is already true during the setup that Init triggers.
        getInstance().mIsAmazon = true;
        Init(true);
    }

    @Keep
    public static void SetListener(DSWAdListener listener) {
        getInstance().setListener(listener);
    }

    private void doNothing() {
    }

    public static DSWApplovinMaxMgr getInstance() {
        if (instance == null) {
            // The instance is stored before init() and adapter registration, so any getInstance
            // call made during them returns this same object instead of creating a second one.
            instance = new DSWApplovinMaxMgr();
            instance.init();
            instance.mTagName = "dsw_max";
            AdManager.getInstance().addAdapters("dsw_ad", instance);
        }
        return instance;
    }

    private void createAdObjs() {
        DSWDebug.LogD(mTagName, "init new obj");

        // open
        creatorAd("09e62ac089f65f91b12de3fa245e4d23", DSWAdSplash.class, 7, this);

        // Banner
        creatorAd("e9057a8cbb4cc54efa8a627d0bc5808b", "c1e1fb8fd32e532b7b02035a8b8ce715", DSWAdBanner.class, 2, this);
        creatorAd("a5fe4742a2deb927a9b46d8c1d57375f", "a3ab07b21b2f02097d5bab193d4e70ba", DSWAdBanner.class, 1, this);
        creatorAd("ebc7e261dcbfe189ece78829d781c356", DSWAdNativeBanner.class, 8, this);
        creatorAd("e53ab7509af45b170a01d45abda45f26", DSWAdNativeBanner.class, 9, this);

        // inter
        creatorAd("01ac5282618fa89ad4ccd5f988d0b0a4", "9dd5ed452ef133fac6b036f86bd5657d", DSWAdInterstitial.class, 3,
                this);
        creatorAd("a9b27425cfd204cb4c58714c2fd39415", DSWAdInterstitial.class, 14,
                this);

        // reward
        creatorAd("0c6324134bd222471cadb50e3e249fb0", "c4272e7b8f89ec2158915ade02f31360", DSWAdReward.class, 4, this);

        // Native
        creatorAd("f2415fab56b0b8edd5fa117d80011200", DSWAdNative.class, 5, this);

        // Runs only after every ad object above has been registered.
        initNewObjEnd();
    }

    private void initAppLovinSdk() {
        if (getListener() != null) {
            getListener().initStartSdk();
        }

        // Consent comes from the dsw_google_cmp module. A missing module is treated like no
        // consent: the AppLovin privacy flags are left unchanged and only the reflective consent
        // call receives false.
        GoogleCmpChecker cmpChecker = (GoogleCmpChecker) AdManager.getInstance().getModule("dsw_google_cmp");
        if (cmpChecker != null && cmpChecker.hasConsent()) {
            AppLovinPrivacySettings.setHasUserConsent(true);// 已同意
            AppLovinPrivacySettings.setDoNotSell(false);// 可以开启
            setColumbusConsent(true, DSWDebug.IsDebug(DSWDebug.debugMode));
        } else {
            setColumbusConsent(false, DSWDebug.IsDebug(DSWDebug.debugMode));
        }

        // The SDK key is read from mParaObject, which initMgr fills through setParaObject before
        // initSdk submits this work.
        DSWAdAnalytics.AnaInit();
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder(mParaObject.getString("f04531b334cbdadc6cbbc3458c36a343"))
                .setMediationProvider("max")
                .setSegmentCollection(MaxSegmentCollection.builder()
                        .addSegment(new MaxSegment(849, Arrays.asList(1, 3))).build())
                .build();

        // Analytics success, the listener's initSdkFinish and initSubSdK all run inside this
        // callback, so sub-SDKs start only after the SDK reports ready; the code after this call
        // does not wait for it.
        AppLovinSdk.getInstance(getActivity()).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                DSWAdAnalytics.AnaInitSuccess();
                if (getListener() != null) {
                    getListener().initSdkFinish();
                }
                initSubSdK();
            }
        });

        // If the reflective lookup returns null, the Amazon bridge is simply not initialized and
        // the rest of startup goes on.
        adapter = (DSWAdAdapter) ReflectUtil.getInstance("com.norreren.applovin.core.amazon.ApplovinAmazon", "getInstance");
        if (adapter != null) {
            adapter.init(mParaObject.getString("96ef192402b81f293ec0e3c993d9efe7"));
        }

        initTaurusXAds();
    }

    private void initTaurusXAds() {
        try {
            final String id = mParaObject.getString("7e51062d0f2bac69792f54acb81a34c5");
            // Skipped when the id is null or empty. Reflection failures below are logged and
            // swallowed, so a failure here does not stop startup.
            if (!StringUtil.isNullOrEmpty(id)) {
                TaurusXAds.class.getMethod("init", Context.class, String.class).invoke(null, getActivity(), id);// 网络初始化
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            DSWDebug.LogW(mTagName, "initTaurusXAds error :", e.getLocalizedMessage());
        }
    }

    /**
     * Because the class is loaded by name, these switches take effect only when that SDK is on the
     * classpath; otherwise the ClassNotFoundException is logged.
     */
    private void setColumbusConsent(boolean hasConsent, boolean isDebug) {
        try {
            Class<?> clazz = Class.forName("com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk");
            // getMethod needs the exact parameter types: the consent setter takes a boxed Boolean,
            // while the debug setter takes a primitive boolean.
            Method consent = clazz.getMethod("setGDPRConsent", Boolean.class);
            Method debug = clazz.getMethod("setDebugOn", boolean.class);// testmode debuglog
            consent.invoke(null, hasConsent);
            debug.invoke(null, isDebug);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            DSWDebug.LogW(mTagName, "setColumbus error :", e.getLocalizedMessage());
        }
    }

    /**
     * Logs the MAX waterfall for a failed load, in debug mode only; it returns quietly outside
     * debug or when the error has no waterfall.
     */
    public void logAdLoadFailure(final MaxError error, final int type) {
        if (!DSWDebug.IsDebug())
            return;
        final MaxAdWaterfallInfo waterfall = error.getWaterfall();
        if (waterfall == null)
            return;
        DSWDebug.LogW(mTagName, DSWDebug.LogAdType(type), " onAdLoadFailed: Waterfall Name: ", waterfall.getName(),
                " and Test Name: ", waterfall.getTestName());
        DSWDebug.LogW(mTagName, DSWDebug.LogAdType(type), " onAdLoadFailed: Waterfall latency was: ",
                DSWDebug.LogStr(waterfall.getLatencyMillis()), " milliseconds");
        // One log line per mediated network response, with its latency, credentials and error.
        for (final MaxNetworkResponseInfo netWorkResponse : waterfall.getNetworkResponses()) {
            DSWDebug.LogW(mTagName, DSWDebug.LogAdType(type), " onAdLoadFailed: Network -> ",
                    DSWDebug.LogStr(netWorkResponse.getMediatedNetwork()),
                    "\n...latency: ", DSWDebug.LogStr(netWorkResponse.getLatencyMillis()),
                    "\n...credentials: ", DSWDebug.LogStr(netWorkResponse.getCredentials()),
                    " milliseconds",
                    "\n...error: ", DSWDebug.LogStr(netWorkResponse.getError()));
        }
    }

    @Override
    public boolean checkAD(int type, String placeId) {
        DSWDebug.LogD(mTagName, DSWDebug.LogAdType(type), " check Ad");
        // Plain checks always use place index 1, so the placeId argument has no effect on which
        // object is checked.
        DSWAdInterface ad = getAdObj(type, 1);
        if (ad != null) {
            return ad.isReady();
        } else {
            DSWDebug.LogD(mTagName, DSWDebug.LogAdType(type), " close ad obj is null");
        }
        return false;
    }

    @Override
    public boolean checkConfigAd(DSWAdParam para) {
        // Config variants turn the caller's place id into an index through getPlaceIdx instead of
        // using the fixed index 1.
        DSWAdInterface ad = getAdObj(para.mType, getPlaceIdx(para.mCpPlaceId));
        if (ad != null) {
            return ad.isReady();
        } else {
            DSWDebug.LogD(mTagName, DSWDebug.LogAdType(para.mType), " check config ad obj is null");
        }
        return false;
    }

    @Override
    public void closeAd(int type) {
        DSWDebug.LogD(mTagName, DSWDebug.LogAdType(type), " close Ad ");
        DSWAdInterface ad = getAdObj(type, 1);
        if (ad != null) {
            ad.closeAd();
        } else {
            DSWDebug.LogD(mTagName, DSWDebug.LogAdType(type), " close Ad obj is null");
        }
    }

    @Override
    public void closeConfigAd(DSWAdParam para) {
        DSWAdInterface ad = getAdObj(para.mType, getPlaceIdx(para.mCpPlaceId));
        if (ad != null) {
            ad.closeAd();
        } else {
            DSWDebug.LogD(mTagName, DSWDebug.LogAdType(para.mType), " close config ad obj is null");
        }
    }

    public DSWAdAdapter getAdapter() {
        return adapter;
    }

    public void initMgr(boolean isFirst) {
        // The setup block runs once for the life of the singleton. isFirst only controls SDK
        // startup, so Init(false) can do setup but never starts the SDK.
        if (!this.initialized) {
            this.initialized = true;
            initActivity();
            DSWAdAnalytics.SetPlatform("max");
            // Must come before initSdk, because the worker thread reads its keys from mParaObject.
            setParaObject("22be391bf4d898d4eb990fd021432e40");
            createAdObjs();
        }
        if (isFirst) {
            initSdk();

            if (DSWDebug.IsDebug()) {
                // In debug mode the advertising id is fetched and the result is thrown away.
                AppInfo.getAdvertisingId();
            }
        }
    }

    @Override
    protected void initSdk() {
        if (DSWDebug.IsAdLog()) {
            // Set on the calling thread before the worker is submitted, so verbose logging is
            // already on when initialization begins.
            AppLovinSdk.getInstance(getActivity()).getSettings().setVerboseLogging(true);
        }

        // All of SDK startup, including consent and initialize, runs on a pool thread, so initSdk
        // returns before the SDK is ready.
        DSWThreadPool.Submit("applovin sdk init", () -> initAppLovinSdk());
        doNothing();
    }

    @Override
    protected void initSubSdK() {
        super.initSubSdK();
    }

    protected void trackPangleRevenue(final MaxAd ad) {

        AdRevenueTracker pangleTracker = (AdRevenueTracker) AdManager.getInstance().getModule("dsw_pangle_track");
        // Tracking is skipped when either the ad or the dsw_pangle_track module is null; the
        // module lookup happens before the ad is checked.
        if (ad == null || pangleTracker == null)
            return;

        final JSONObject extInfo = new JSONObject();
        try {
            // Each revenue event gets a new random UUID as its event_id.
            extInfo.put("event_id", UUID.randomUUID());
            extInfo.put("revenue", ad.getRevenue());
            // The country code comes from the SDK configuration, which is filled once
            // initialization has finished.
            extInfo.put("country_code", AppLovinSdk.getInstance(getActivity()).getConfiguration().getCountryCode());
            extInfo.put("network_name", ad.getNetworkName());
            extInfo.put("ad_unit_id", ad.getAdUnitId());
            extInfo.put("ad_format", ad.getFormat().toString());
            extInfo.put("placement", ad.getPlacement());
            extInfo.put("network_placement", ad.getNetworkPlacement());
            extInfo.put("device_ad_mediation_platform", "applovin_max_sdk");

            DSWDebug.LogD(mTagName, "AdRevenue", DSWDebug.LogStr(extInfo));
            pangleTracker.trackEvent("AdRevenue", extInfo);
        } catch (JSONException e) {
            DSWDebug.LogE(mTagName, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadAD(int type, String placeId) {
        DSWDebug.LogD(mTagName, DSWDebug.LogAdType(type), " onLoad ad ", placeId);
        // A plain load uses index 1 and loadAd, while onLoadConfigAd uses the mapped index and
        // onInitLoad(true).
        DSWAdInterface ad = getAdObj(type, 1);
        if (ad != null) {
            ad.loadAd();
        } else {
            DSWDebug.LogD(mTagName, DSWDebug.LogAdType(type), " close ad obj is null");
        }
    }

    @Override
    public void onLoadConfigAd(DSWAdParam para) {
        DSWAdInterface ad = getAdObj(para.mType, getPlaceIdx(para.mCpPlaceId));
        if (ad != null) {
            ad.onInitLoad(true);
        } else {
            DSWDebug.LogD(mTagName, DSWDebug.LogAdType(para.mType), " init config ad obj is null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showAd(int type, String placeId) {
        DSWDebug.LogD(mTagName, DSWDebug.LogAdType(type), " showAd Ad ", placeId);
        // Unlike the other plain calls, showAd passes placeId into the lookup as well as into the
        // show call.
        DSWAdInterface ad = getAdObj(type, 1, placeId);
        if (ad != null) {
            ad.showAd(placeId);
        } else {
            DSWDebug.LogD(mTagName, DSWDebug.LogAdType(type), " showAd Ad obj is null");
        }
    }

    @Override
    public void showAdInspector() {
        // The mediation debugger is opened on the UI thread; if there is no activity, the request
        // is dropped without any log.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinSdk.getInstance(getActivity()).showMediationDebugger();
                }
            });
        }
    }

    @Override
    public void showConfigAd(DSWAdParam para) {
        DSWDebug.LogD(mTagName, DSWDebug.LogAdType(para.mType), " show config ad placeId=", para.mCpPlaceId);

        DSWAdInterface ad = getAdObj(para.mType, getPlaceIdx(para.mCpPlaceId));
        if (ad != null) {
            // The object found may have a different type than the one requested; that case is only
            // logged, and the ad is still shown.
            if (para.mType != ad.mType)
                DSWDebug.LogD(mTagName, DSWDebug.LogAdType(ad.mType), " show config ad placeId2=", para.mCpPlaceId);
            ad.showAd(para);
        } else {
            DSWDebug.LogD(mTagName, DSWDebug.LogAdType(para.mType), " show config ad obj is null");
        }
    }
}
