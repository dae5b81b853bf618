/*
 * Compiled statement that inherits argument binding and adds three ways to run.
 */
package app.sqlite;

public interface SqliteStatement extends SqliteStatementBinder {
    void execute();

    int executeUpdateDelete();

    long simpleQueryForLong();
}
