/*
 * Forwards app events to the Unity side through UnityPlayer.UnitySendMessage, always to the same
 * target object, with the receiving method named by ParamKeys. Object payloads are serialized to
 * JSON with fastjson2, while string payloads are sent unchanged.
 */
package com.norreren.service;

import com.norreren.ad.data.DSWAdInfo;
import com.norreren.model.DSWDeepLinkData;
import com.norreren.model.DSWList;
import com.norreren.pay.DSWPayData;
import com.norreren.pay.DSWPayList;
import com.unity3d.player.UnityPlayer;

import core.EditNodeData;

import app.params.ParamKeys;

import core.AdManager;

public class DSWPushMessageToUnity {
    /**
     * Read once, when the class is first initialized, from the config service's other section. The
     * config must be loaded before any method here is first called, or the name is empty or null
     * and is never read again here.
     */
    private static String unityObjectName = AdManager.getConfigService().getOtherString("07976dae5f24db0ea06aecfbd928cd4c");

    public static void EnterForeground(String msg) {
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.enterForeground, msg);
    }

    public static void LoginData(String msg) {
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.loginData, msg);
    }

    public static void OnVideoAdReward(DSWAdInfo info) {
        String msg = com.alibaba.fastjson2.JSONObject.toJSONString(info);
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.videoAdReward, msg);
    }

    /**
     * The caller chooses the receiving method name, and the message is sent as given.
     */
    public static void sendMessage(String methodName, String msg) {
        UnityPlayer.UnitySendMessage(unityObjectName, methodName, msg);
    }

    public static void PermissionsFinish(String msg) {
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.permissionsFinish, msg);
    }

    public static void sendList(DSWList list) {
        String msg = "";
        // A null list is sent as an empty string.
        if (list != null) {
            msg = list.toString();
        }
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.listData, msg);
    }

    public static void sendPayList(DSWPayList list) {
        String msg = com.alibaba.fastjson2.JSONObject.toJSONString(list);
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.payList, msg);
    }

    public static void sendPayData(DSWPayData data) {
        String msg = com.alibaba.fastjson2.JSONObject.toJSONString(data);
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.payData, msg);
    }

    /**
     * Uses the same receiving method as sendPayData but sends the raw string, not a serialized
     * DSWPayData, so that Unity handler receives both forms.
     */
    public static void sendPayReturn(String msg) {
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.payData, msg);
    }

    public static void sendPayState(DSWPayData data) {
        String msg = com.alibaba.fastjson2.JSONObject.toJSONString(data);
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.payState, msg);
    }

    public static void sendEventInfo(EditNodeData editNodeData) {
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.eventInfo, editNodeData.toString());
    }

    public static void sendDeepLink(DSWDeepLinkData deepLinkData) {
        String msg = com.alibaba.fastjson2.JSONObject.toJSONString(deepLinkData);
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.deepLink, msg);
    }
}
