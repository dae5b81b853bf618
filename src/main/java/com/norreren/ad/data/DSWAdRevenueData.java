/*
 * Holds one ad revenue record as an analytics event. It stores the platform, currency, revenue, ad
 * type, the unit, network, group, impression and placement ids, and micro-unit values. Create
 * takes a pooled instance and clears it, and Recycle returns it to the pool.
 */
package com.norreren.ad.data;

import androidx.annotation.NonNull;

import events.AnalyticsEvent;

import pool.ObjectPool;

/**
 * 广告收益数据
 *
 */
public class DSWAdRevenueData extends AnalyticsEvent {
	public static @NonNull DSWAdRevenueData Create()
	{
		DSWAdRevenueData revenueData = null;
		
		revenueData = (DSWAdRevenueData) ObjectPool.obtain(DSWAdRevenueData.class);
		revenueData.clear();
		
		return revenueData;
	}

	public void Recycle()
	{
		ObjectPool.recycle(this);
	}
	
	public String adPlatform;
	public String currency;
	public double revenue;
	public String adType;
	public String adUnitId;
	public String networkName;
	public String adGroupId;
	public String impressionId;
	public String adPlacementName;
	public long revenue_micro;
	public String currency_micro;
	public String mAdPlaceId;
	public String placementId;

	/**
	 * Resets every field to null or zero so a reused instance keeps no earlier revenue.
	 */
	@Override
	public void clear() {
		adPlatform = null;
		currency = null;
		revenue = 0;
		adType = null;
		adUnitId = null;
		networkName = null;
		adGroupId = null;
		impressionId = null;
		adPlacementName = null;
		revenue_micro = 0;
		currency_micro = null;
		mAdPlaceId = null;
		placementId = null;
	}
}
