package setting;

/**
 * Keyed settings in dsw_setting_data, one row per key, each stored under its type.
 */
public interface SettingDao {
    /** Stores a Boolean, Integer, String or Double under the key, replacing the key's row. */
    void setSetting(String key, Object value);

    /** The value as it was stored, of its own type, or null. */
    Object getSetting(String key);
}
