/*
 * Loads a config JSON object from an app asset and serves lookups from two of its sections, each
 * taken from config on first use and cached. onCreate must run first: until it succeeds, config is
 * null, the getters log errors and return empty or zero values, and loaded stays false so
 * findConfigErrorLog reports the failure.
 */
package com.norreren.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSONObject;
import com.norreren.util.debug.DSWDebug;

import app.support.AssetUtil;
import app.support.Base64Utils;
import app.support.TimeUtil;

public class DSWConfigService {

    private JSONObject config;
    private String configName;
    public boolean loaded = false;
    /**
     * Progress mark set by onCreate: 1 once the asset text is read and 2 after a full load. It is
     * not reset when a call starts, so it can still hold a value from an earlier call.
     */
    private int testIdx;

    /**
     * Logs nothing after a successful load; otherwise it reports the asset name and testIdx, which
     * shows whether the read step was reached.
     */
    public void findConfigErrorLog() {
        if (!loaded) {
            String message = "read String From Asset error:" + configName + ", _testIdx = " + testIdx;
            Exception exception = new Exception(message);
            DSWDebug.LogE("dsw_common", exception);
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    public boolean getOtherBool(String key) {
        setOtherConfig();
        String value = getOtherString(key);
        // An absent key gives false, and so does any text other than "true" in any letter case.
        return value != null ? Boolean.parseBoolean(value) : false;
    }

    public int getOtherInteger(String key) {
        setOtherConfig();
        return otherConfig != null ? otherConfig.getIntValue(key) : 0;
    }

    /**
     * The section is loaded through getOtherString. Only a null value maps to 0; empty text, which
     * getOtherString returns when there is no section, or other text parseInt cannot read throws
     * NumberFormatException.
     */
    public int getOtherStrToInt(String key) {
        String value = getOtherString(key);
        return value != null ? Integer.parseInt(value) : 0;
    }

    public String getOtherString(String key) {
        setOtherConfig();
        // With no section loaded this returns an empty string, but a key missing from a loaded
        // section gives null.
        return otherConfig != null ? otherConfig.getString(key) : "";
    }

    /**
     * If the section or the key is absent, a warning is logged and the key itself is returned, so
     * getParam("title") with no entry yields "title".
     */
    public String getParam(String key) {
        if (paramConfig == null) {
            if (config != null) {
                paramConfig = config.getJSONObject("2c8abe47fb00a8a2814659170665b791");
            } else {
                DSWDebug.LogE("param object is null");
            }
        }
        if (paramConfig != null && paramConfig.containsKey(key)) {
            return paramConfig.getString(key);
        }
        DSWDebug.LogW("dsw_common", key, " is not found!");
        return key;
    }

    public void onCreate(Context context, String configName) {
        loaded = false;
        this.configName = configName;
        try {
            double startTime = TimeUtil.now();
            String fromAsset = AssetUtil.readAssetText(context, configName);
            testIdx = 1;
            if (TextUtils.isEmpty(fromAsset)) {
                Exception exception = new Exception("config json parse error content is empty");
                DSWDebug.LogE("dsw_common", exception);
            }
            // Before parsing, the character at index 10 and the last character are removed, the
            // rest is Base64-decoded, and the first 8 decoded characters are skipped. For a
            // 30-character text, indices 0–9 and 11–28 are decoded. A text shorter than 12
            // characters, empty included, makes substring throw, and the catch logs it.
            config = com.alibaba.fastjson2.JSON.parseObject(Base64Utils.decodeString(fromAsset.substring(0, 10) + fromAsset.substring(11, fromAsset.length() - 1)).substring(8));
            // The sections cached from an earlier config are read again from this one.
            otherConfig = null;
            paramConfig = null;
            DSWDebug.LogD("dsw_common", "time=", String.valueOf(TimeUtil.now() - startTime));
            loaded = true;
            testIdx = 2;
        } catch (Exception e) {
            Exception exception = new Exception("config json parse error:" + e.getMessage());
            DSWDebug.LogE("dsw_common", exception);
        }
        // A failed load keeps any config from an earlier call, and its cached sections too.
        if (config == null) {
            Exception exception = new Exception("config json parse error is null");
            DSWDebug.LogE("dsw_common", exception);
        }
    }

    public void setOtherConfig() {
        if (otherConfig == null) {
            if (config != null) {
                otherConfig = config.getJSONObject("2b5db72cd5a3db3ffce3edb0fc4a5180");
            } else {
                DSWDebug.LogE("other object is null");
            }
        }
    }

    protected JSONObject otherConfig;
    protected JSONObject paramConfig;
}
