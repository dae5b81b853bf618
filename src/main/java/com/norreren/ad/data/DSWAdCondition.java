package com.norreren.ad.data;

import com.norreren.model.DSWModelBase;

import json.JsonKey;

/**
 * 广告状况
 *
 */
public class DSWAdCondition extends DSWModelBase {
	/**
	 * The JsonKey names, not the field names, must match the config JSON.
	 */
	@JsonKey(name = "key")
	public String key;

	@JsonKey(name = "value")
	public int value;

	@JsonKey(name = "expression")
	public String expression;

	@JsonKey(name = "extra")
	public String extra;
}
