// Stand-in for androidx.room.RoomOpenDelegate (Room runtime, not available here): the generated
// schema callbacks that the database stand-in RoomDatabase runs when it opens, creates or migrates.
package androidx.room;

import app.database.SqlConnection;

public abstract class RoomOpenDelegate {
    public final int version;
    public final String identityHash;

    /** The legacy hash is not checked here. */
    public RoomOpenDelegate(int version, String identityHash, String legacyIdentityHash) {
        this.version = version;
        this.identityHash = identityHash;
    }

    /** Creates all tables. */
    public abstract void createAllTables(SqlConnection db);

    /** Drops all tables; no destructive migration runs here. */
    public abstract void dropAllTables(SqlConnection db);

    /** After a fresh creation; empty in the generated code, not run here. */
    public abstract void onCreate(SqlConnection db);

    /** On each open. */
    public abstract void onOpen(SqlConnection db);

    /** Before the migrations. */
    public abstract void onPreMigrate(SqlConnection db);

    /** After the migrations and the schema check. */
    public abstract void onPostMigrate(SqlConnection db);

    /** Compares the live schema with the expected one. */
    public abstract ValidationResult onValidateSchema(SqlConnection db);

    public static final class ValidationResult {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public ValidationResult(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
