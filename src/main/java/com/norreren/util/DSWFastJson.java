package com.norreren.util;

import com.alibaba.fastjson2.e_2;

import core.PoolObject;

/**
 * Poolable holder whose JSON object is created once and never replaced.
 */
public class DSWFastJson extends PoolObject {
    public DSWFastJson() {
        jsonObject = new e_2();
    }

    private final e_2 jsonObject;
}
