package com.norreren.model;

import json.JsonField;

/**
 * Type and Value as read from the JSON keys of the same names. Value is null unless it is set.
 */
public class DSWParamType {
	@JsonField(name = "Type") public int Type;
	@JsonField(name = "Value") public String Value;
}
