/*
 * Wraps a list of DSWPayData for JSON mapping; mValue starts as an empty ArrayList, so size()
 * returns 0 before any addData call.
 */
package com.norreren.pay;

import com.norreren.model.DSWModelBase;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSWPayList extends DSWModelBase {

    @JSONField(name = "mType")
    public int mType;

    @JSONField(name = "mValue")
    public List<DSWPayData> mValue = new ArrayList<>();

    public DSWPayData Get(int index) {
        return mValue.get(index);
    }

    public void addData(DSWPayData data) {
        mValue.add(data);
    }

    public int size() {
        return mValue.size();
    }
}
