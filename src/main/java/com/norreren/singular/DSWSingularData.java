/*
 * Pooled holder for a Singular ad-revenue record. Create takes an instance from ObjectPool,
 * setSingularAdData and the with methods fill the wrapped SingularAdData, GetSingularAdData hands
 * it out, and recycle empties it and returns it to the pool. recycle removes every key, so each
 * reuse must call setSingularAdData again before the data is read.
 */
package com.norreren.singular;

import pool.ObjectPool;

import com.norreren.util.debug.DSWDebug;
import com.singular.sdk.SingularAdData;

import java.util.Iterator;

import org.json.JSONException;

import core.PoolObject;

public class DSWSingularData extends PoolObject {

	public static DSWSingularData Create() {
		return (DSWSingularData) ObjectPool.obtain(DSWSingularData.class);
	}

	public SingularAdData GetSingularAdData() {
		return singularAdData;
	}

	/**
	 * Entries are removed one at a time through the key iterator. If that throws, the error is
	 * logged and the instance still goes back to the pool.
	 */
	public void recycle() {
		try {
			Iterator<String> keys = singularAdData.keys();
			while (keys.hasNext()) {
				keys.next();
				keys.remove();
			}
		} catch (Exception e) {
			DSWDebug.LogE("dsw_singular", e);
		}

        ObjectPool.recycle(this);

	}

	/**
	 * Each value is written under two keys. For example, ("p", "USD", 0.25) stores 0.25 as both
	 * ad_revenue and r, "USD" as both ad_currency and pcc, and "p" under both platform keys, and
	 * both revenue flags are set to true.
	 */
	public void setSingularAdData(String adPlatform, String adCurrency, double adRevenue) {


		try {
			singularAdData.put("ad_platform", adPlatform);
			singularAdData.put("ad_currency", adCurrency);
			singularAdData.put("ad_revenue", adRevenue);
			singularAdData.put("r", adRevenue);
			singularAdData.put("pcc", adCurrency);
			singularAdData.put("is_admon_revenue", true);
			singularAdData.put("is_revenue_event", true);
			singularAdData.put("ad_mediation_platform", adPlatform);
		} catch (JSONException e) {
			DSWDebug.LogE("dsw_singular", "Error in constructing ad data" + e);
		}
	}

	/**
	 * Each with method passes its value straight to the matching SingularAdData setter.
	 */
	public void withAdGroupId(String adGroupId) {
		singularAdData.withAdGroupId(adGroupId);
	}

	public void withAdGroupName(String adGroupName) {
		singularAdData.withAdGroupName(adGroupName);
	}

	public void withAdGroupPriority(String adGroupPriority) {
		singularAdData.withAdGroupPriority(adGroupPriority);
	}

	public void withAdGroupType(String adGroupType) {
		singularAdData.withAdGroupType(adGroupType);
	}

	public void withAdPlacementName(String adPlacementName) {
		singularAdData.withAdPlacementName(adPlacementName);
	}

	public void withAdType(String adType) {
		singularAdData.withAdType(adType);
	}

	public void withAdUnitId(String adUnitId) {
		singularAdData.withAdUnitId(adUnitId);
	}

	public void withAdUnitName(String adUnitName) {
		singularAdData.withAdUnitName(adUnitName);
	}

	public void withImpressionId(String impressionId) {
		singularAdData.withImpressionId(impressionId);
	}

	public void withNetworkName(String networkName) {
		singularAdData.withNetworkName(networkName);
	}

	public void withPlacementId(String placementId) {
		singularAdData.withPlacementId(placementId);
	}

	public void withPrecision(String precision) {
		singularAdData.withPrecision(precision);
	}

	public DSWSingularData() {
        singularAdData = new SingularAdData("", "" , 0d);
	}

	private final SingularAdData singularAdData;
}
