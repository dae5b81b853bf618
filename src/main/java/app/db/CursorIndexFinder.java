/*
 * Linear search of a cursor's column names for an exact, case-sensitive match.
 */
package app.db;

import app.database.SqlCursor;

/**
 * Finds a result column by its exact name.
 */
public final class CursorIndexFinder {
    private CursorIndexFinder() {
    }

    /** The column's index, or -1 when no column has that name. */
    public static int indexOf(SqlCursor sqlCursor, String name) {
        for (int i = 0; i < sqlCursor.getColumnCount(); i++) {
            // The first matching column wins; when there is at least one column, a null name
            // throws NullPointerException here.
            if (name.equals(sqlCursor.getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }
}
