/*
 * Takes the database handle but keeps nothing from it, and needs no type converters.
 */
package setting;

import app.db.transaction.Transaction;

import java.util.Collections;
import java.util.List;

public final class SettingDao_Impl implements SettingDao {
    public SettingDao_Impl(Transaction __db) {
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
