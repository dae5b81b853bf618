// Stand-in for Room's SQLite.execSQL (androidx.sqlite, not available here): prepares the
// statement on the connection and steps it once.
package app.database;

public final class a_2 {
    public static void a(SqlConnection connection, String sql) {
        try (SqlCursor statement = connection.prepare(sql)) {
            statement.moveToNext();
        }
    }
}
