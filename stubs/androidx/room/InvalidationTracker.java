// Stand-in for androidx.room.InvalidationTracker (Room runtime, not available here): the
// generated database hands it its tables; no caller here observes table changes, so it keeps none.
package androidx.room;

import java.util.Map;

public class InvalidationTracker {
    public InvalidationTracker(RoomDatabase database, Map shadowTablesMap, Map viewTables, String... tableNames) {
    }
}
