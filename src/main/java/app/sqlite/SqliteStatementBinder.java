/*
 * Binds typed values or NULL to statement parameters by index, and is Closeable.
 */
package app.sqlite;

import java.io.Closeable;

public interface SqliteStatementBinder extends Closeable {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);
}
