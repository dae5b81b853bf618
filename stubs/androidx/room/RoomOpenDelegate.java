// Stand-in for androidx.room.RoomOpenDelegate (Room runtime, not available here): the generated
// schema callbacks that the database stand-in RoomDatabase runs when it opens, creates or migrates.
package androidx.room;

import androidx.sqlite.SQLiteConnection;

/**
 * Unlike Room's own class, the legacyIdentityHash passed in is not kept as a field.
 */
public abstract class RoomOpenDelegate {
    public final int version;
    public final String identityHash;

    /** The legacy hash is not checked here. */
    public RoomOpenDelegate(int version, String identityHash, String legacyIdentityHash) {
        this.version = version;
        this.identityHash = identityHash;
    }

    /** Creates all tables. */
    public abstract void createAllTables(SQLiteConnection db);

    /** Drops all tables; no destructive migration runs here. */
    public abstract void dropAllTables(SQLiteConnection db);

    /** After a fresh creation; empty in the generated code, not run here. */
    public abstract void onCreate(SQLiteConnection db);

    /** On each open. */
    public abstract void onOpen(SQLiteConnection db);

    /** Before the migrations. */
    public abstract void onPreMigrate(SQLiteConnection db);

    /** After the migrations and the schema check. */
    public abstract void onPostMigrate(SQLiteConnection db);

    /** Compares the live schema with the expected one. */
    public abstract ValidationResult onValidateSchema(SQLiteConnection db);

    public static final class ValidationResult {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public ValidationResult(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
