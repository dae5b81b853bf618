/*
 * Static helpers that hold no state of their own. A block of work gets the Transaction's
 * connection, either bare or wrapped in begin and end calls on its database. execute is the bare
 * path with a block that returns the connection. Queries can be copied into a MatrixCursor, and
 * the file header gives the page count.
 */
package app.db;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;

import app.db.transaction.Transaction;
import app.functions.SuspendBlock;
import app.sqlite.SqliteDatabase;
import app.sqlite.SqliteQuery;

import kotlin.coroutines.Continuation;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * What DatabaseHelper forwards to: running blocks of work, queries, and reading the file header.
 */
public final class DatabaseOps {
    private DatabaseOps() {
    }

    /** Ends the transaction; it commits only when it was marked successful. */
    public static void end(SqliteDatabase sqliteDatabase) {
        sqliteDatabase.endTransactionSafely();
    }

    /** Hands back the database's connection; it finishes at once, so it never suspends. */
    public static Object execute(Transaction transaction, boolean readOnly, Continuation continuation) {
        return executeInTransaction(transaction, readOnly, false, connection -> connection);
    }

    /**
     * Runs the block on the connection. With inTransaction the block's work commits when it
     * returns and rolls back when it throws. There is one connection, so readOnly changes nothing.
     */
    public static Object executeInTransaction(Transaction transaction, boolean readOnly, boolean inTransaction, SuspendBlock suspendBlock) {
        // Without a transaction the block runs directly, and any exception passes straight to the
        // caller.
        if (!inTransaction) {
            return suspendBlock.invoke(transaction.getConnection());
        }
        SqliteDatabase db = transaction.getDatabase();
        db.beginTransaction();
        try {
            Object result = suspendBlock.invoke(transaction.getConnection());
            // The transaction is marked successful only after the block returns. An exception
            // skips this line, and the finally still ends the transaction, so it does not stay
            // open.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** With copy set, the rows are copied into memory and the database cursor is closed. */
    public static Cursor query(Transaction transaction, SqliteQuery sqliteQuery, boolean copy, CancellationSignal cancellationSignal) {
        Cursor cursor = transaction.getDatabase().query(sqliteQuery, cancellationSignal);
        if (!copy) {
            return cursor;
        }
        try {
            // The row count sizes the in-memory cursor up front, and the column names are kept as
            // they are.
            MatrixCursor result = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
            while (cursor.moveToNext()) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // Each cell is read with the getter for its stored type, so integers stay
                    // longs and blobs stay byte arrays; strings fall to the default branch.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL: row[i] = null; break;
                        case Cursor.FIELD_TYPE_INTEGER: row[i] = cursor.getLong(i); break;
                        case Cursor.FIELD_TYPE_FLOAT: row[i] = cursor.getDouble(i); break;
                        case Cursor.FIELD_TYPE_BLOB: row[i] = cursor.getBlob(i); break;
                        default: row[i] = cursor.getString(i);
                    }
                }
                result.addRow(row);
            }
            return result;
        } finally {
            // The finally runs on success and on failure alike, so a failed copy still releases
            // the database cursor.
            cursor.close();
        }
    }

    /** The database size in pages, as the SQLite file header holds it (offset 28, big-endian). */
    public static int databaseSize(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(28);
            // readInt reads four bytes big-endian; a file shorter than 32 bytes throws
            // EOFException.
            return in.readInt();
        }
    }
}
