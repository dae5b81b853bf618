/*
 * Maps an ad scene entry from JSON: a place id (JSON key palaceId), an ad type, a value and an
 * index.
 */
package com.norreren.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * 广告场景参数
 *
 */
public class DSWAdSceneParam {
	@JSONField(name = "palaceId")
	public String palaceId;
	@JSONField(name = "adType")
	public int adType;
	@JSONField(name = "Value")
	public String Value;
	@JSONField(name = "Idx")
	public int Idx;
}
