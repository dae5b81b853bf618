// Stand-in for androidx.sqlite's SQLite.execSQL (androidx.sqlite, not available here): prepares
// the statement on the connection and steps it once.
package androidx.sqlite;

import app.database.SqlCursor;

public final class SQLite {
    public static void execSQL(SQLiteConnection connection, String sql) {
        try (SqlCursor statement = connection.prepare(sql)) {
            statement.moveToNext();
        }
    }
}
