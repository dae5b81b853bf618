/*
 * Records a library's name and version for adapters, but only when debug is on. Otherwise both
 * getters return null.
 */
package com.norreren.adapter;

import com.norreren.util.debug.DSWDebug;

import app.support.ReflectUtil;

public abstract class LibInfo {
	private String mLibName;
	private String libVersionCode;

	public String getLibName() {
		return mLibName;
	}

	public String getLibVersionCode() {
		return libVersionCode;
	}

	public void logVersionName(String name, String buildConfigClass) {
		if (DSWDebug.IsDebug()) {
			mLibName = name;
			libVersionCode = ReflectUtil.getVersionInfo(name, buildConfigClass);
		}
	}



}
