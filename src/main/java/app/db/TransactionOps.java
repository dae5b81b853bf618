package app.db;

import androidx.sqlite.SQLite;

import app.database.SqlConnection;

/**
 * Transaction statements issued on a connection.
 */
public final class TransactionOps {
    private TransactionOps() {
    }

    /** Opens an exclusive transaction; DatabaseOps.end closes it. */
    public static void begin(SqlConnection sqlConnection) {
        SQLite.execSQL(sqlConnection, "BEGIN EXCLUSIVE TRANSACTION");
    }
}
