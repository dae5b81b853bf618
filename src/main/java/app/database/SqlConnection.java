package app.database;

/**
 * close() declares no checked exception, so try-with-resources needs no catch.
 */
public interface SqlConnection extends AutoCloseable {
    SqlCursor prepare(String sql);

    @Override
    void close();
}
