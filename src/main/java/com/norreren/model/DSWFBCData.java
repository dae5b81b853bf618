/*
 * Carries a JSON-mapped key and string value with source and data-type codes. Each typed getter
 * converts mValue once and keeps the result behind its own flag, and the flags are never reset.
 */
package com.norreren.model;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * A key and value whose text mValue is parsed on the first access of each type.
 */
public class DSWFBCData extends DSWModelBase {
	@JSONField(name = "mSource") public int mSource = 0;
	@JSONField(name = "mKey") public String mKey = "";
	@JSONField(name = "mValue") public String mValue = "";
	@JSONField(name = "mDataType") public int mDataType;
	private transient int mInt = 0;
	private transient boolean isParse = false;
	private transient boolean isParseLong, isParseDouble, isParseBool;
	private transient long mLong;
	private transient double mDouble;
	private transient boolean mBool;

	// 针对不同类型的简便访问方法
	@JSONField(serialize = false)
	public int getInt() {
		// The flag is set before parsing, so if parseInt throws, later calls return 0 instead of
		// trying again.
		if (!isParse) {
			isParse = true;
			mInt = Integer.parseInt(mValue);
		}
		return mInt;
	}

	@JSONField(serialize = false)
	public long getLong() {
		if (!isParseLong) {
			isParseLong = true;
			mLong = Long.parseLong(mValue);
		}
		return mLong;
	}

	@JSONField(serialize = false)
	public double getDouble() {
		if (!isParseDouble) {
			isParseDouble = true;
			mDouble = Double.parseDouble(mValue);
		}
		return mDouble;
	}

	@JSONField(serialize = false)
	public boolean getBool() {
		if (!isParseBool) {
			isParseBool = true;
			// Never throws; any text other than "true" in any case gives false.
			mBool = Boolean.parseBoolean(mValue);
		}
		return mBool;
	}
}
