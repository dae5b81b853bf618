/*
 * A single-method callback that DatabaseOps invokes with the transaction's connection.
 */
package app.functions;

import androidx.sqlite.SQLiteConnection;

/**
 * A block of database work run on a connection; its result is handed back to the caller.
 */
public interface SuspendBlock {
    Object invoke(SQLiteConnection connection);
}
