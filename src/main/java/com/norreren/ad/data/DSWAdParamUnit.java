/*
 * Maps one ad parameter entry from JSON: a value, a test value, another value, a delay and a
 * request count.
 */
package com.norreren.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * 广告参数
 *
 */
public class DSWAdParamUnit {
	@JSONField(name = "Value")
	public String Value;
	
	@JSONField(name = "TestValue")
	public String TestValue;
	
	@JSONField(name = "OtherValue")
	public String OtherValue;
	
	@JSONField(name = "Delay")
	public double Delay;
	
	@JSONField(name = "Requests")
	public int Requests;
}
