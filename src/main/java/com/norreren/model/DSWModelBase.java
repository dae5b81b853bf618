package com.norreren.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson2.e_2;

import base.BaseModel;

import json.JsonField;

public class DSWModelBase extends BaseModel {

	@JsonField(serialize = false)
	@NonNull
	@Override
	public String toString() {
		return e_2.M(this);
	}

	/**
	 * Turns double quotes into single quotes, then removes the quotes around brackets and braces.
	 * For example, {"a":"[1]"} becomes {'a':[1]}.
	 */
	@JsonField(serialize = false)
	@NonNull
	public String toJSString() {
		return toString()
			.replace("\"", "'")
			.replace("'[", "[")
			.replace("]'", "]")
			.replace("'{", "{")
			.replace("}'", "}");
	}
}
