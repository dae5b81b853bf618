/*
 * Holds one ad condition read from JSON: a key, an integer value, an expression and an extra
 * string.
 */
package com.norreren.ad.data;

import com.norreren.model.DSWModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * 广告状况
 *
 */
public class DSWAdCondition extends DSWModelBase {
	@JSONField(name = "key")
	public String key;

	@JSONField(name = "value")
	public int value;

	@JSONField(name = "expression")
	public String expression;

	@JSONField(name = "extra")
	public String extra;
}
