/*
 * Static facade over transaction and database helpers. It begins a transaction on a connection,
 * ends one on a database, runs work with or without a transaction, queries a cursor and reads a
 * database file's size. Each method only forwards its arguments to TransactionOps or DatabaseOps,
 * so threading, suspension and error handling are decided there.
 */
package app.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.sqlite.SQLiteConnection;

import kotlin.coroutines.Continuation;
import app.db.transaction.Transaction;
import app.functions.SuspendBlock;
import app.sqlite.SqliteDatabase;
import app.sqlite.SqliteQuery;

import java.io.File;
import java.io.IOException;

public abstract class DatabaseHelper {

    public static final void beginTransaction(SQLiteConnection connection) {
        TransactionOps.begin(connection);
    }

    public static final void endTransaction(SqliteDatabase sqliteDatabase) {
        DatabaseOps.end(sqliteDatabase);
    }

    /**
     * Takes a Kotlin Continuation, so it is a suspend-style call whose Object result follows that
     * convention rather than a fixed type.
     */
    public static final Object execute(Transaction transaction, boolean readOnly, Continuation continuation) {
        return DatabaseOps.execute(transaction, readOnly, continuation);
    }

    public static final Object executeInTransaction(Transaction transaction, boolean readOnly, boolean inTransaction, SuspendBlock suspendBlock) {
        return DatabaseOps.executeInTransaction(transaction, readOnly, inTransaction, suspendBlock);
    }

    public static final Cursor query(Transaction transaction, SqliteQuery sqliteQuery, boolean copy, CancellationSignal cancellationSignal) {
        return DatabaseOps.query(transaction, sqliteQuery, copy, cancellationSignal);
    }

    /**
     * The IOException comes from reading the file and is passed on to the caller.
     */
    public static final int getDatabaseSize(File file) throws IOException {
        return DatabaseOps.databaseSize(file);
    }
}
