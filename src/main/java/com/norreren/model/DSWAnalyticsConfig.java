/*
 * JSON-mapped rule for an analytics event. GetEventKey builds and caches a key from the event
 * name, time window and eCPM condition. SetKeyValue derives the index and Singular keys from that
 * key. The Firebase and Singular value lists are parsed from their JSON text on first request and
 * cached.
 */
package com.norreren.model;

import com.alibaba.fastjson2.JSON;

import java.util.List;

import app.support.StringUtil;

import app.params.ParamKeys;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSWAnalyticsConfig {
	@JSONField(name = "EventName")
	public String EventName;
	@JSONField(name = "TimeType")
	public int TimeType = 0;//101表示当天；102表示newUser
	@JSONField(name = "TimeValue")
	public int TimeValue = 0;//TimeType=102时；对应newUser*小时
	@JSONField(name = "ConditionType")
	public int ConditionType = 0;//ad事件对应条件类型；50401表示ADEcpm
	@JSONField(name = "Evaluator")
	public String Evaluator = "";//条件
	@JSONField(name = "FirebaseValue")
	public String FirebaseValue = "";
	@JSONField(name = "SingularValue")
	public String SingularValue = "";
	@JSONField(name = "Status")
	public int Status = 1;

	/**
	 * Not read from JSON; these are filled by SetKeyValue.
	 */
	public transient String EventKey;
	public transient String EventKeyIdx;
	public transient String EventSingularKey;
	public transient String EventSingularKeyIdx;

	/**
	 * Example: EventName "Ad", TimeType 102, TimeValue 24, ConditionType 50401, and an Evaluator
	 * split into two parts with parts[1] "0.5" give "AdNew24hEcpm0_5e". Four parts give a range
	 * such as "Ecpm0_5to1e".
	 */
	public String GetEventKey() {
		if (StringUtil.isNullOrEmpty(EventKey)) {
			var sb = StringUtil.getBuilder();
			sb.append(EventName);
			if (TimeType == 101) {
				sb.append("Day");
			} else if (TimeType == 102) {
				sb.append("New");
				sb.append(TimeValue);
				sb.append("h");
			}
			if (ConditionType == 50401) {
				sb.append("Ecpm");
				String[] parts = StringUtil.splitByOperators(Evaluator);
				if (parts.length == 2) {
					sb.append(parts[1].replace('.', '_'));
				} else if (parts.length == 4) {
					sb.append(parts[1].replace('.', '_'));
					sb.append("to");
					sb.append(parts[3].replace('.', '_'));
				}
				sb.append('e');
				// Evaluator is rewritten in place, and only on the first build, because later
				// calls return the cached key.
				Evaluator = Evaluator.replace(ParamKeys.ecpmPlaceholder, "#{ecpm}");
			}
			EventKey = sb.toString();
		}
		return EventKey;
	}

	private transient List<Double> mFirebaseList;

	/**
	 * Returns null when FirebaseValue is empty or an empty array; once parsed, later changes to
	 * FirebaseValue are not seen.
	 */
	public List<Double> GetFirebaseList() {
		if (mFirebaseList == null && !StringUtil.isEmptyOrEmptyArray(FirebaseValue)) {
			mFirebaseList = JSON.parseArray(FirebaseValue, Double.class);
		}
		return mFirebaseList;
	}

	private transient List<Double> mSingularList;

	public List<Double> GetSingularList() {
		if (mSingularList == null && !StringUtil.isEmptyOrEmptyArray(SingularValue)) {
			mSingularList = JSON.parseArray(SingularValue, Double.class);
		}
		return mSingularList;
	}

	/**
	 * Example: a key "AdDay" gives "AdDayIdx", "AdDayS" and "AdDaySIdx".
	 */
	public void SetKeyValue() {
		EventKey = GetEventKey();
		EventKeyIdx = EventKey + "Idx";
		EventSingularKey = EventKey + 'S';
		EventSingularKeyIdx = EventSingularKey + "Idx";
	}

}
