/*
 * Resolves result column indexes by name, retrying with backquotes. It either reports -1 or throws
 * with the list of existing columns.
 */
package app.db;

import app.database.SqlCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Column lookups that also accept the name in backquotes, as SQLite names a quoted column.
 */
public final class CursorIndexChecker {
    private CursorIndexChecker() {
    }

    /** The column's index, plain or backquoted, or -1. */
    public static int indexOrDefault(SqlCursor sqlCursor, String name) {
        int index = CursorIndexFinder.indexOf(sqlCursor, name);
        // The plain name is tried first, so it wins when both forms exist; for "id" the second try
        // looks for "`id`".
        return index >= 0 ? index : CursorIndexFinder.indexOf(sqlCursor, "`" + name + "`");
    }

    /** The column's index; a missing column throws, naming the columns there are. */
    public static int indexOrThrow(SqlCursor sqlCursor, String name) {
        int index = indexOrDefault(sqlCursor, name);
        if (index >= 0) {
            return index;
        }
        // Column names are gathered only on failure, so the message shows what the query actually
        // returned.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sqlCursor.getColumnCount(); i++) {
            names.add(sqlCursor.getColumnName(i));
        }
        throw new IllegalArgumentException("column '" + name + "' does not exist. Available columns: " + names);
    }
}
