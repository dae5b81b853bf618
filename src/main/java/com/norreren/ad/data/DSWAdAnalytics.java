/*
 * Builds and sends ad analytics events. Each call packs the platform, the ad type and any
 * non-empty optional fields into a pooled bundle under one event name, then hands it to the
 * analytics service that AdManager holds. SetPlatform should run before any event, because its
 * value goes into every bundle. AnaInit records a start time, and AnaInitSuccess later subtracts
 * it to report how long init took.
 */
package com.norreren.ad.data;

import app.params.ParamKeys;
import app.support.StringUtil;
import app.support.TimeUtil;

import com.norreren.util.DSWBundle;
import com.norreren.util.debug.DSWDebug;

import core.AdManager;

/**
 * 分析
 *
 */
public class DSWAdAnalytics {

	public static void AnaInit()
	{
		// AnaInitSuccess subtracts this from its own now(), so AnaInit must run first.
		mInitTime = TimeUtil.now();
		// Passing -1 for both ecpm and costTime leaves the value and cost-time keys out of the
		// bundle.
		Analytics("init", "", "", "", "", -1, -1);
	}

	public static void AnaInitSuccess()
	{
		long costTime = TimeUtil.now() - mInitTime;
		Analytics(ParamKeys.INIT_SUCCESS, "", "", "", "", -1, costTime);
	}

	/**
	 * 分析
	 * @param adType adType
	 * @param errorCode 错误码
	 * @param errorMessage 错误信息
	 * @param networkName networkName
	 * @param placementName placementName
	 * @param ecpm eCPM
	 * @param costTime 时间
	 */
	public static void Analytics(String adType, String errorCode, String errorMessage, String networkName,
						   String placementName, double ecpm, long costTime)
	{
		// A missing platform is only logged, and the event is still sent with that value.
		if (StringUtil.isNullOrEmpty(_platform))
		{
			DSWDebug.LogE("dsw_ad", "platform is null");
		}

		String eventName = ParamKeys.AD_EVENT_NAME;
		
		if (adType == null)
		{
			DSWDebug.LogE("dsw_ad", "ad type is null");
		}

		DSWBundle bundle = DSWBundle.ofString(ParamKeys.KEY_PLATFORM, _platform);
		bundle.eventName = eventName;
		bundle.putString(ParamKeys.KEY_AD_TYPE, adType);

		if (!StringUtil.isNullOrEmpty(errorCode))
		{
			bundle.putString(ParamKeys.KEY_ERROR_CODE, errorCode);
		}

		if (!StringUtil.isNullOrEmpty(errorMessage))
		{
			bundle.putString(ParamKeys.KEY_ERROR_MESSAGE, errorMessage);
		}

		if (!StringUtil.isNullOrEmpty(networkName))
		{
			bundle.putString(ParamKeys.KEY_NETWORK_NAME, networkName);
		}
		
		if (!StringUtil.isNullOrEmpty(placementName))
		{
			bundle.putString(ParamKeys.KEY_PLACEMENT_NAME, placementName);
		}
		
		// Zero is kept and a negative value means none. The value is divided by 1000, so 2500
		// becomes 2.5.
		if (costTime >= 0)
		{
			bundle.putDouble(ParamKeys.KEY_COST_TIME, costTime / 1000.0);
		}
		
		// Only a positive eCPM is sent, under the key "value". Zero and -1 are dropped.
		if (ecpm > 0)
		{
			bundle.putDouble("value", ecpm);
		}
		if (AdManager.getAnalytics() != null)
			AdManager.getAnalytics().logEvent(eventName, bundle);
		
		// The bundle is recycled right after logging, so nothing may use it after this call.
		bundle.recycle();		
	}

	public static void SetPlatform(String platform)
	{
		_platform = platform;
	}

	private static String _platform;
	private static long mInitTime;
}
