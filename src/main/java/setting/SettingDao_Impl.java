package setting;

import app.database.SqlCursor;
import app.db.CursorIndexes;
import app.db.DatabaseHelper;
import app.db.transaction.Transaction;

import java.util.Collections;
import java.util.List;

public final class SettingDao_Impl implements SettingDao {
    private final Transaction __db;

    public SettingDao_Impl(Transaction __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void setSetting(String key, Object value) {
        String type = value instanceof Boolean ? "bool" : value instanceof Integer ? "int"
                : value instanceof String ? "string" : value instanceof Double ? "double" : null;
        if (type == null) {
            throw new IllegalArgumentException("Unsupported setting type: " + (value == null ? null : value.getClass()));
        }
        // The unique index on mKey makes REPLACE keep one row per key.
        DatabaseHelper.executeInTransaction(__db, false, true, connection -> {
            try (SqlCursor stmt = connection.prepare("INSERT OR REPLACE INTO `dsw_setting_data` (`mKey`,`type`,`value_bool`,`value_int`,`value_string`,`value_double`) VALUES (?,?,?,?,?,?)")) {
                stmt.bindString(1, key);
                stmt.bindString(2, type);
                stmt.bindNull(3);
                stmt.bindNull(4);
                stmt.bindNull(5);
                stmt.bindNull(6);
                if (value instanceof Boolean) {
                    stmt.bindLong(3, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    stmt.bindLong(4, (Integer) value);
                } else if (value instanceof String) {
                    stmt.bindString(5, (String) value);
                } else {
                    stmt.bindDouble(6, (Double) value);
                }
                stmt.moveToNext();
            }
            return null;
        });
    }

    @Override
    public Object getSetting(String key) {
        return DatabaseHelper.executeInTransaction(__db, true, false, connection -> {
            try (SqlCursor stmt = connection.prepare("SELECT * FROM `dsw_setting_data` WHERE `mKey` = ? LIMIT 1")) {
                stmt.bindString(1, key);
                if (!stmt.moveToNext()) {
                    return null;
                }
                switch (String.valueOf(stmt.getString(CursorIndexes.getIndexOrThrow(stmt, "type")))) {
                    case "bool":
                        return stmt.getBoolean(CursorIndexes.getIndexOrThrow(stmt, "value_bool"));
                    case "int":
                        return (int) stmt.getLong(CursorIndexes.getIndexOrThrow(stmt, "value_int"));
                    case "double":
                        return stmt.getDouble(CursorIndexes.getIndexOrThrow(stmt, "value_double"));
                    default:
                        return stmt.getString(CursorIndexes.getIndexOrThrow(stmt, "value_string"));
                }
            }
        });
    }
}
