// Stand-in for androidx.room.util.DBUtil.dropFtsSyncTriggers (Room runtime, not available here):
// drops the FTS content sync triggers left in the database.
package androidx.room.util;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.database.SqlCursor;

import java.util.ArrayList;
import java.util.List;

public final class DBUtil {
    public static void dropFtsSyncTriggers(SQLiteConnection connection) {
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
