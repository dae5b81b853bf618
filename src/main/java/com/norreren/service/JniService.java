/*
 * Static entry points that pass ad checks and ad display to the ad base registered as "dsw_ad",
 * answer app info queries through helper classes, and call into a stored activity. init must be
 * called first: it makes the single instance its own delegate and stores the activity that
 * vibrate, hideLogo, initSdk, isIphoneX and customMethod use.
 */
package com.norreren.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.norreren.ad.base.DSWAdSimpleBase;
import com.norreren.base.BaseAppActivity;
import com.norreren.jni.DSWJniBase;
import com.norreren.util.DSWBundle;

import app.support.AppInfo;
import app.support.DisplayUtils;
import app.support.NotchUtil;

import core.AdManager;

import app.event.AnalyticsProvider;

public class JniService extends DSWJniBase {
	@SuppressLint("StaticFieldLeak")
	private static final JniService instance = new JniService();
	public static boolean isDebug = false;
	private static BaseAppActivity appActivity = null;

	/**
	 * Returns false when no ad base is registered under "dsw_ad", without asking any provider.
	 */
	public static boolean checkAd(int adType, String placementId) {
		DSWAdSimpleBase ad = AdManager.getAdBaseManager().getAdBase("dsw_ad");
		return ad != null && ad.checkAD(adType, placementId);
	}

	public static void showAd(int adType, String placementId, int menuId, int position) {
		DSWAdSimpleBase ad = AdManager.getAdBaseManager().getAdBase("dsw_ad");
		if (ad != null) {
			ad.showAd(adType, placementId);
		}
	}

	public static void closeAd(int adType) {
		DSWAdSimpleBase ad = AdManager.getAdBaseManager().getAdBase("dsw_ad");
		if (ad != null) {
			ad.closeAd(adType);
		}
	}

	public static int getVersionCode() {
		return AppInfo.getVersionCode();
	}

	public static void init(BaseAppActivity activity) {
		instance.setDelegate(instance);
		appActivity = activity;
	}

	public static void toShare(final String title, final String image, final String description) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {}
		});
	}

	public static void vibrate(int millis) {
		DisplayUtils.vibrate(appActivity, millis);
	}

	public static void pushUserData(String msg) {}

	public static void hideLogo() {
		appActivity.hideLogo();
	}

	public static void downloadApp(String url) {}

	public static void initSdk(int width) {
		appActivity.initSdk();
	}

	@Override
	public void customMethod(String methodName, String jsonStr) {
		if (methodName.equals("f3fc79ed199491e89233819dde49f4f6")) {
			appActivity.copyTextToClipboard(jsonStr);
		}
	}

	public static void onLogin(int sdkType) {
		AdManager.getEventService().notify(AnalyticsProvider.Facebook_Login, "0e7be692e0407769308de1a8bd3d2bc2");
	}

	public static boolean isVisitor() {
		return true;
	}

	/**
	 * Answers with whether the stored activity's display has a notch.
	 */
	public static boolean isIphoneX() {
		return NotchUtil.hasNotch(appActivity);
	}

	/**
	 * The trade number goes to Unity unchanged, under the pay-data receiving method.
	 */
	public static void PaymentReturnData(String outTradeNo) {
		DSWPushMessageToUnity.sendPayReturn(outTradeNo);
	}

	public static void buylyCatchException(String msg) {}

	public static String getChannel() {
		return AppInfo.getChannel();
	}
	@Override
	public void onEventCount(String key, DSWBundle param) {
	}
}
