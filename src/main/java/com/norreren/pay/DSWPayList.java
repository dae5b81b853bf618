package com.norreren.pay;

import com.norreren.model.DSWModelBase;

import java.util.ArrayList;
import java.util.List;

import z7.c_2;

public class DSWPayList extends DSWModelBase {

    @c_2(name = "mType")
    public int mType;

    @c_2(name = "mValue")
    public List<DSWPayData> mValue = new ArrayList<>();

    /**
     * Throws IndexOutOfBoundsException unless 0 <= index < size().
     */
    public DSWPayData Get(int index) {
        return mValue.get(index);
    }

    /**
     * Appends without checks, so null and duplicate entries are kept.
     */
    public void addData(DSWPayData data) {
        mValue.add(data);
    }

    public int size() {
        return mValue.size();
    }
}
