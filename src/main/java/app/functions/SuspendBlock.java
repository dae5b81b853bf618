package app.functions;

import app.database.SqlConnection;

/**
 * A block of database work run on a connection; its result is handed back to the caller.
 */
public interface SuspendBlock {
    Object invoke(SqlConnection connection);
}
