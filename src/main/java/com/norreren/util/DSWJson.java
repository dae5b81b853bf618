/*
 * Poolable object that owns an org.json JSONObject created at construction.
 */
package com.norreren.util;

import org.json.JSONObject;

import core.PoolObject;

public class DSWJson extends PoolObject {
    public DSWJson() {
        jsonObject = new JSONObject();
    }


    private final JSONObject jsonObject;
}
