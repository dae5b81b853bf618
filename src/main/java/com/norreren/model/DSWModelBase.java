/*
 * Pooled model base whose toString is its fastjson2 JSON text.
 */
package com.norreren.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson2.JSONObject;

import core.PoolObject;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSWModelBase extends PoolObject {

	@JSONField(serialize = false)
	@NonNull
	@Override
	public String toString() {
		return JSONObject.toJSONString(this);
	}

	@JSONField(serialize = false)
	@NonNull
	public String toJSString() {
		// Example: {"a":"[1]"} becomes {'a':[1]}, because double quotes turn into single quotes
		// and then the quotes around nested arrays or objects are removed.
		return toString()
			.replace("\"", "'")
			.replace("'[", "[")
			.replace("]'", "]")
			.replace("'{", "{")
			.replace("}'", "}");
	}
}
