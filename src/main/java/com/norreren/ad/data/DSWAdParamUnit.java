package com.norreren.ad.data;

import json.JsonKey;

/**
 * 广告参数
 *
 */
public class DSWAdParamUnit {
	/**
	 * Value, TestValue and OtherValue stay raw strings. Delay is a double and Requests an int.
	 */
	@JsonKey(name = "Value")
	public String Value;
	
	@JsonKey(name = "TestValue")
	public String TestValue;
	
	@JsonKey(name = "OtherValue")
	public String OtherValue;
	
	@JsonKey(name = "Delay")
	public double Delay;
	
	@JsonKey(name = "Requests")
	public int Requests;
}
