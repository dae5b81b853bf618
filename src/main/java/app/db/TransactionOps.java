package app.db;

import app.database.SqlConnection;

/**
 * Transaction statements issued on a connection.
 */
public final class TransactionOps {
    private TransactionOps() {
    }

    /** Opens an exclusive transaction; DatabaseOps.end closes it. */
    public static void begin(SqlConnection sqlConnection) {
        app.database.a_2.a(sqlConnection, "BEGIN EXCLUSIVE TRANSACTION");
    }
}
