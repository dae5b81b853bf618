/*
 * Maps one ad configuration entry from JSON, with each field bound to the key of the same name.
 * The fields cover type, cooldown, protection and refresh times, placement, a condition code with
 * its evaluator and value, a total and a status.
 */
package com.norreren.ad.data;

import com.norreren.model.DSWModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * 广告配置数据
 *
 */
public class DSWAdConfigData extends DSWModelBase {
	@JSONField(name = "Idx")
	public String Idx;

	@JSONField(name = "AdType")
	public int AdType;

	@JSONField(name = "CdTime")
	public int CdTime;

	@JSONField(name = "ProtectionTime")
	public int ProtectionTime;
	
	@JSONField(name = "CpPlaceId")
	public String CpPlaceId;
	
	@JSONField(name = "ConditionCode")
	public String ConditionCode;
	
	@JSONField(name = "Evaluator")
	public String Evaluator;
	
	@JSONField(name = "Value")
	public String Value;
	
	@JSONField(name = "Total")
	public int Total;
	
	@JSONField(name = "AdIdx")
	public String AdIdx;
	
	@JSONField(name = "Status")
	public int Status;
	
	@JSONField(name = "RefreshTime")
	public int RefreshTime;	
}
