/*
 * Carries the result of one ad event, such as its type, status, placement, error and revenue
 * details, and is meant to be pooled. Create takes an instance from ObjectPool, or makes one when
 * the pool gives none. It then resets the serialized string fields to empty and ecpm to "0". The
 * three-argument form also sets the type, status and placement id. Recycle and ToRecycle both
 * return an instance to the pool.
 */
package com.norreren.ad.data;

import com.norreren.model.DSWModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

import pool.ObjectPool;

public class DSWAdInfo extends DSWModelBase {
	
	public static DSWAdInfo Create()
	{
		DSWAdInfo info = null;
		info = (DSWAdInfo) ObjectPool.obtain(DSWAdInfo.class);
		if (info == null)
		{
			info = new DSWAdInfo();
		}
		// Only these seven fields are reset here. mType, mStatus, mPlaceId and the transient
		// fields keep the values from the instance's earlier use unless the caller sets them.
		info.ecpm = "0";
		info.adSourceName = "";
		info.adUnitId = "";
		info.adSourceId = "";
		info.mErrorCode = "";
		info.mErrorMessage = "";
		info.mNetWorkId = "";
		return info;
	}
	
	public static DSWAdInfo Create(int adType, int status, String adPlaceId)
	{
		DSWAdInfo info = Create();
		info.mType = adType;
		info.mStatus = status;
		info.mPlaceId = adPlaceId;
		return info;
	}	
	
	public static void Recycle(DSWAdInfo info)
	{
		ObjectPool.recycle(info);
	}
	
	public void ToRecycle()
	{
		ObjectPool.recycle(this);
	}
	
	/**
	 * 广告类型
	 */
	@JSONField(name = "mType")
	public int mType;
	
	/**
	 * 广告状态
	 */
	@JSONField(name = "mStatus")
	public int mStatus;
	
	/**
	 * 场所编号
	 */
	@JSONField(name = "mPlaceId")
	public String mPlaceId;
	
	/**
	 * 错误码
	 */
	@JSONField(name = "mErrorCode")
	public String mErrorCode;
	
	/**
	 * 平台
	 */
	@JSONField(name = "mAdPlatform")
	public transient String mAdPlatform;
	
	/**
	 * 格式
	 */
	@JSONField(name = "mFormat")
	public transient String mFormat;
	
	/**
	 * 是否准备完成
	 */
	@JSONField(name = "mIsReady")
	public transient boolean mIsReady;
	
	/**
	 * 错误信息
	 */
	@JSONField(name = "mErrorMessage")
	public String mErrorMessage;
	
	/**
	 * 网络编号
	 */
	@JSONField(name = "mNetWorkId")
	public String mNetWorkId;
	
	/**
	 * 精度类型
	 */
	@JSONField(name = "mPrecisionType")
	public transient int mPrecisionType = 0;
	
	/**
	 * 收益
	 */
	@JSONField(name = "mRevenue")
	public transient double mRevenue = 0;
	
	/**
	 * eCPM
	 */
	@JSONField(name = "ecpm")
	public String ecpm;
	
	@JSONField(name = "adSourceName")
	public String adSourceName;
	
	@JSONField(name = "adUnitId")
	public String adUnitId;
	
	@JSONField(name = "adSourceId")
	public String adSourceId;
	
	/**
	 * clear does nothing, so a reused instance depends on the resets in Create.
	 */
	@Override
	public void clear() {
		
	}
}
