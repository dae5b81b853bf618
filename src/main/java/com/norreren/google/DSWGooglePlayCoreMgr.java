/*
 * Adapter that opens the app's store page and runs in-app review and in-app update flows in
 * response to notification-center events. getInstance creates one shared instance and registers it
 * with AdManager under "dsw_google_play_core". initActivity subscribes it to GooglePlayCore
 * events. onEvent then either handles a JSON payload at once or posts review and update work to
 * AdManager's task runner. updateManager is kept so onActivityResult can pass results back to the
 * flow that started them, while reviewManager is dropped after each launch.
 */
package com.norreren.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson2.JSON;
import com.norreren.adapter.AdapterBase;
import com.norreren.event.DSWEvent;
import com.norreren.util.debug.DSWDebug;

import app.params.ParamKeys;

import app.support.StringUtil;

import common.AnalyticsHelper;
import config.ConfigReader;

import handlers.PayloadHandler;

import core.AdManager;

import app.event.AnalyticsProvider;
import app.event.EventListener;

import payload.EventPayload;

import review.ReviewManager;
import update.UpdateManager;

public class DSWGooglePlayCoreMgr extends AdapterBase implements EventListener {
	private static DSWGooglePlayCoreMgr instance = null;

	public static DSWGooglePlayCoreMgr getInstance() {
		if (null == instance) {
			instance = new DSWGooglePlayCoreMgr();
			// Registration happens only when getInstance creates the instance, so an object made
			// with the public constructor is never added to AdManager.
			AdManager.getInstance().addAdapters("dsw_google_play_core", instance);
		}
		return instance;
	}

	public DSWGooglePlayCoreMgr() {
		logVersionName("dsw_google_play_core", "com.norreren.google.play.core.BuildConfig");
	}

	@Override
	protected void initActivity() {
		// The subscription comes before the notify below, so this listener is in place when the
		// update action is sent; that action is sent only if a "dsw_firebase" adapter is
		// registered.
		AdManager.getNotificationCenter().subscribe(AnalyticsProvider.GooglePlayCore, this);
		if (AdManager.getInstance().getAdapter("dsw_firebase") != null) {
			AdManager.getNotificationCenter().notify(AnalyticsProvider.GooglePlayCore, "9a47ccd46f5be9a1dab9d2de11c8a195");
		}
	}

	public void openAppStore(Activity activity) {
		openMarketApp(activity, activity.getPackageName(), "com.android.vending");
	}

	public void openMarketApp(Context context, String appId, String playPackage) {
		if (context != null && !StringUtil.isNullOrEmpty(appId)) {
			var uri = Uri.parse("market://details?id=" + appId);
			var goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
			// Android refuses a plain start from a non-Activity context.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (!StringUtil.isNullOrEmpty(playPackage)) {
				goToMarket.setPackage(playPackage);
			}
			try {
				context.startActivity(goToMarket);
				AnalyticsHelper.report("dsw_google_play_core", ParamKeys.openStoreSuccess, "market_app", 0);
				return;
			} catch (Exception e) {
			}
			try {
				goToMarket.setPackage(null);
				context.startActivity(goToMarket);
				AnalyticsHelper.report("dsw_google_play_core", ParamKeys.openStoreSuccess, "any_market", 0);
				return;
			} catch (Exception e) {
			}
			openStoreInBrowser(context, appId);
		}
	}

	/**
	 * Kept after a flow starts so onActivityResult reaches the same manager that launched the
	 * update.
	 */
	UpdateManager updateManager;
	/**
	 * Created for each review and set back to null right after launch, so it holds no state
	 * between reviews.
	 */
	ReviewManager reviewManager;

	@Override
	public void onEvent(DSWEvent event) {
		if (event == null) return;
		String cmd = event.mEventAction;
		// The payload action is checked before the switch; its string is parsed as JSON into
		// EventPayload and handled on the calling thread, not posted.
		if (StringUtil.equalsExact("6a431d8abc031c176b915e425bdc6092", cmd)) {
			EventPayload payload = JSON.parseObject(event.getString(), EventPayload.class);
			PayloadHandler.handle(payload);
			return;
		}
		switch (cmd) {
			// Both review actions lead to the same gotoReview call on the task runner.
			case "eb4bbfbc4f0eb2aec193510c7f77c520":
			case "b4a48cc7a36bf8f4703124a1e8364daf":
				AdManager.getTaskRunner().post(this::gotoReview);
				break;
			case "9a47ccd46f5be9a1dab9d2de11c8a195": {
				// The argument is read here, before posting, so the lambda captures it as it was
				// when the event arrived.
				String updateMode = event.getString();
				AdManager.getTaskRunner().post(() -> handleAppUpdate(updateMode));
				break;
			}
			default:
				break;
		}
	}

	private void gotoReview() {
		Activity activity = getActivity();
		if (activity == null) {
			DSWDebug.LogE("dsw_google_play_core", "GotoReview activity is null");
			return;
		}
		if (reviewManager == null) {
			reviewManager = new ReviewManager();
		}
		reviewManager.launchReview(activity);
		reviewManager = null;
	}

	/**
	 * A mode that is neither empty nor flexibleUpdate matches no branch and does nothing.
	 */
	private void handleAppUpdate(String updateMode) {
		Activity activity = getActivity();
		if (activity == null) {
			DSWDebug.LogE("dsw_google_play_core", "AppUpdate activity is null");
			return;
		}
		// An empty or absent argument means an immediate update controlled by config. It runs only for a
		// positive value other than 3, so 0 or 3 does nothing.
		if (StringUtil.isNullOrEmpty(updateMode)) {
			long updateSetting = ConfigReader.readLong(ParamKeys.appUpdateKey);
			DSWDebug.LogD("dsw_google_play_core", ParamKeys.appUpdateKey + "=" + updateSetting);
			if (updateSetting > 0 && updateSetting != 3) {
				if (updateManager == null) {
					updateManager = new UpdateManager();
				}
				updateManager.startImmediateUpdate(activity);
			}
		} else if (ParamKeys.flexibleUpdate.equals(updateMode)) {
			// The flexible update runs whatever the config value is, and it reuses any existing
			// manager.
			if (updateManager == null) {
				updateManager = new UpdateManager();
			}
			updateManager.startFlexibleUpdate(activity);
			DSWDebug.LogD("dsw_google_play_core", "updateFlexible");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When no update flow has created a manager, the result is ignored.
		if (updateManager != null) {
			updateManager.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Last fallback: opens the Play web page, and on any failure logs the exception and reports
	 * openStoreFailed with an empty label.
	 */
	private void openStoreInBrowser(Context context, String appId) {
		try {
			String url = "https://play.google.com/store/apps/details?id=" + appId;
			var goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(goToMarket);
			AnalyticsHelper.report("dsw_google_play_core", ParamKeys.openStoreSuccess, "browser", 0);
		} catch (Exception e) {
			DSWDebug.LogE("dsw_google_play_core", e);
			AnalyticsHelper.report("dsw_google_play_core", ParamKeys.openStoreFailed, "", 0);
		}
	}
}
