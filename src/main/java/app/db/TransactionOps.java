/*
 * Issues transaction-control SQL on a raw connection.
 */
package app.db;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

/**
 * Transaction statements issued on a connection.
 */
public final class TransactionOps {
    private TransactionOps() {
    }

    /** Opens an exclusive transaction; DatabaseOps.end closes it. */
    public static void begin(SQLiteConnection connection) {
        // EXCLUSIVE takes the database lock at the start rather than at the first write.
        SQLite.execSQL(connection, "BEGIN EXCLUSIVE TRANSACTION");
    }
}
