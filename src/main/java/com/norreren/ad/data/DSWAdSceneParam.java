package com.norreren.ad.data;

import json.JsonKey;

/**
 * 广告场景参数
 *
 */
public class DSWAdSceneParam {
	/**
	 * The JsonKey names must match the scene config keys exactly as written.
	 */
	@JsonKey(name = "palaceId")
	public String palaceId;
	@JsonKey(name = "adType")
	public int adType;
	@JsonKey(name = "Value")
	public String Value;
	@JsonKey(name = "Idx")
	public int Idx;
}
