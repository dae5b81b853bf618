/*
 * Maps remote ad settings from the JSON keys preload and cd_time.
 */
package com.norreren.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * 广告远程数据
 *
 */
public class DSWAdRemoteData {
	@JSONField(name = "preload")
	public int mPreload;
	
	@JSONField(name = "cd_time")
	public double mcdTime;
}
