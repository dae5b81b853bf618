/*
 * JSON-mapped pair of an integer type code and a string value.
 */
package com.norreren.model;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSWParamType {
	@JSONField(name = "Type") public int Type;
	@JSONField(name = "Value") public String Value;
}
