/*
 * Reads remote-config values through AdManager and falls back to an empty string or 0 when no
 * remote module is registered. Long values go to the app-level reader's static method instead.
 */
package config;

import core.AdManager;

/**
 * Static reads of the registered remote-config module; without one, "" and 0.
 */
public abstract class ConfigReader {
    public static String getString(String key) {
        app.config.ConfigReader remote = AdManager.getRemote();
        return remote != null ? remote.getString(key) : "";
    }

    public static long readLong(String key) {
        return app.config.ConfigReader.getLongValue(key);
    }

    public static double getDouble(String key) {
        app.config.ConfigReader remote = AdManager.getRemote();
        return remote != null ? remote.getDouble(key) : 0;
    }
}
