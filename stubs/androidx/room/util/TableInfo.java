// Stand-in for androidx.room.util.TableInfo (Room runtime, not available here): a table's columns,
// foreign keys and indices, either as the generated code expects them or read from the live
// database, compared by equals.
package androidx.room.util;

import androidx.sqlite.SQLiteConnection;

import app.database.SqlCursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public final class TableInfo {
    public final String name;
    public final Map<String, Column> columns;
    public final Set foreignKeys;
    public final Set<Index> indices;

    public TableInfo(String name, Map<String, Column> columns, Set foreignKeys, Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /** Reads the table's info from the live database. */
    public static TableInfo read(SQLiteConnection connection, String tableName) {
        Map<String, Column> columns = new HashMap<>();
        try (SqlCursor c = connection.prepare("SELECT name, type, \"notnull\", dflt_value, pk FROM pragma_table_info(?)")) {
            c.bindString(1, tableName);
            while (c.moveToNext()) {
                columns.put(c.getString(0), new Column(c.getString(0), c.getString(1), c.getLong(2) != 0,
                        (int) c.getLong(4), c.isNull(3) ? null : c.getString(3), 2));
            }
        }
        Set<String> foreignKeys = new HashSet<>();
        try (SqlCursor c = connection.prepare("SELECT \"table\", \"from\", \"to\" FROM pragma_foreign_key_list(?)")) {
            c.bindString(1, tableName);
            while (c.moveToNext()) {
                // Each row becomes one string of table, from and to, so the on-delete and
                // on-update actions and the grouping of multi-column keys by id are dropped,
                // unlike Room, whose ForeignKey objects compare all of them.
                foreignKeys.add(c.getString(0) + "(" + c.getString(1) + "->" + c.getString(2) + ")");
            }
        }
        List<String> names = new ArrayList<>();
        List<Boolean> unique = new ArrayList<>();
        try (SqlCursor c = connection.prepare("SELECT name, \"unique\" FROM pragma_index_list(?) WHERE origin = 'c'")) {
            c.bindString(1, tableName);
            while (c.moveToNext()) {
                names.add(c.getString(0));
                unique.add(c.getLong(1) != 0);
            }
        }
        Set<Index> indices = new HashSet<>();
        for (int i = 0; i < names.size(); i++) {
            TreeMap<Long, String[]> keyColumns = new TreeMap<>();
            try (SqlCursor c = connection.prepare("SELECT seqno, name, \"desc\" FROM pragma_index_xinfo(?) WHERE key = 1")) {
                c.bindString(1, names.get(i));
                while (c.moveToNext()) {
                    keyColumns.put(c.getLong(0), new String[]{c.getString(1), c.getLong(2) != 0 ? "DESC" : "ASC"});
                }
            }
            List<String> cols = new ArrayList<>();
            List<String> orders = new ArrayList<>();
            for (String[] col : keyColumns.values()) {
                cols.add(col[0]);
                orders.add(col[1]);
            }
            indices.add(new Index(names.get(i), unique.get(i), cols, orders));
        }
        return new TableInfo(tableName, columns, foreignKeys, indices);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableInfo)) {
            return false;
        }
        TableInfo other = (TableInfo) o;
        // Indices are always compared, unlike Room, which skips the index comparison when either
        // side has none read (null).
        return name.equals(other.name) && columns.equals(other.columns)
                && foreignKeys.equals(other.foreignKeys) && indices.equals(other.indices);
    }

    /** The columns in name order, then the foreign keys and indices, for a mismatch report. */
    @Override
    public String toString() {
        return name + " columns " + new TreeMap<>(columns).values() + ", foreign keys " + foreignKeys + ", indices " + indices;
    }

    /** A column; createdFrom (1 generated, 2 live) is not kept. */
    public static final class Column {
        public final String name;
        public final String type;
        public final boolean notNull;
        public final int primaryKeyPosition;
        public final String defaultValue;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) {
                return false;
            }
            Column other = (Column) o;
            // The type is compared as text ignoring case, unlike Room, which compares the affinity
            // derived from it, so VARCHAR and TEXT match there but not here; default values must
            // also match exactly, with none of Room's allowances that depend on createdFrom.
            return name.equals(other.name) && String.valueOf(type).equalsIgnoreCase(String.valueOf(other.type))
                    && notNull == other.notNull && primaryKeyPosition == other.primaryKeyPosition
                    && Objects.equals(defaultValue, other.defaultValue);
        }

        /** The column as its CREATE TABLE clause would read. */
        @Override
        public String toString() {
            return name + " " + type + (notNull ? " NOT NULL" : "") + (primaryKeyPosition > 0 ? " PRIMARY KEY " + primaryKeyPosition : "")
                    + (defaultValue != null ? " DEFAULT " + defaultValue : "");
        }
    }

    /** An index with its columns in order and their sort orders. */
    public static final class Index {
        public final String name;
        public final boolean unique;
        public final List<String> columns;
        public final List<String> orders;

        public Index(String name, boolean unique, List<String> columns, List<String> orders) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
            this.orders = orders;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Index)) {
                return false;
            }
            Index other = (Index) o;
            // Names must match exactly, unlike Room, where a name starting with index_ matches any
            // other name starting with index_.
            return name.equals(other.name) && unique == other.unique && columns.equals(other.columns) && orders.equals(other.orders);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, unique, columns, orders);
        }

        @Override
        public String toString() {
            return (unique ? "unique " : "") + name + " on " + columns + " " + orders;
        }
    }
}
