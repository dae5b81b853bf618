/*
 * Static column-index lookups on a SqlCursor by name. Each one delegates to CursorIndexFinder, or
 * to CursorIndexChecker for its throwing and defaulting variants.
 */
package app.db;

import app.database.SqlCursor;

public abstract class CursorIndexes {

    public static final int getIndexOf(final SqlCursor sqlCursor, final String name) {
        return CursorIndexFinder.indexOf(sqlCursor, name);
    }

    public static final int getIndexOrThrow(SqlCursor sqlCursor, String name) {
        return CursorIndexChecker.indexOrThrow(sqlCursor, name);
    }
    public static final int getIndexOrDefault(SqlCursor sqlCursor,final String name) {
        return CursorIndexChecker.indexOrDefault(sqlCursor, name);
    }
}
