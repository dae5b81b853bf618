// Stand-in for androidx.sqlite.SQLiteConnection (androidx.sqlite, not available here): a
// connection that prepares statements; the RoomDatabase stand-in's connection implements it.
package androidx.sqlite;

import app.database.SqlCursor;

/**
 * close() declares no checked exception, so try-with-resources needs no catch.
 */
public interface SQLiteConnection extends AutoCloseable {
    /**
     * Returns the app's SqlCursor, unlike androidx.sqlite's SQLiteStatement.
     */
    SqlCursor prepare(String sql);

    @Override
    void close();
}
