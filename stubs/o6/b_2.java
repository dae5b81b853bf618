// Stand-in for Room's DBUtil.dropFtsSyncTriggers (androidx.room runtime, not available here):
// drops the FTS content sync triggers left in the database.
package o6;

import androidx.sqlite.SQLite;

import app.database.SqlConnection;
import app.database.SqlCursor;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    public static void a(SqlConnection connection) {
        List<String> names = new ArrayList<>();
        try (SqlCursor cursor = connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger' AND name LIKE ?")) {
            cursor.bindString(1, "room_fts_content_sync_%");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        for (String name : names) {
            SQLite.execSQL(connection, "DROP TRIGGER IF EXISTS `" + name + "`");
        }
    }
}
