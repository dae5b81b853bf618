package setting;

/**
 * The DAO of dsw_setting_data; nothing in the program reads or writes settings through it yet.
 */
public interface SettingDao {
}
