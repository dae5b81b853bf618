/*
 * Holds the request parameters for one ad call, such as type, placement, value, round and game
 * counts, stage, size and position, plus an optional custom JSON and platform. Instances come from
 * ObjectPool. Create takes one and clears it, cloneAdParam copies every field into another pooled
 * instance, and Recycle returns one to the pool.
 */
package com.norreren.ad.data;

import androidx.annotation.NonNull;

import com.norreren.model.DSWModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

import pool.ObjectPool;

/**
 * 广告参数
 *
 */
public class DSWAdParam extends DSWModelBase {
	@JSONField(name = "mCustomJson")
	public String mCustomJson = null;
	
	public static @NonNull DSWAdParam Create()
	{
		DSWAdParam adParam = null;

		// The result is used without a null check, so ObjectPool.obtain must return an instance
		// here.
		adParam = (DSWAdParam) ObjectPool.obtain(DSWAdParam.class);
		adParam.clear();
		return adParam;
	}

	public void Recycle()
	{
		ObjectPool.recycle(this);
	}

	/**
	 * 类型
	 */
	@JSONField(name = "mType")
	public int mType;
	
	@JSONField(name = "mParamIdx")
	public int mParamIdx;
	
	/**
	 * 场所
	 */
	@JSONField(name = "mCpPlaceId")
	public String mCpPlaceId;
	/**
	 * 值
	 */
	@JSONField(name = "mValue")
	public int mValue;
	
	/**
	 * 回合计数
	 */
	@JSONField(name = "mRoundCount")
	public int mRoundCount;

	@JSONField(name = "mGameCount")
	public int mGameCount;

	/**
	 * 阶段
	 */
	@JSONField(name = "mStage")
	public int mStage;
	
	/**
	 * 高度
	 */
	@JSONField(name = "mHeight")
	public int mHeight;
	
	/**
	 * 宽度
	 */
	@JSONField(name = "mWidth")
	public int mWidth;

	@JSONField(name = "mIdx")
	public int mIdx;

	/**
	 * x 位置
	 */
	@JSONField(name = "mPosX")
	public int mPosX;
	
	/**
	 * y 位置
	 */
	@JSONField(name = "mPosY")
	public int mPosY;

	/**
	 * 用来指定广告平台
	 */
	@JSONField(name = "mAdCustomPlatform")
	public String mAdCustomPlatform = null;

	/**
	 * Resets every field, including the two that default to null at declaration, so a pooled
	 * instance carries nothing over from its last use.
	 */
	@Override
	public void clear() {
		mType = 0;
		mCpPlaceId = null;
		mValue = 0;
		
		mRoundCount = 0;
		mStage = 0;
		
		mHeight = 0;
		mWidth = 0;
		
		mPosY = 0;
		mPosX = 0;
		
		mParamIdx = 0;
		mGameCount = 0;
		mIdx = 0;
		
		mCustomJson = null;
		mAdCustomPlatform = null;
	}
	
	public @NonNull DSWAdParam cloneAdParam()
	{
		DSWAdParam adParam = null;
		
		// The copy is not cleared first, because every field is overwritten below. It is a
		// separate pooled object, and the caller must Recycle it as well as the original.
		adParam = (DSWAdParam) ObjectPool.obtain(DSWAdParam.class);
		adParam.mType = mType;
		adParam.mCpPlaceId = mCpPlaceId;
		adParam.mValue = mValue;
		
		adParam.mRoundCount = mRoundCount;
		adParam.mStage = mStage;
		
		adParam.mHeight = mHeight;
		adParam.mWidth = mWidth;
		
		adParam.mPosX = mPosX;
		adParam.mPosY = mPosY;
		
		adParam.mParamIdx = mParamIdx;
		adParam.mGameCount = mGameCount;
		adParam.mIdx = mIdx;
		
		adParam.mCustomJson = mCustomJson;
		adParam.mAdCustomPlatform = mAdCustomPlatform;
		
		return adParam;
	}
}
