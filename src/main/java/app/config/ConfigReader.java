package app.config;

import com.norreren.adapter.AdapterBase;

/**
 * Base of the remote-config module: typed reads of its values by key.
 */
public abstract class ConfigReader extends AdapterBase {
    public abstract String getString(String key);

    public abstract double getDouble(String key);

    public abstract long getLong(String key, long defaultValue);
}
