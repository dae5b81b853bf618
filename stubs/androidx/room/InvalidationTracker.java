// Stand-in for androidx.room.InvalidationTracker (Room runtime, not available here): keeps the
// tables it tracks and, when the database opens, creates the temporary modification log that
// Room's tracker records table changes in. No caller observes tables, so no observers are kept.
package androidx.room;

import app.database.SqlConnection;
import app.db.transaction.y_2;

import java.util.Map;

public class InvalidationTracker {
    final String[] tableNames;

    public InvalidationTracker(y_2 database, Map shadowTablesMap, Map viewTables, String... tableNames) {
        this.tableNames = tableNames;
    }

    public void a(SqlConnection connection) {
        app.database.a_2.a(connection, "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
    }
}
