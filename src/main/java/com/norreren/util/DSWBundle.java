/*
 * Pooled wrapper around an Android Bundle that also carries an event name, a flag and a value
 * type. Instances come from obtain, obtainPooled or the ofString factories, are filled through the
 * put methods and go back through recycle. The inner Bundle is emptied when an instance is next
 * obtained, not when it is recycled.
 */
package com.norreren.util;

import android.os.Bundle;

import pool.ObjectPool;

import java.util.HashMap;

import app.support.StringUtil;

import org.json.JSONObject;

import core.PoolObject;

public class DSWBundle extends PoolObject {
	private Bundle androidBundle;
	public boolean flagged = false;
	public String eventName = "";
	public int valueType;

	public static DSWBundle obtain() {
		return obtainPooled(false);
	}

	public static DSWBundle ofString(String key, String value) {
		return ofStringFlagged(key, value, false);
	}

	/**
	 * Writes straight to the inner Bundle, so the key is kept as given even where putString would
	 * read it as typed.
	 */
	public static DSWBundle ofStringFlagged(String key, String value, boolean flagged) {
		DSWBundle bundle = obtain();
		bundle.flagged = flagged;
		bundle.androidBundle.putString(key,value);
		return bundle;
	}

	/**
	 * With skipPool true the pool is skipped and a new instance is always built. Either way the
	 * returned bundle is empty.
	 */
	public static DSWBundle obtainPooled(boolean skipPool) {
		DSWBundle bundle = skipPool ? null : (DSWBundle) ObjectPool.obtain(DSWBundle.class);
		if (bundle == null) {
			bundle = new DSWBundle();
		}
		if (bundle.androidBundle != null) {
			bundle.androidBundle.clear();
		} else {
			bundle.androidBundle = new Bundle();
		}
		return bundle;
	}

	/**
	 * valueType and the Bundle contents are left as they are here; obtainPooled empties the Bundle
	 * on reuse.
	 */
	public void recycle() {
		flagged = false;
		eventName = "";
		jsonData = null;
		ObjectPool.recycle(this);
	}

	/**
	 * StringUtil.getTypeCode picks the stored type, and that many trailing characters are cut from
	 * the key: codes 1 to 4 drop 4, 5, 7 and 5. For a 10-character key with code 1, the value is
	 * parsed as an int and stored under the first 6 characters. An unparsable value throws
	 * NumberFormatException for codes 1 to 3, while code 4 stores false for anything but "true".
	 */
	public static void putTyped(String key, String value, Bundle bundle) {
		if (bundle != null) {
			int keyLength = key.length();
			int typeCode = StringUtil.getTypeCode(key);
			switch (typeCode) {
				case 1:
					bundle.putInt(key.substring(0, keyLength - 4), Integer.parseInt(value));
					break;
				case 2:
					bundle.putLong(key.substring(0, keyLength - 5), Long.parseLong(value));
					break;
				case 3:
					bundle.putDouble(key.substring(0, keyLength - 7), Double.parseDouble(value));
					break;
				case 4:
					bundle.putBoolean(key.substring(0, keyLength - 5), Boolean.parseBoolean(value));
					break;
				default:
					bundle.putString(key, value);
			}
		}
	}

	public Bundle getBundle() {
		return androidBundle;
	}

	/**
	 * The clone is a separate Bundle, so later puts on this wrapper don't reach it.
	 */
	public Bundle cloneBundle() {
		return (Bundle) androidBundle.clone();
	}

	public void putDouble(String key, double value) {
		androidBundle.putDouble(key, value);
	}

	public void putInt(String key, int value) {
		androidBundle.putInt(key, value);
	}

	public void putLong(String key, long value) {
		androidBundle.putLong(key, value);
	}

	public void putString(String key, String value) {
		putTyped(key, value, androidBundle);
	}

	public void putBoolean(String key, boolean value) {
		androidBundle.putBoolean(key, value);
	}

	/**
	 * A null value is stored as an empty string. Values of any type not listed, such as Float, are
	 * not stored.
	 */
	public void putObject(String key, Object value) {
		if (value == null) {
			putString(key, "");
		} else if (value instanceof Boolean) {
			putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			putLong(key, (Long) value);
		} else if (value instanceof Double) {
			putDouble(key, (Double) value);
		} else if (value instanceof String) {
			putString(key, (String) value);
		}
	}

	@Override
	public String toString() {
		return eventName + ";" + "bundle=" + androidBundle.toString();
	}

	HashMap extraMap = null;
	private StringBuilder keyBuilder = null;
	JSONObject jsonData = null;
}
