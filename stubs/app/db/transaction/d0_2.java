// Stand-in for Room's RoomOpenDelegate (androidx.room runtime, not available here): the generated
// schema callbacks that the database stand-in y_2 runs when it opens, creates or migrates.
package app.db.transaction;

import app.database.SqlConnection;

public abstract class d0_2 {
    public final int version;
    public final String identityHash;

    /** The legacy hash is not checked here. */
    public d0_2(int version, String identityHash, String legacyIdentityHash) {
        this.version = version;
        this.identityHash = identityHash;
    }

    /** Creates all tables. */
    public abstract void a(SqlConnection db);

    /** Drops all tables; no destructive migration runs here. */
    public abstract void b(SqlConnection db);

    /** After a fresh creation; empty in the generated code, not run here. */
    public abstract void f(SqlConnection db);

    /** On each open. */
    public abstract void g(SqlConnection db);

    /** Before the migrations; empty in the generated code, not run here. */
    public abstract void h(SqlConnection db);

    /** After the migrations. */
    public abstract void i(SqlConnection db);

    /** Compares the live schema with the expected one. */
    public abstract a_2 j(SqlConnection db);

    public static final class a_2 {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public a_2(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
