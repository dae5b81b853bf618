package com.norreren.ad.data;

import json.JsonKey;

/**
 * 广告远程数据
 *
 */
public class DSWAdRemoteData {
	/**
	 * The JSON keys "preload" and "cd_time" differ from the field names; the JsonKey names carry
	 * the mapping.
	 */
	@JsonKey(name = "preload")
	public int mPreload;
	
	@JsonKey(name = "cd_time")
	public double mcdTime;
}
