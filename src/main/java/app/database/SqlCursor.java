/*
 * Cursor over SQL results that reads columns by index and binds parameters by position; its close
 * throws no checked exception.
 */
package app.database;

public interface SqlCursor extends AutoCloseable {
    String getString(int colIndex);

    boolean moveToNext();

    void bindLong(int position, long value);

    @Override
    void close();

    void bindString(int position, String value);

    void bindNull(int position);

    /**
     * Any nonzero integer column value reads as true, and zero reads as false.
     */
    default boolean getBoolean(int colIndex) {
        return 0L != getLong(colIndex);
    }

    int getColumnCount();

    String getColumnName(int colIndex);

    double getDouble(int colIndex);

    long getLong(int colIndex);

    void bindDouble(int position, double value);

    boolean isNull(int colIndex);

    void reset();
}
