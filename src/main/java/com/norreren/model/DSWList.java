/*
 * Serializable wrapper that stores an initially empty list under the JSON key mValue.
 */
package com.norreren.model;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSWList<K> extends DSWModelBase {
	@JSONField(name = "mValue")
	public List<K> mValue = new ArrayList<>();

	public int size() {
		return mValue.size();
	}

	public void addData(K data) {
		mValue.add(data);
	}
}
