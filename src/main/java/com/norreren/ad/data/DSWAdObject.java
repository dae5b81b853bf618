/*
 * Pairs an ad key and its config with a count and a last time, both starting at zero.
 */
package com.norreren.ad.data;

public class DSWAdObject {
	/**
	 * 次数
	 */
	public int mCount = 0;
	
	/**
	 * 广告键
	 */
	public String mKey;
	
	/**
	 * 广告配置数据
	 */
	public DSWAdConfigData mAdConfigData;
	
	/**
	 * 上次时间
	 */
	public long mLastTime = 0;
}
