/*
 * Connects the app's analytics layer to the Singular SDK. init sets up the SDK through a singleton
 * that is created lazily, and the SDK's attribution and deep-link callbacks come back into
 * onAttribution and the anonymous link handler. Both of these report a saved attribution status
 * (A, then B or C) to three analytics providers and pass their results to the callbacks kept by
 * initSdk. Ad revenue arriving through onEvent is first scaled or filtered by a remote revenue
 * config cached in revenueConfig and then sent with Singular.adRevenue. The log methods pass
 * straight through to Singular's static calls.
 */
package app.analytics.singular;

import android.app.Activity;

import com.alibaba.fastjson2.JSON;
import com.norreren.ad.data.DSWAdRevenueData;
import com.norreren.model.DSWDeepLinkData;
import com.norreren.singular.DSWSingularData;
import com.norreren.util.DSWBundle;
import com.norreren.util.debug.DSWDebug;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;
import com.singular.sdk.SingularLinkHandler;
import com.singular.sdk.SingularLinkParams;

import java.util.Map;
import java.util.Objects;

import app.callback.AdCallback;

import app.support.AppInfo;
import app.support.PrefsUtil;
import app.support.StringUtil;

import app.params.ParamKeys;
import app.event.AnalyticsProvider;

import attribution.AttributionData;
import events.AnalyticsEvent;
import core.AdManager;
import app.tracking.AdRevenueTracker;

import org.json.JSONObject;

public class SingularAnalytics extends AdRevenueTracker {

	/**
	 * The single instance created by getInstance and shared by the static init.
	 */
	private static SingularAnalytics instance;

	private AdCallback deepLinkCallback;

	private AdCallback attributionCallback;

	/**
	 * Parsed remote revenue config, filled by the first adjustRevenue call that finds non-empty
	 * config text. Until then it stays null, and the lookup is tried again on every call.
	 */
	com.alibaba.fastjson2.JSONObject revenueConfig;

	public SingularAnalytics() {
		logVersionName("dsw_singular", "com.norreren.singular.BuildConfig");
	}

	/**
	 * A positive ratio scales the revenue and the threshold is then ignored. With no ratio, a
	 * positive threshold turns revenue into 0 when revenue times 1000 does not exceed it. With no
	 * config, revenue comes back unchanged. Example: ratio 0.8 and revenue 0.01 give 0.008; no
	 * ratio, threshold 5 and revenue 0.004 give 4, which is not above 5, so the result is 0.
	 */
	private double adjustRevenue(double revenue) {
		if (this.revenueConfig == null && AdManager.getRemoteConfig() != null) {
			String configText = AdManager.getRemoteConfig().getString(ParamKeys.REVENUE_CONFIG);
			if (!configText.isEmpty()) {
				this.revenueConfig = JSON.parseObject(configText);
			}
		}
		com.alibaba.fastjson2.JSONObject config = this.revenueConfig;
		if (config != null) {
			double threshold = 0.0d;
			double ratio = config.containsKey(ParamKeys.REVENUE_RATIO) ? this.revenueConfig.getDoubleValue(ParamKeys.REVENUE_RATIO) : 0.0d;
			if (this.revenueConfig.containsKey(ParamKeys.REVENUE_THRESHOLD)) {
				threshold = this.revenueConfig.getDoubleValue(ParamKeys.REVENUE_THRESHOLD);
			}
			if (ratio > 0.0d) {
				revenue *= ratio;
			} else if (threshold > 0.0d && !(revenue * 1000.0d > threshold)) {
				// Without a ratio, revenue at or below the threshold (per mille) is not reported
				return 0.0d;
			}
		}
		return revenue;
	}

	/**
	 * Handles the SDK's device attribution map. Any network other than an empty one or Organic
	 * raises the status to C. A present network is also sent to two providers and stored as a user
	 * property. The attribution callback runs even when the map has no network key, and then gets
	 * an AttributionData with no network set.
	 */
	private void onAttribution(Map<String, Object> map) {
		DSWDebug.LogD("dsw_singular", "Attribution=", DSWDebug.LogStr(map));
		AttributionData attributionData = new AttributionData();
		if (map.containsKey("network")) {
			String network = map.get("network").toString();
			if (!StringUtil.isNullOrEmpty(network) && !network.equals("Organic")) {
				reportAttributionStatus("C");
			}
			attributionData.network = network;
			AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.DataTower, "054714bc4992a55ca88e23ce0beb7b3e", attributionData);
			AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.ShuShuEvent, "054714bc4992a55ca88e23ce0beb7b3e", attributionData);
			AdManager.getUserProperties().setUserProperty(ParamKeys.NETWORK, network);
		}
		AdCallback adCallback = this.attributionCallback;
		if (adCallback != null) {
			adCallback.onResult(attributionData);
		}
	}

	/**
	 * Reports and saves a status only when none is saved yet, or when moving from A to B or C. So
	 * B or C, once saved, is never replaced. Example: with A saved, C is reported and saved; with
	 * B saved, a later C does nothing.
	 */
	private void reportAttributionStatus(String status) {
		String statusKey = ParamKeys.ATTRIBUTION_STATUS;
		String savedStatus = PrefsUtil.getString(statusKey);
		if (StringUtil.isNullOrEmpty(savedStatus) || (savedStatus.equals("A") && (status.equals("B") || status.equals("C")))) {
			DSWBundle bundle = DSWBundle.ofString(statusKey, status);
			AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.FirebaseEvent, "765a09a0c1c775fa7df2a6ac8ad3015e", bundle);
			AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.DataTower, "765a09a0c1c775fa7df2a6ac8ad3015e", bundle);
			AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.ShuShuEvent, "765a09a0c1c775fa7df2a6ac8ad3015e", bundle);
			// Recycled only after all three dispatches have used the bundle.
			bundle.recycle();
			// Saved after dispatch, so later calls compare against this status.
			PrefsUtil.putString(statusKey, status);
		}
	}

	public static void init(String dtId, AdCallback deepLinkCallback, AdCallback attributionCallback) {
		getInstance().initSdk(dtId, deepLinkCallback, attributionCallback);
	}

	/**
	 * Creates the instance on first use and registers it under dsw_singular in the same step, so
	 * registration happens only once.
	 */
	protected static SingularAnalytics getInstance() {
		if (instance == null) {
			instance = new SingularAnalytics();
			AdManager.getAdapterRegistry().addAdapters("dsw_singular", instance);
		}
		return instance;
	}

	protected void initSdk(String dtId, AdCallback deepLinkCallback, AdCallback attributionCallback) {
		// The callbacks are kept even when setup stops early below.
		this.deepLinkCallback = deepLinkCallback;
		this.attributionCallback = attributionCallback;
		String sdkKey = AdManager.getSdkConfig().getOtherString("d177fcd17b70ffc51f64af924428ed6a");
		String sdkSecret = AdManager.getSdkConfig().getOtherString("698f01769d0967d86d1fda46df6c24a7");
		Activity activity = getActivity();
		// A missing key or secret, or no current activity, logs an error and leaves the SDK
		// uninitialised.
		if (StringUtil.isNullOrEmpty(sdkKey) || StringUtil.isNullOrEmpty(sdkSecret)) {
			DSWDebug.LogE("dsw_singular", "sdk_key or sdk_secret is null");
			return;
		}
		if (activity == null) {
			DSWDebug.LogE("dsw_singular", "init activity is null");
			return;
		}
		SingularConfig singularConfig = new SingularConfig(sdkKey, sdkSecret);
		singularConfig.withGlobalProperty("app_version", AppInfo.getVersionName(), true);
		if (!StringUtil.isNullOrEmpty(dtId)) {
			singularConfig.withGlobalProperty("dt_id", dtId, true);
		}
		singularConfig.withSingularDeviceAttribution(attribution -> onAttribution(attribution));
		// Deep-link handling is set up only when there is a callback. Status A is reported first,
		// and a resolved link later reports B, which can replace only A.
		if (this.deepLinkCallback != null) {
			reportAttributionStatus("A");
			singularConfig.withSingularLink(activity.getIntent(), new SingularLinkHandler() {
				@Override
				public void onResolved(SingularLinkParams singularLinkParams) {
					DSWDeepLinkData deepLinkData = new DSWDeepLinkData();
					deepLinkData.mDeeplink = singularLinkParams.getDeeplink();
					deepLinkData.mPassthrough = singularLinkParams.getPassthrough();
					deepLinkData.mIsDeferred = singularLinkParams.isDeferred();
					SingularAnalytics.this.deepLinkCallback.onResult(deepLinkData);
					DSWDebug.LogD("dsw_singular", "onResolved: ", DSWDebug.LogStr(deepLinkData));
					SingularAnalytics.this.reportAttributionStatus("B");
				}
			}, 10L);
		}
		// OAID collection is turned on only when this config value is exactly 1.
		if (AdManager.getSdkConfig().getOtherStrToInt("be03c88fa80bd130f852d2ca0873fb9a") == 1) {
			singularConfig.withOAIDCollection();
		}
		Singular.init(activity, singularConfig);
		// After init, tracking that is found stopped is resumed so that events are sent.
		if (Singular.isAllTrackingStopped()) {
			Singular.resumeAllTracking();
		}
	}

	@Override
	public void onEvent(AnalyticsEvent analyticsEvent) {
		// Only AdRevenue events are handled; the cast relies on every event of that type being a
		// DSWAdRevenueData.
		if (analyticsEvent != null && Objects.equals(analyticsEvent.eventType, "AdRevenue")) {
			trackAdRevenue((DSWAdRevenueData) analyticsEvent);
		}
	}

	@Override
	public void logEvent(String eventName) {
		Singular.event(eventName);
	}

	@Override
	public void logJsonEvent(String eventName, JSONObject params) {
		Singular.eventJSON(eventName, params);
	}

	@Override
	public void logRevenue(String currency, double amount, Object purchase) {
		DSWDebug.LogD("dsw_singular", "currency=", currency, "amount=", DSWDebug.LogStr(Double.valueOf(amount)));
		Singular.revenue(currency, amount, purchase);
	}

	/**
	 * Sends one ad revenue record using the value from adjustRevenue. Zero or negative results,
	 * including those cut by the threshold, are dropped. Optional fields are attached only when
	 * they are non-empty.
	 */
	public void trackAdRevenue(DSWAdRevenueData revenueData) {
		double revenue = adjustRevenue(revenueData.revenue);
		if (revenue <= 0.0d) {
			DSWDebug.LogD("dsw_singular", "not report");
			return;
		}
		DSWSingularData singularData = DSWSingularData.Create();
		singularData.setSingularAdData(revenueData.adPlatform, revenueData.currency, revenue);
		if (!StringUtil.isNullOrEmpty(revenueData.adUnitId)) {
			singularData.withAdUnitId(revenueData.adUnitId);
		}
		if (!StringUtil.isNullOrEmpty(revenueData.adGroupId)) {
			singularData.withAdGroupId(revenueData.adGroupId);
		}
		if (!StringUtil.isNullOrEmpty(revenueData.networkName)) {
			singularData.withNetworkName(revenueData.networkName);
		}
		if (!StringUtil.isNullOrEmpty(revenueData.adType)) {
			singularData.withAdType(revenueData.adType);
		}
		if (!StringUtil.isNullOrEmpty(revenueData.impressionId)) {
			singularData.withImpressionId(revenueData.impressionId);
		}
		if (!StringUtil.isNullOrEmpty(revenueData.placementId)) {
			singularData.withPlacementId(revenueData.placementId);
		}
		if (!StringUtil.isNullOrEmpty(revenueData.adPlacementName)) {
			singularData.withAdPlacementName(revenueData.adPlacementName);
		}
		if (DSWDebug.IsDebug()) {
			DSWDebug.LogD("dsw_singular", singularData.GetSingularAdData().toString());
		}
		Singular.adRevenue(singularData.GetSingularAdData());
		// Recycled only after its ad data has been passed to Singular.adRevenue.
		singularData.recycle();
	}
}
