/*
 * Routes ad check, show, load and close requests, given as JSON or as an ad type plus a place id,
 * to the ad adapters and gates checks and shows on per-placement remote rules. AddAdObject fills
 * two maps of DSWAdObject, one keyed by CP place id and one by AdType_AdIdx. noteAdData then
 * updates a placement's stored show count and last show time, which checkAdStatus reads for caps
 * and cooldowns. A request passes through checkCanReplaceAdType and is then sent either to the
 * base from getAdBase or to the appluck or odeeo adapter for icon types. Shows that need a check
 * can wait on a consent request and are retried from its callback.
 */
package com.norreren.ad;

import android.app.Activity;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.norreren.ad.base.DSWAdBase;
import com.norreren.ad.base.DSWAdInterface;
import com.norreren.ad.base.DSWAdSimpleBase;
import com.norreren.ad.data.DSWAdCondition;
import com.norreren.ad.data.DSWAdConfigData;
import com.norreren.ad.data.DSWAdInfo;
import com.norreren.ad.data.DSWAdObject;
import com.norreren.ad.data.DSWAdParam;
import com.norreren.ad.data.DSWAdRemoteData;
import com.norreren.ad.data.DSWAdSceneParam;
import com.norreren.base.GoogleCmpChecker;
import com.norreren.util.DSWBundle;
import com.norreren.util.debug.DSWDebug;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ba.ParseUtil;

import app.callback.ResultCallback;

import app.support.AppInfo;
import app.support.PrefsUtil;
import app.support.ReflectUtil;
import app.support.StringUtil;

import app.params.AppChannel;
import app.params.CallEvent;
import app.params.ParamKeys;

import core.AdManager;

import app.event.AnalyticsProvider;

// mapping remote ad config data to real ad instance
public class DSWAdManager
{
	/**
	 * Load requests parked by addLoadAdParam while no ad base exists, keyed "type_paramIdx";
	 * created lazily, so it is null until the first parked request.
	 */
	private Map<String, DSWAdParam> mAdParamList;

	/**
	 * Cached by getAdBase; stays null, and is looked up again on every call, while the adapter
	 * manager has no "dsw_ad" base.
	 */
	DSWAdBase mAdBase;

	/**
	 * Scene name to scene parameters, filled by setAdSceneData through putSceneMap; null until one
	 * of them runs.
	 */
	protected Map<String, DSWAdSceneParam> mSceneMap;

	/**
	 * Placement state keyed by CpPlaceId. The stored objects carry mCount and mLastTime between
	 * shows, so entries are updated in place rather than replaced.
	 */
	private final Map<String, DSWAdObject> mRemoteConfigAdObjectHandlers = new HashMap<String, DSWAdObject>()
	{
	};

	/**
	 * First DSWAdObject seen for each "AdType_AdIdx" key; it shares the object stored under the
	 * place id, so count and time updates are visible through both maps.
	 */
	private final Map<String, DSWAdObject> mAdObjectGroupHandlers = new HashMap<String, DSWAdObject>()
	{
	};

	/**
	 * Written by checkAdStatus on each call and read right after it by onCheckConfigAd and
	 * onShowConfigAd: true when the place id has remote config, even if the status check failed.
	 */
	private boolean isRemoteAd = false;

	/**
	 * Set once by onConsentUpdated; applyConsent only restarts the SDK after this is true.
	 */
	private boolean mAdSdkStarted = false;

	/**
	 * A place id seen before keeps its DSWAdObject, and with it mCount and mLastTime; only its
	 * config is swapped. Parse or access failures are logged, not thrown.
	 */
	public void AddAdObject(String json)
	{
		try
		{
			final DSWAdConfigData dswadData = JSON.parseObject(json, DSWAdConfigData.class);

			if (mRemoteConfigAdObjectHandlers.containsKey(dswadData.CpPlaceId))
			{
				final DSWAdObject dswAdObject = mRemoteConfigAdObjectHandlers.get(dswadData.CpPlaceId);
				if (dswAdObject != null)
				{
					dswAdObject.mAdConfigData = dswadData;
				}
			}
			else
			{
				final DSWAdObject dswAdObject = new DSWAdObject();
				dswAdObject.mAdConfigData = dswadData;
				// The count survives restarts through the "Ad_<placeId>" preference that
				// noteAdData writes.
				dswAdObject.mCount = PrefsUtil.getInt("Ad_" + dswAdObject.mAdConfigData.CpPlaceId);
				mRemoteConfigAdObjectHandlers.put(dswAdObject.mAdConfigData.CpPlaceId, dswAdObject);

				String groupKey = dswAdObject.mAdConfigData.AdType + "_" + dswAdObject.mAdConfigData.AdIdx;
				// Only the first placement with a given type and index is kept here; e.g. two
				// configs with AdType 3 and AdIdx 1 leave getAdObjectByIdx(3, 1) returning the
				// first one added.
				if (!mAdObjectGroupHandlers.containsKey(groupKey))
				{
					mAdObjectGroupHandlers.put(groupKey, dswAdObject);
				}
			}
		}
		catch(Exception e)
		{
			DSWDebug.LogE("dsw_ad", e);
		}
	}

	public void setAllData()
	{
		String key = "";
		if (!mRemoteConfigAdObjectHandlers.containsKey(key))
		{
			final DSWAdObject dswAdObject = new DSWAdObject();
			dswAdObject.mAdConfigData = JSON.parseObject("", DSWAdConfigData.class);
			dswAdObject.mCount = PrefsUtil.getInt("Ad_" + key);
			mRemoteConfigAdObjectHandlers.put(key, dswAdObject);
		}
	}

	public DSWAdObject GetAdObject(String cpPlaceId)
	{
		return mRemoteConfigAdObjectHandlers.get(cpPlaceId);
	}

	public DSWAdObject getAdObjectByIdx(int type, int index)
	{
		String key = type + "_" + index;
		return mAdObjectGroupHandlers.get(key);
	}

	/**
	 * Types with no case fall back to their decimal value, e.g. Icon_AppLuck (401) gives "401" and
	 * StarFavorSplash gives "15".
	 */
	public static String getAdTypeName(int type)
	{
		switch(type)
		{
			case DSWAdsType.AT_Banner_Top:
				return "bannerTop";
			case DSWAdsType.AT_Banner_Bottom:
				return "banner";
			case DSWAdsType.AT_Interstitial:
				return "int";
			case DSWAdsType.AT_RewardVideo:
				return "reward";
			case DSWAdsType.AT_Native:
				return "native";
			case DSWAdsType.AT_FullScreenVideo:
				return "fullScreen";
			case DSWAdsType.AT_Splash:
				return "splash";
			case DSWAdsType.AT_Banner_Native:
				return "bannerNative";
			case DSWAdsType.AT_Banner_Native_Top:
				return "bannerNativeTop";
			case DSWAdsType.AT_Interactive:
				return "Interactive";
			case DSWAdsType.AT_Int_RewardVideo:
				return "reward-int";
			case DSWAdsType.AT_Native_Int:
				return "native-int";
			case DSWAdsType.AT_IntGraphic:
				return "graphic-int";
			case DSWAdsType.CollapsibleBanner:
				return "collapsibleBanner";
			case DSWAdsType.CollapsibleBannerTop:
				return "collapsibleBannerTop";
			case DSWAdsType.PicIcon:
				return "pic-icon";
			case DSWAdsType.FolderIcon:
				return "folder-icon";
			case DSWAdsType.GifIcon:
				return "gif-icon";
			case DSWAdsType.AudioIcon:
				return "audio-icon";
			case DSWAdsType.RewardedIcon:
				return "rewarded-icon";
			default:
				return String.valueOf(type);
		}
	}

	/**
	 * Replaces the game count, round count and stage keys in eq with the matching int fields of
	 * adData, in that order, e.g. a game count key with mGameCount 5 becomes "5". Null or empty eq
	 * gives "".
	 */
	String GetEvaluator(String eq, DSWAdParam adData)
	{
		if(StringUtil.isNullOrEmpty(eq))
		{
			return "";
		}

		String key = ParamKeys.GAME_COUNT;
		if(eq.contains(key))
		{
			eq = eq.replace(key, String.valueOf(getParamByKey(key, adData)));
		}

		key = ParamKeys.ROUND_COUNT;
		if(eq.contains(key))
		{
			eq = eq.replace(key, String.valueOf(getParamByKey(key, adData)));
		}

		key = ParamKeys.STAGE;
		if(eq.contains(key))
		{
			eq = eq.replace(key, String.valueOf(getParamByKey(key, adData)));
		}

		return eq;
	}

	/**
	 * The pooled parameter is recycled after the check, so nothing may keep a reference to it.
	 */
	public boolean checkAd(int type, String placeId)
	{
		final DSWAdParam dswAdParam = DSWAdParam.Create();
		dswAdParam.mType = type;
		dswAdParam.mCpPlaceId = placeId;

		boolean isOk = onCheckConfigAd(dswAdParam);
		dswAdParam.Recycle();
		return isOk;
	}

	/**
	 * Changes adParam in place and returns it. Only the six swappable types are considered, and
	 * only when this place's config names a different type. The swap is then made for a top or
	 * bottom banner and its native variant, or for an interstitial and native-int.
	 */
	DSWAdParam checkCanReplaceAdType(DSWAdParam adParam)
	{
		if(!mRemoteConfigAdObjectHandlers.isEmpty() && getCanReplaceAdType(adParam.mType))
		{
			if(mRemoteConfigAdObjectHandlers.containsKey(adParam.mCpPlaceId))
			{
				final DSWAdObject dswAdObject = mRemoteConfigAdObjectHandlers.get(adParam.mCpPlaceId);

				if(dswAdObject != null && dswAdObject.mAdConfigData.AdType != adParam.mType)
				{
					int originalType = adParam.mType;

					// E.g. a request for AT_Banner_Bottom (2) on a place configured as
					// AT_Banner_Native (8) becomes type 8.
					if(adParam.mType == DSWAdsType.AT_Banner_Bottom && dswAdObject.mAdConfigData.AdType == DSWAdsType.AT_Banner_Native)
					{
						adParam.mType = dswAdObject.mAdConfigData.AdType;
					}
					else if(adParam.mType == DSWAdsType.AT_Banner_Native && dswAdObject.mAdConfigData.AdType == DSWAdsType.AT_Banner_Bottom)
					{
						adParam.mType = dswAdObject.mAdConfigData.AdType;
					}
					else if(adParam.mType == DSWAdsType.AT_Banner_Top && dswAdObject.mAdConfigData.AdType == DSWAdsType.AT_Banner_Native_Top)
					{
						adParam.mType = dswAdObject.mAdConfigData.AdType;
					}
					else if(adParam.mType == DSWAdsType.AT_Banner_Native_Top && dswAdObject.mAdConfigData.AdType == DSWAdsType.AT_Banner_Top)
					{
						adParam.mType = dswAdObject.mAdConfigData.AdType;
					}
					else if(adParam.mType == DSWAdsType.AT_Interstitial && dswAdObject.mAdConfigData.AdType == DSWAdsType.AT_Native_Int)
					{
						adParam.mType = dswAdObject.mAdConfigData.AdType;
					}
					else if(adParam.mType == DSWAdsType.AT_Native_Int && dswAdObject.mAdConfigData.AdType == DSWAdsType.AT_Interstitial)
					{
						adParam.mType = dswAdObject.mAdConfigData.AdType;
					}

					// revert to the requested type when the replacement can't be shown
					if(adParam.mType != originalType)
					{

						// The swapped type must pass the base's own check; if it fails, e.g. type
						// 8 back to 2, the caller gets the type it asked for.
						if(!getCanShowAd(adParam))
						{
							adParam.mType = originalType;
						}
					}
				}
			}
		}

		return adParam;
	}

	public boolean checkConfigAd(String json)
	{
		DSWDebug.LogD("dsw_ad","checkConfigAd: ", json);
		// ParseUtil is tried first, and fastjson only when it yields null; a null result from both
		// reaches onCheckConfigAd, which returns false.
		DSWAdParam dswAdParam = (DSWAdParam) ParseUtil.parse(json, 7, DSWAdParam.class);
		if (dswAdParam == null)
			dswAdParam = JSON.parseObject(json, DSWAdParam.class);
		return onCheckConfigAd(dswAdParam);
	}

	public boolean checkConfigAd(DSWAdParam dswAdParam)
	{
		return onCheckConfigAd(dswAdParam);
	}

	/**
	 * True only when remote config was added for this place id through AddAdObject.
	 */
	public boolean checkRemoteAd(String placeId)
	{
		boolean isRemote = false;
		if(!mRemoteConfigAdObjectHandlers.isEmpty())
		{
			isRemote = mRemoteConfigAdObjectHandlers.containsKey(placeId);
		}

		return isRemote;
	}

	/**
	 * Only the type is set, so the replacement lookup in onCloseConfigAd uses a null place id and
	 * normally keeps the type.
	 */
	public void closeAd(int type)
	{
		final DSWAdParam dswAdParam = DSWAdParam.Create();
		dswAdParam.mType = type;

		onCloseConfigAd(dswAdParam);

		dswAdParam.Recycle();
	}

	public void closeConfigAd(String json)
	{
		DSWDebug.LogD("dsw_ad","closeConfigAd: ", json);
		DSWAdParam dswAdParam = (DSWAdParam) ParseUtil.parse(json, 7, DSWAdParam.class);
		if (dswAdParam == null)
			dswAdParam = JSON.parseObject(json, DSWAdParam.class);
		onCloseConfigAd(dswAdParam);
	}

	public void closeConfigAd(DSWAdParam dswAdParam)
	{
		onCloseConfigAd(dswAdParam);
	}

	public void deleLoadAdParam(String adKey)
	{
		if(mAdParamList != null)
		{
			mAdParamList.remove(adKey);
		}
	}

	/**
	 * Resolved lazily because the "dsw_ad" base may be registered after this manager is built.
	 */
	public DSWAdBase getAdBase()
	{
		if(mAdBase == null)
		{
			mAdBase = AdManager.getAdapterManager().getAdBase("dsw_ad");
		}

		return mAdBase;
	}

	/**
	 * These are exactly the types that checkCanReplaceAdType can swap between.
	 */
	boolean getCanReplaceAdType(int type)
	{
		boolean value = false;

		if(type == DSWAdsType.AT_Banner_Bottom
		   || type == DSWAdsType.AT_Banner_Top
		   || type == DSWAdsType.AT_Interstitial
		   || type == DSWAdsType.AT_Banner_Native_Top
		   || type == DSWAdsType.AT_Banner_Native
		   || type == DSWAdsType.AT_Native_Int)
		{
			value = true;
		}

		return value;
	}

	/**
	 * False when no ad base is registered.
	 */
	boolean getCanShowAd(DSWAdParam data)
	{
		boolean canShow = false;

		if(getAdBase() != null)
		{
			canShow = getAdBase().checkConfigAd(data);
		}

		return canShow;
	}

	public DSWAdParam getLoadAdParam(String adKey)
	{
		if(mAdParamList != null)
		{
			if(mAdParamList.containsKey(adKey))
			{
				return mAdParamList.get(adKey);
			}
		}

		return null;
	}

	private int getParamByKey(DSWAdCondition condition, DSWAdParam adData)
	{
		return getParamByKey(condition.key, adData);
	}

	/**
	 * Unknown keys yield 0.
	 */
	int getParamByKey(String key, DSWAdParam adData)
	{
		int pData = 0;

		if (StringUtil.equalsExact(key, ParamKeys.GAME_COUNT))
			pData = adData.mGameCount;
		else if (StringUtil.equalsExact(key, ParamKeys.ROUND_COUNT))
			pData = adData.mRoundCount;
		else if (StringUtil.equalsExact(key, ParamKeys.STAGE))
			pData = adData.mStage;

		return pData;
	}

	/**
	 * A null map is logged; a missing scene name returns null silently.
	 */
	public DSWAdSceneParam getParamIdx(String adName)
	{
		if(mSceneMap != null)
		{
			if(mSceneMap.containsKey(adName))
			{
				return mSceneMap.get(adName);
			}
		}
		else
		{
			DSWDebug.LogW("dsw_ad", "GetParamIdx()=> DSWAdBase GetParamIdx mSceneMap or mAdSceneObject is null");
		}

		return null;
	}


	public Map<String, DSWAdSceneParam> getSceneMap()
	{
		return mSceneMap;
	}

	public void init()
	{
	}

	/**
	 * The consent flow has an outcome (answer, failure or time-out). The ad SDK reads the consent
	 * when it starts, so it starts now, once; posted so the outcome is complete when it is read.
	 */
	public void onConsentUpdated()
	{
		if(!mAdSdkStarted)
		{
			// Set before posting, so repeated calls before the posted start runs do not queue a
			// second start.
			mAdSdkStarted = true;
			AdManager.getHandlerManager().post(this::startAdSdk);
		}
	}

	/**
	 * A consent answer came in. An ad SDK that already started without it (after a time-out or
	 * failure) starts again to take it; a start still pending reads it anyway.
	 */
	public void applyConsent()
	{
		// Without an earlier onConsentUpdated nothing is posted, because the first start will read
		// the answer.
		if(mAdSdkStarted && AdManager.getStateManager().isStarted())
		{
			AdManager.getHandlerManager().post(this::startAdSdk);
		}
	}

	/**
	 * The ad module's static Init(true) builds its ad objects once and starts its SDK, which
	 * applies the consent the CMP module holds. Without the module only a warning is logged.
	 */
	private void startAdSdk()
	{
		// If the class or method cannot be found nothing happens.
		Method init = ReflectUtil.getStaticMethod("com.norreren.applovin.core.DSWApplovinMaxMgr", "Init", boolean.class);
		if(init != null)
		{
			try
			{
				// Static method, so the receiver is null; anything it throws is logged and not
				// rethrown.
				init.invoke(null, true);
			}
			catch(Exception e)
			{
				DSWDebug.LogE("dsw_ad", e);
			}
		}
	}

	/**
	 * These types get a base check before being shown and may be held for consent in
	 * checkAndShowConfigAd. Other types are shown without that check.
	 */
	private boolean isNeedCheck(DSWAdParam adParam)
	{
		boolean isCheck = false;

		switch(adParam.mType)
		{
			case DSWAdsType.AT_Interstitial:
			case DSWAdsType.AT_IntGraphic:
			case DSWAdsType.AT_RewardVideo:
			case DSWAdsType.AT_Int_RewardVideo:
			case DSWAdsType.AT_Native_Int:
			case DSWAdsType.AT_Splash:
				isCheck = true;
				break;
		}

		return isCheck;
	}

	/**
	 * Called after an ad at this place has been shown. Both the count cap and the cooldown that
	 * checkAdStatus enforces depend on it.
	 */
	public void noteAdData(int type, String cpPlaceId)
	{
		DSWAdObject adObject = mRemoteConfigAdObjectHandlers.get(cpPlaceId);
		if(adObject == null)
		{
			DSWDebug.LogW("dsw_ad", "NoteAdData Ad does not exist " + cpPlaceId);
			return;
		}

		// With Total 9999 the count is neither raised nor stored, matching checkAdStatus, which
		// passes the cap check for that value.
		if(adObject.mAdConfigData.Total != 9999)
		{
			adObject.mCount++;
			PrefsUtil.putInt("Ad_" + cpPlaceId, adObject.mCount);
		}

		// Only these types stamp mLastTime, so only they get the CdTime cooldown; splash is not
		// stamped.
		switch(type)
		{
			case DSWAdsType.AT_Interstitial:
			case DSWAdsType.AT_RewardVideo:
			case DSWAdsType.AT_Int_RewardVideo:
			case DSWAdsType.AT_Native_Int:
			case DSWAdsType.AT_IntGraphic:
				adObject.mLastTime = System.currentTimeMillis();
				break;
		}
	}

	public void onLoadAd(int type, String cpPlaceId)
	{

	}

	/**
	 * Parsed only with fastjson; when no ad base exists the request is parked and can be read back
	 * with getLoadAdParam.
	 */
	public void onLoadConfigAd(String json)
	{
		DSWAdParam adData = JSON.parseObject(json, DSWAdParam.class);
		if (adData == null)
		{
			DSWDebug.LogE("dsw_ad","onLoadConfigAd() DSWAdParam parse failed");
			return;
		}

		if(getAdBase() != null)
		{
			getAdBase().onLoadConfigAd(adData);
		}
		else
		{
			addLoadAdParam(adData);
		}
	}

	boolean onCheckConfigAd(DSWAdParam data)
	{
		if(data == null)
		{
			return false;
		}

		// The white-package channel reports every non-null request as available before any
		// replacement or status check.
		if(StringUtil.equalsExact(AppInfo.getChannel(), AppChannel.WhitePackage.getChannelParam()))
		{
			return true;
		}

		data = checkCanReplaceAdType(data);

		boolean isOk = false;

		if(getAdBase() != null)
		{
			if(checkAdStatus(data))
			{
				isOk = getAdBase().checkConfigAd(data);

			}else
			{
				// A place with remote config that failed its status check is refused. A place
				// without remote config falls back to the base's own check.
				if(isRemoteAd)
				{
					DSWDebug.LogD("Ad not filling well！" + data.mCpPlaceId);
				}else
				{
					isOk = getAdBase().checkConfigAd(data);
				}
			}
		}

		return isOk;
	}

	/**
	 * Icon requests are routed by type: 401 to the appluck adapter, 200 to 204 to the odeeo
	 * adapter, and all else to the main base. The replacement runs first, so a swapped type is
	 * closed.
	 */
	void onCloseConfigAd(DSWAdParam data)
	{
		if(data == null)
		{
			return;
		}

		data = checkCanReplaceAdType(data);

		if(data.mType == DSWAdsType.Icon_AppLuck)
		{
			DSWAdSimpleBase adBase = (DSWAdSimpleBase) AdManager.getAdapterManager().getAdapterBase("dsw_appluck");
			if(adBase != null)
			{
				adBase.closeConfigAd(data);
			}
		}
		else if(data.mType >= DSWAdsType.PicIcon
				&& data.mType <= DSWAdsType.RewardedIcon)
		{
			final DSWAdSimpleBase dswAdSimpleBase = AdManager.getAdapterManager().getAdBase("dsw_odeeo");
			if(dswAdSimpleBase != null)
			{
				dswAdSimpleBase.closeConfigAd(data);
			}
		}
		else if(getAdBase() != null)
		{
			getAdBase().closeConfigAd(data);
		}
	}

	boolean onShowConfigAd(DSWAdParam data)
	{
		if(data == null)
		{
			return false;
		}

		data = checkCanReplaceAdType(data);

		boolean isShow = false;

		// The two icon branches call their adapter but leave isShow false.
		if(data.mType == DSWAdsType.Icon_AppLuck)
		{
			DSWAdSimpleBase dswAdSimpleBase = (DSWAdSimpleBase) AdManager.getAdapterManager().getAdapterBase("dsw_appluck");
			if(dswAdSimpleBase != null)
			{
				dswAdSimpleBase.showAd(data);
			}
		}
		else if(data.mType >= DSWAdsType.PicIcon
				&& data.mType <= DSWAdsType.RewardedIcon)
		{
			final DSWAdSimpleBase dswAdSimpleBase = AdManager.getAdapterManager().getAdBase("dsw_odeeo");
			if(dswAdSimpleBase != null)
			{
				dswAdSimpleBase.showConfigAd(data);
			}
		}
		else if(getAdBase() != null)
		{
			if(checkAdStatus(data))
			{
				isShow = checkAndShowConfigAd(data);
			}else
			{
				if(isRemoteAd)
				{
					DSWDebug.LogI("dsw_ad", "Ad not filling well！" + data.mCpPlaceId);
					// A remote placement blocked by count, cooldown, protection time or status
					// reports a failure to the base, so the caller is told the show did not
					// happen.
					getAdBase().OnFailed(data.mType, data.mCpPlaceId);
				}else
				{
					isShow = checkAndShowConfigAd(data);
				}
			}
		}
		else
		{
			DSWDebug.LogE("dsw_ad", "Ad lib does not exist ");

			// With no ad lib on the white-package channel, a successful reward is delivered
			// directly: the first static hook found is invoked, and isShow becomes true only if
			// neither reflective call throws.
			if(StringUtil.equalsExact(AppInfo.getChannel(), AppChannel.WhitePackage.getChannelParam()))
			{
				try
				{
					final DSWAdInfo dswAdInfo = DSWAdInfo.Create();
					dswAdInfo.mType = data.mType;
					dswAdInfo.mStatus = CallEvent.CALL_SUCCESS.getCode();
					dswAdInfo.mPlaceId = data.mCpPlaceId;

					Method onVideoAdReward = ReflectUtil.getStaticMethod("com.norreren.service.DSWPushMessageToUnity",
																	  "OnVideoAdReward",
																	  DSWAdInfo.class);
					if(onVideoAdReward == null)
					{
						DSWDebug.LogE("dsw_ad","not is unity");
						Method onVideoAdRewardTest = ReflectUtil.getStaticMethod("com.norreren.base.PushJniService",
																		   "OnVideoAdRewardTest",
																		   Activity.class,
																		   DSWAdInfo.class);
						if(onVideoAdRewardTest != null)
						{
							// Both hooks are static methods, so the receiver passed to invoke is
							// ignored.
							onVideoAdRewardTest.invoke(this, AdManager.getActivityHolder().getActivity(), dswAdInfo);
						}
						else
						{
							DSWDebug.LogE("dsw_ad","not get cocos2dx");
						}
					}
					else
					{
						onVideoAdReward.invoke(this, dswAdInfo);
					}

					DSWAdInfo.Recycle(dswAdInfo);
					isShow = true;
				}
				catch(Exception e)
				{
					DSWDebug.LogE("dsw_ad",e.getMessage());
				}
			}
		}

		return isShow;
	}

	/**
	 * Interstitials go to one event and every other type to the video event. Place ids are always
	 * added. Keys from the eventParam JSON object are copied in, and revenue and num_value only
	 * when above zero.
	 */
	public static void adTrack(int adType, String cpPlaceId, String adPlaceId, String eventParam, double revenue, int numValue)
	{
		String eventName = "";
		if(adType == DSWAdsType.AT_Interstitial)
		{
			eventName = "game_ad_interstitial";
		}
		else
		{
			eventName = "game_ad_video";
		}
		DSWBundle bundle = DSWBundle.ofString(ParamKeys.AD_PLACE_ID, adPlaceId);
		bundle.putString(ParamKeys.CP_PLACE_ID,cpPlaceId);
		bundle.putString("source",cpPlaceId);

		if(!StringUtil.isNullOrEmpty(eventParam)){
			JSONObject jsonObject = JSON.parseObject(eventParam);
			if(jsonObject != null && !jsonObject.isEmpty()){
				Set<String> keys = jsonObject.keySet();
				for(String key : keys){
					bundle.putObject(key,jsonObject.get(key));
				}
			}
		}

		if(revenue > 0)
		{
			bundle.putDouble("revenue",revenue);
		}

		if(numValue > 0){
			bundle.putInt("num_value",numValue);
		}

		// The bundle is recycled right after the notify call, so it must not be kept by the
		// receiver.
		AdManager.getAnalytics().notifyWithData2(AnalyticsProvider.DataTower, "b54436a404d0d0af57aef2c9ef0326d2", eventName, bundle);
		bundle.recycle();
	}

	private void addLoadAdParam(DSWAdParam adData)
	{
		if(mAdParamList == null)
		{
			mAdParamList = new HashMap<String, DSWAdParam>(){};
		}

		// E.g. type 3 with mParamIdx 2 gives "3_2"; a second request with the same key is dropped,
		// so the first parked request wins.
		String adKey = adData.mType + "_" + adData.mParamIdx;

		if(!mAdParamList.containsKey(adKey))
		{
			mAdParamList.put(adKey, adData);
		}
	}

	/**
	 * Returns true only when the place has remote config with nonzero Status, its count is under
	 * Total (or Total is 9999), the stored elapsed time has reached ProtectionTime times 1000, and
	 * either it was never stamped or CdTime seconds have passed since mLastTime.
	 */
	private boolean checkAdStatus(DSWAdParam adParam){

		isRemoteAd = false;

		if(mRemoteConfigAdObjectHandlers.containsKey(adParam.mCpPlaceId)){

			isRemoteAd = true;

			DSWAdObject adObject = mRemoteConfigAdObjectHandlers.get(adParam.mCpPlaceId);

			if(adObject != null)
			{
				long time = PrefsUtil.getLong(ParamKeys.ELAPSED_TIME);

				if(adObject.mAdConfigData.Status == 0)
				{
					String msg = "checkAdStatus Ads is closed！ " + adObject.mAdConfigData.toString();
					DSWDebug.LogD("dsw_ad", msg);

					AdManager.getAnalytics().notifyWithData(AnalyticsProvider.DSWFBCrashlytics,"80757e554526ab3e5485e088839dd37c", msg);
				}
				else if(adObject.mCount < adObject.mAdConfigData.Total || adObject.mAdConfigData.Total == 9999)
				{
					// Below the protection time the method falls through to false without logging.
					if(time >= adObject.mAdConfigData.ProtectionTime * 1000L)
					{
						if(adObject.mLastTime == 0){
							return true;
						}

						long intervalTime = System.currentTimeMillis() - adObject.mLastTime;

						// E.g. CdTime 30 with a show stamped 20000 ms ago: 20000 < 30000, so the
						// cooldown blocks and is reported.
						if(intervalTime >= adObject.mAdConfigData.CdTime * 1000L)
						{
							return true;
						}
						else
						{
							String msg = "checkAdStatus Ad cd! targetCd =" + adObject.mAdConfigData.CdTime + "; curTime=" + intervalTime;
							AdManager.getAnalytics().notifyWithData(AnalyticsProvider.DSWFBCrashlytics,"80757e554526ab3e5485e088839dd37c", msg);
							DSWDebug.LogD(msg);
						}
					}
				}
				else
				{
					String msg = "checkAdStatus Ads have been shown! target =" + adObject.mAdConfigData.Total + "; curCount=" + adObject.mCount;
					AdManager.getAnalytics().notifyWithData(AnalyticsProvider.DSWFBCrashlytics,"80757e554526ab3e5485e088839dd37c", msg);
					DSWDebug.LogD(msg);
				}
			}
		}else
		{
			String msg = " checkAdStatus RemoteConfig Ads is null！placeId:" + adParam.mCpPlaceId;
			DSWDebug.LogW("dsw_ad", DSWDebug.LogAdType(adParam.mType), msg);
		}

		return false;
	}

	private void putSceneMap(String path, DSWAdSceneParam data)
	{
		if(mSceneMap == null)
		{
			mSceneMap = new HashMap<String, DSWAdSceneParam>();
		}

		mSceneMap.put(path, data);
	}

	/**
	 * When data is null, the string from remote config is used. The "splash", "int" and "reward"
	 * entries go to the index-1 ad objects of the matching types, and objects that are missing are
	 * skipped.
	 */
	public void paraAdMediatedPlatformData(String data)
	{
		final DSWAdBase adBase = getAdBase();
		if(adBase == null)
		{
			return;
		}

		JSONObject adsObj = null;

		// fall back to the remote config value when no data is passed
		if(data == null && AdManager.getRemote() != null)
		{
			data = AdManager.getRemote().getString(ParamKeys.AD_MEDIATED_PLATFORM_DATA);
		}

		adsObj = JSONObject.parseObject(data);

		if(adsObj != null)
		{
			DSWAdInterface adObj = adBase.getAdObj(DSWAdsType.AT_Splash, 1);
			if(adObj != null)
			{
				adObj.setAdRemoteData(adsObj.getObject("splash", DSWAdRemoteData.class));
			}

			adObj = adBase.getAdObj(DSWAdsType.AT_Interstitial, 1);
			if(adObj != null)
			{
				adObj.setAdRemoteData(adsObj.getObject("int", DSWAdRemoteData.class));
			}

			adObj = adBase.getAdObj(DSWAdsType.AT_RewardVideo, 1);
			if(adObj != null)
			{
				adObj.setAdRemoteData(adsObj.getObject("reward", DSWAdRemoteData.class));
			}
		}
	}

	/**
	 * Loads scenes only while the map is empty, so later calls keep what was loaded first; each
	 * key of the config object becomes a scene name and is copied into the scene's palaceId.
	 */
	public void setAdSceneData()
	{
		if(mSceneMap == null)
		{
			mSceneMap = new HashMap<String, DSWAdSceneParam>();
		}

		if(mSceneMap.isEmpty())
		{
			if(AdManager.getConfigManager().getConfig() != null)
			{
				String key = "5a7dd416f6852a4d4e6ee96d0c809b6f";
				final JSONObject jsonObject = AdManager.getConfigManager().getConfig().getJSONObject(key);
				if(jsonObject != null && !jsonObject.isEmpty())
				{
					Set<String> keys = jsonObject.keySet();
					for(String sceneName : keys)
					{
						DSWAdSceneParam sceneData = jsonObject.getObject(sceneName, DSWAdSceneParam.class);
						sceneData.palaceId = sceneName;
						putSceneMap(sceneName, sceneData);
					}
				}
			}
			else
			{
				DSWDebug.LogE("dsw_ad","Init()=> mAdSceneObject is null");
			}
		}
	}

	/**
	 * The consent gate applies only to types that need a check, that passed the base check and
	 * that run with CMP enabled, where the checker can request but has no consent. The ad is then
	 * not shown, and OnFailed is not sent because isNeedCheck is cleared.
	 */
	private boolean checkAndShowConfigAd(DSWAdParam data){
		boolean isShow = false;

			if(data != null && getAdBase() != null)
			{
				boolean isNeedCheck = isNeedCheck(data);
				boolean isOk = true;

				if (isNeedCheck)
				{
					 isOk = getAdBase().checkConfigAd(data);
				}

				if (isNeedCheck && isOk && AdManager.getStateManager().isCmpEnabled())
				{
					GoogleCmpChecker cmpChecker = (GoogleCmpChecker) AdManager.getAdapterManager().getAdapterBase("dsw_google_cmp");
					if (cmpChecker != null && cmpChecker.canRequest())
					{
						if (!cmpChecker.isConsentGiven())
						{
							isOk = false;
							isNeedCheck = false;

							// A clone is held rather than data, because showAd recycles data once
							// the show call returns.
							mDeferredAdParam = data.cloneAdParam();
							// request consent data
							cmpChecker.requestConsent(AdManager.getActivityHolder().getActivity(), 1, new ResultCallback()
							{
								@Override
								public void onCallBack(int code, String message)
								{
									// Codes 1 to 3 retry through the full check, which may ask for
									// consent again and then holds a new clone. Other codes leave
									// the clone pending.
									if (code == 1 || code == 2 || code == 3)
									{
										DSWAdParam retryData = mDeferredAdParam;
										mDeferredAdParam = null;
										// The retry repeats the full check, including the base
										// check and consent state, and the clone is recycled
										// afterwards.
										checkAndShowConfigAd(retryData);
										if (retryData != null)
										{
											retryData.Recycle();
										}
									}
								}
							});
						}
					}
				}

				if(isOk)
				{
					getAdBase().showConfigAd(data);
					isShow = true;
				}
				else
				{
					DSWDebug.LogI("dsw_ad","ShowConfigAd2()=> Ad check is false！" + data.mCpPlaceId);
					// Only types that went through the base check report a failure; others just
					// log.
					if(isNeedCheck)
						getAdBase().OnFailed(data.mType, data.mCpPlaceId);
				}
			}

		return isShow;
	}

	/**
	 * Pooled parameter; it is recycled as soon as onShowConfigAd returns, which is why a deferred
	 * show keeps a clone.
	 */
	public void showAd(int type, String placeId)
	{
		final DSWAdParam dswAdParam = DSWAdParam.Create();
		dswAdParam.mType = type;
		dswAdParam.mCpPlaceId = placeId;

		onShowConfigAd(dswAdParam);

		dswAdParam.Recycle();
	}

	public void showAd(int type, String placeId, int posX, int posY)
	{
		final DSWAdParam dswAdParam = DSWAdParam.Create();
		dswAdParam.mType = type;
		dswAdParam.mCpPlaceId = placeId;
		dswAdParam.mPosX = posX;
		dswAdParam.mPosY = posY;

		onShowConfigAd(dswAdParam);

		dswAdParam.Recycle();
	}

	/**
	 * Same two-step parse as checkConfigAd; the show result is dropped.
	 */
	public void showConfigAd(String json)
	{
		DSWDebug.LogD("dsw_ad","showConfigAd: ", json);
		DSWAdParam dswAdParam = (DSWAdParam) ParseUtil.parse(json, 7, DSWAdParam.class);
		if (dswAdParam == null)
			dswAdParam = JSON.parseObject(json, DSWAdParam.class);
		onShowConfigAd(dswAdParam);
	}

	public boolean showConfigAd(DSWAdParam dswAdParam)
	{
		return onShowConfigAd(dswAdParam);
	}

	/**
	 * The clone waiting on a consent answer; the callback clears it on codes 1 to 3 before
	 * retrying.
	 */
	private DSWAdParam mDeferredAdParam;

}
