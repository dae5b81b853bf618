/*
 * DatabaseOps reads both accessors again on each call rather than keeping either one.
 */
package app.db.transaction;

import androidx.sqlite.SQLiteConnection;

import app.sqlite.SqliteDatabase;

/**
 * An open database as DatabaseHelper uses it: the handle for transactions and queries, and the
 * connection that blocks prepare their statements on.
 */
public interface Transaction {
    SqliteDatabase getDatabase();

    SQLiteConnection getConnection();
}
