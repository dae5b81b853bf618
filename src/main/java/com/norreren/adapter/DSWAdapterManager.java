package com.norreren.adapter;

import android.app.Activity;

import app.support.ReflectUtil;

import app.config.ConfigReader;
import app.tracking.AdRevenueTracker;

import com.norreren.ad.DSWAdListener;
import com.norreren.ad.base.DSWAdBase;
import com.norreren.ad.data.DSWAdInfo;
import com.norreren.base.GoogleCmpChecker;
import com.norreren.service.DSWPushMessageToUnity;
import com.norreren.util.debug.DSWDebug;

import compat.CastHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pay.google.BasePayManager;

/**
 * 适配器管理
 *
 */
public class DSWAdapterManager {
	/**
	 * One map holds every adapter kind under a string key. The getters cast the stored value, so
	 * an entry of the wrong type throws ClassCastException at the getter.
	 */
	private final ConcurrentHashMap adapters = new ConcurrentHashMap() {};

	String instanceMethod = "getInstance";

	/**
	 * Returns null when the key is absent.
	 */
	public AdapterBase getAdapter(String key) {
		if (this.adapters.containsKey(key)) {
			return (AdapterBase) this.adapters.get(key);
		}
		return null;
	}

	/**
	 * ConcurrentHashMap rejects null keys and values, so either throws NullPointerException. A
	 * repeated key replaces the earlier adapter.
	 */
	public void addAdapters(String key, AdapterBase adapter)
	{
		adapters.put(key, adapter);
	}

	/**
	 * True when reflection can obtain the LocationMgr instance through getInstance.
	 */
	public boolean hasLocationMgr() {
		return ReflectUtil.getInstance("com.norreren.location.LocationMgr", instanceMethod) != null;

	}

	public DSWAdBase getAdBase(String key) {
		if (this.adapters.containsKey(key)) {
			return (DSWAdBase) this.adapters.get(key);
		}
		return null;
	}

	public AdapterBase getAdapterBase(String key) {
		if (this.adapters.containsKey(key)) {
			return (AdapterBase) this.adapters.get(key);
		}
		return null;
	}

	/**
	 * Returns the live map, not a copy; changes through it affect every lookup.
	 */
	public Map getAdapters() {
		return this.adapters;
	}

	ConfigReader firebaseAdapter;
	/**
	 * The first non-null result is cached. While "dsw_firebase" is absent, each call looks it up
	 * again.
	 */
	public ConfigReader getFirebaseAdapter() {
		if (this.firebaseAdapter == null) {
			this.firebaseAdapter = getAdapterByName("dsw_firebase");
		}
		return this.firebaseAdapter;
	}

	public ConfigReader getAdapterByName(String name) {
		if (this.adapters.containsKey(name)) {
			return (ConfigReader) this.adapters.get(name);
		}
		return null;
	}

	public AdapterBase dispatchAdapter(String name) {
		if (this.adapters.containsKey(name)){
			return CastHelper.cast(this.adapters.get(name));
		}
		return null;
	}

	BasePayManager payAdapter;
	/**
	 * Takes the first pay adapter found in this order and tags it with payType 2 to 6. Once found
	 * it is cached and later entries are ignored. If none exists, null is returned and the next
	 * call searches again.
	 */
	public BasePayManager getPayAdapter() {
		if (this.payAdapter == null) {
			if (this.adapters.containsKey("dsw_google_pay")) {
				this.payAdapter = (BasePayManager) this.adapters.get("dsw_google_pay");
				payAdapter.payType = 2;
			}else if (this.adapters.containsKey("dsw_amazon_appstrore")) {
				this.payAdapter = (BasePayManager) this.adapters.get("dsw_amazon_appstrore");
				payAdapter.payType = 3;
			}else if (this.adapters.containsKey("dsw_ru_store_pay")){
				this.payAdapter = (BasePayManager) this.adapters.get("dsw_ru_store_pay");
				payAdapter.payType = 4;
			}else if (this.adapters.containsKey("dsw_xsolla_pay")){
				this.payAdapter = (BasePayManager) this.adapters.get("dsw_xsolla_pay");
				payAdapter.payType = 5;
			}else if (this.adapters.containsKey("dsw_dukpay_pay")){
				this.payAdapter = (BasePayManager) this.adapters.get("dsw_dukpay_pay");
				payAdapter.payType = 6;
			}
		}
		return this.payAdapter;
	}

	/**
	 * A new activity re-runs each registered adapter's activity init.
	 */
    public void handleActivity(Activity activity) {
		for (Object adapter : this.adapters.values()) {
			((AdapterBase) adapter).runActivityInit();
		}
    }

	private boolean initialized;

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Message 1000: starts the modules; one looked up by class name is skipped when absent. Each
	 * module registers itself when its instance is made.
	 */
	public void handleStart() {
		initialized = true;
		initGooglePlayCore();
		registerLocalNotification();
		for (String module : new String[]{"app.remoteconfig.FirebaseRemoteConfigManager", "app.consent.GoogleConsentManager",
				"com.norreren.applovin.core.DSWApplovinMaxMgr"}) {
			ReflectUtil.getInstance(module, instanceMethod);
		}
		pay.google.GooglePayManager.register(new com.norreren.pay.DSWPayCallback());
		app.analytics.DataTowerTracker.Init();
		// Singular starts with the DataTower id; the deep link it resolves goes to the game.
		app.analytics.singular.SingularAnalytics.init(app.support.AppInfo.getDeviceId(),
				data -> DSWPushMessageToUnity.sendDeepLink((com.norreren.model.DSWDeepLinkData) data), null);
		startAdModule();
		// With CMP enabled the consent flow starts here (mode 0: form and 5 s time-out); its outcome starts the ad SDK.
		if (core.AdManager.getStateManager().isCmpEnabled()) {
			((GoogleCmpChecker) getAdapterBase("dsw_google_cmp")).requestConsent(null, 0, null);
		}
	}

	/**
	 * The ad module hands each ad result to Unity. Its SDK starts on the consent outcome; without
	 * a consent module there is none to wait for, so it starts now.
	 */
	private void startAdModule() {
		DSWAdBase adBase = getAdBase("dsw_ad");
		if (adBase == null) {
			return;
		}
		adBase.setListener(new DSWAdListener() {
			@Override
			public void onVideoAdReward(DSWAdInfo info) {
				DSWPushMessageToUnity.OnVideoAdReward(info);
			}

			@Override
			public void initSdkFinish() {
				DSWDebug.LogD("dsw_ad", "ad sdk init finish");
			}
		});
		if (!core.AdManager.getStateManager().isCmpEnabled()) {
			core.AdManager.getAdController().onConsentUpdated();
		}
	}

	/**
	 * Message 6100: the ad service takes the mediated-platform data the remote config now holds.
	 */
	public void handleRefresh() {
		core.AdManager.getAdController().paraAdMediatedPlatformData(null);
	}

	/**
	 * Messages 6602 and 6603 belong to the pay adapter.
	 */
	public AdapterBase getMessageAdapter() {
		return getPayAdapter();
	}

	public AdRevenueTracker getRevenueTracker(String key) {
		Object adapter = this.adapters.get(key);
		return adapter instanceof AdRevenueTracker ? (AdRevenueTracker) adapter : null;
	}

	/**
	 * The instance obtained through reflection is not kept.
	 */
	public void initGooglePlayCore(){
    	ReflectUtil.getInstance("com.norreren.google.DSWGooglePlayCoreMgr",instanceMethod);
	}

	/**
	 * Registers under "dsw_localNotification" only when reflection yields an instance.
	 */
	public void registerLocalNotification() {
		AdapterBase instance = ReflectUtil.getInstance("com.push.service.LocalNotification",instanceMethod);
		if (instance != null){
            adapters.put("dsw_localNotification", instance);
		}
	}


}
