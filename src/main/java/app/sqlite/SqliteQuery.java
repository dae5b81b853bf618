package app.sqlite;

public interface SqliteQuery {
    /**
     * Get the SQL query. This may contain placeholder for bind arguments.
     */
    String getSql();

    /**
     * Binds the arguments for the placeholders that appear in getSql.
     */
    void bindTo(SqliteStatementBinder binder);
}
