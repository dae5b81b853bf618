/*
 * Poolable object that owns a fastjson2 JSONObject created at construction.
 */
package com.norreren.util;

import com.alibaba.fastjson2.JSONObject;

import core.PoolObject;

public class DSWFastJson extends PoolObject {
    public DSWFastJson() {
        jsonObject = new JSONObject();
    }

    private final JSONObject jsonObject;
}
