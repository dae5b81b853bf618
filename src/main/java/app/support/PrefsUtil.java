/*
 * Typed read and write helpers over one private SharedPreferences file whose name comes from the
 * ad config, plus one read from the default preferences. Every other accessor goes through
 * getPrefs, which needs the application context from AdManager. Until that context exists, reads
 * return the supplied or zero-like default and writes are dropped. Writes use apply, so the
 * in-memory values change at once and reach disk asynchronously.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norreren.util.debug.DSWDebug;
import core.AdManager;

public abstract class PrefsUtil {

    public static boolean getBoolean(String key) {
        boolean defVal = false;
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            return _prefs.getBoolean(key, defVal);
        }

        return defVal;
    }

    /**
     * Reads the application's default SharedPreferences rather than the named file, and fetches
     * them on every call instead of using the cached instance.
     */
    public static String getDefaultString(String key) {
        String defVal = "";
        Context mContext = AdManager.getInstance().getApplication();
        SharedPreferences _prefs = mContext != null ? PreferenceManager.getDefaultSharedPreferences(mContext) : null;
        if (_prefs != null) {
            return _prefs.getString(key, defVal);
        }

        return defVal;
    }

    public static float getFloat(String key) {
        float defVal = 0;
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            return _prefs.getFloat(key, defVal);
        }
        return defVal;
    }

    public static int getInt(String key) {
        int defVal = 0;
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            return _prefs.getInt(key, defVal);
        }
        return defVal;
    }



    public static int getIntOr(String key, int defaultValue) {
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            return _prefs.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * The primitive result is boxed into a Long, and a missing key or unavailable file yields 0.
     */
    public static Long getLong(String key) {
        long defVal = 0;
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            return _prefs.getLong(key, defVal);
        }
        return defVal;
    }

    public static Long getLongOr(String key, long defaultValue) {
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            return _prefs.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static String getString(String key) {
        String defVal = "";
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            return _prefs.getString(key, defVal);
        }

        return defVal;
    }

    public static String getStringOr(String key, String defVal) {
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            return _prefs.getString(key, defVal);
        }
        return defVal;
    }

    /**
     * Does nothing when no preferences are available, so a write made before the application
     * context is set is lost, leaving only the error logged by getPrefs.
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            SharedPreferences.Editor editor = _prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static void putFloat(String key, float value) {
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            SharedPreferences.Editor editor = _prefs.edit();
            editor.putFloat(key, value);
            editor.apply();
        }
    }

    public static void putInt(String key, int value) {
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            SharedPreferences.Editor editor = _prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static void putLong(String key, long value) {
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            SharedPreferences.Editor editor = _prefs.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public static void putString(String key, String value) {
        SharedPreferences _prefs = getPrefs();
        if (_prefs != null) {
            SharedPreferences.Editor editor = _prefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Opens the file lazily and caches it in prefs: the first call that sees a non-null context
     * fixes the instance, and later calls reuse it even if the context is null again.
     */
    private static SharedPreferences getPrefs() {
        Context mContext = AdManager.getInstance().getApplication();

        // A missing context is logged with a stack trace but not thrown, so callers get the cached
        // instance or null.
        if (mContext == null) {
            Exception ex = new Exception("DSWSetting mContext is null");
            DSWDebug.LogE("dsw_common", ex);
        }

        if (prefs == null && mContext != null) {
            // The file name is read from the config by a fixed key, once, when the file is first
            // opened; MODE_PRIVATE keeps the file readable only by this app.
            prefs = mContext.getSharedPreferences(AdManager.getConfig().getOtherString("9ff98f577a19bf5f614b917a521a6631"), Context.MODE_PRIVATE);
        }

        return prefs;
    }
    private static SharedPreferences prefs;
}
