/*
 * Abstract remote-config reader, plus a static helper that reads a long from whichever module
 * AdManager has registered.
 */
package app.config;

import com.norreren.adapter.AdapterBase;

/**
 * Base of the remote-config module: typed reads of its values by key.
 */
public abstract class ConfigReader extends AdapterBase {
    public abstract String getString(String key);

    public abstract double getDouble(String key);

    public abstract long getLong(String key, long defaultValue);

    /**
     * Static read of the registered remote-config module; without one, 0.
     */
    public static long getLongValue(String key) {
        ConfigReader remote = core.AdManager.getRemote();
        // 0 is also the default handed to getLong, so a caller sees 0 in either case.
        return remote != null ? remote.getLong(key, 0) : 0;
    }
}
