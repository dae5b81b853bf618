/*
 * Base class for adapters that plug modules into the app. Subclasses override the empty hooks for
 * init, lifecycle events, messages, push data, activity results and new intents. runActivityInit
 * is the public entry point, and it calls initActivity. The Activity and Application come from the
 * AdManager singleton, not from fields of the adapter.
 */
package com.norreren.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.support.StringUtil;

import com.alibaba.fastjson2.JSONObject;

import core.AdManager;

/**
 * 适配器库
 *
 */
public abstract class AdapterBase extends LibInfo {

	public void handlePushData(boolean isClear) {

	}

	protected void init() {

	}

	protected JSONObject mParaObject;
	/**
	 * 初始化数据
	 */
	public void runActivityInit() { 	
		initActivity();
	}

	/**
	 * 初始化相关
	 */
	protected void initActivity() {

	}

	/**
	 * 初始化sdk
	 */
	protected void initSdk() {

	}

	/**
	 * 初始化应用程序
	 */
	protected void initApplication() {

	}

    public void myHandleMessage(Message msg) {
    }

    public void onStart() {

    }

    //生命周期
    public void onPause() {

    }

    public void onResume(Bundle bundle) {
    }

    public void onResume() {
    }

    public void onStop() {

    }

    public void onDestroy() {

    }

	public Activity getActivity() {
		return AdManager.getInstance().getActivity();
	}

	public Application getApplication() {
		return AdManager.getInstance().getApplication();
	}


	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	}

	protected boolean isInit = false;
	protected String mParameterChannel = "";
	protected boolean _isDebug;
	private String mChannelSuffix = "";

	/**
	 * Builds "_" plus mParameterChannel once and caches it. If the channel is still empty at that
	 * moment, the result is just "_", and later changes to mParameterChannel are not picked up.
	 */
	protected String getParameterChannel() {
		if (StringUtil.isNullOrEmpty(mChannelSuffix)) {
			mChannelSuffix = "_" + mParameterChannel;
		}
		return mChannelSuffix;
	}

    public JSONObject paraObject() {
		return mParaObject ;
    }
	public void onNewIntent(Intent intent) {
	}
}
