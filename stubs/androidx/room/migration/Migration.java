// Stand-in for androidx.room.migration.Migration (Room runtime, not available here): one schema
// step from startVersion to endVersion, run by the database stand-in RoomDatabase.
package androidx.room.migration;

import app.sqlite.SqliteDatabase;

public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /**
     * Takes the app's SqliteDatabase, unlike Room, whose migrate takes a SupportSQLiteDatabase.
     */
    public abstract void migrate(SqliteDatabase db);
}
