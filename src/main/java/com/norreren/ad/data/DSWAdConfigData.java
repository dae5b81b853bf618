package com.norreren.ad.data;

import com.norreren.model.DSWModelBase;

import json.JsonKey;

/**
 * 广告配置数据
 *
 */
public class DSWAdConfigData extends DSWModelBase {
	/**
	 * The JsonKey names are capitalised to match the config JSON. Changing one breaks that field's
	 * mapping while the Java field name stays free.
	 */
	@JsonKey(name = "Idx")
	public String Idx;

	@JsonKey(name = "AdType")
	public int AdType;

	@JsonKey(name = "CdTime")
	public int CdTime;

	@JsonKey(name = "ProtectionTime")
	public int ProtectionTime;
	
	@JsonKey(name = "CpPlaceId")
	public String CpPlaceId;
	
	@JsonKey(name = "ConditionCode")
	public String ConditionCode;
	
	@JsonKey(name = "Evaluator")
	public String Evaluator;
	
	@JsonKey(name = "Value")
	public String Value;
	
	@JsonKey(name = "Total")
	public int Total;
	
	@JsonKey(name = "AdIdx")
	public String AdIdx;
	
	@JsonKey(name = "Status")
	public int Status;
	
	@JsonKey(name = "RefreshTime")
	public int RefreshTime;	
}
