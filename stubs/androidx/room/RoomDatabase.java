// Stand-in for androidx.room.RoomDatabase (Room runtime, not available here): opens the named
// database with android.database.sqlite, creates it, or migrates and validates it, through the
// generated open delegate createOpenDelegate(), checks the recorded schema hash, and hands one
// connection to the DAOs; its Builder makes the generated <Class>_Impl and opens it with the given
// migrations. The connection implements SQLiteConnection and the project's SqliteDatabase; its
// statements the project's SqlCursor and SqliteStatement.
package androidx.room;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import android.os.CancellationSignal;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.database.SqlCursor;
import app.db.transaction.Transaction;
import app.sqlite.SqliteDatabase;
import app.sqlite.SqliteQuery;
import app.sqlite.SqliteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class RoomDatabase implements Transaction {
    private Conn connection;

    protected abstract RoomOpenDelegate createOpenDelegate();

    protected abstract InvalidationTracker createInvalidationTracker();

    public abstract List createAutoMigrations(Map autoMigrationSpecsMap);

    public abstract Set getRequiredAutoMigrationSpecClasses();

    protected abstract Map getRequiredTypeConverterClasses();

    /** Called by the open delegate on each open; no caller here observes table changes. */
    protected void internalInitInvalidationTracker(SQLiteConnection connection) {
    }

    @Override
    public SqliteDatabase getDatabase() {
        return connection;
    }

    @Override
    public SQLiteConnection getConnection() {
        return connection;
    }

    void open(Context context, String name, List<Migration> migrations) {
        RoomOpenDelegate delegate = createOpenDelegate();
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        connection = new Conn(db);
        int version = db.getVersion();
        db.beginTransaction();
        try {
            if (version == 0) {
                delegate.createAllTables(connection);
            } else if (version != delegate.version) {
                delegate.onPreMigrate(connection);
                // Each step is the migration that starts at the version reached so far.
                for (int at = version; at != delegate.version; ) {
                    Migration step = null;
                    // When several migrations start at the same version, the last one added wins
                    // here; for an upgrade, Room picks the one that reaches furthest without
                    // passing the target version.
                    for (Migration m : migrations) {
                        if (m.startVersion == at) {
                            step = m;
                        }
                    }
                    if (step == null) {
                        throw new IllegalStateException(name + ": no migration from version " + at + " toward " + delegate.version);
                    }
                    step.migrate(connection);
                    at = step.endVersion;
                }
                RoomOpenDelegate.ValidationResult result = delegate.onValidateSchema(connection);
                if (!result.isValid) {
                    throw new IllegalStateException(name + ": schema after migrating to version " + delegate.version + " does not match: " + result.expectedFoundMsg);
                }
                delegate.onPostMigrate(connection);
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                try (SqlCursor c = connection.prepare("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)")) {
                    c.bindString(1, delegate.identityHash);
                    c.moveToNext();
                }
            } else {
                // A database without room_master_table fails this query with an SQLite error here;
                // Room in that case validates the schema through the delegate instead of comparing
                // hashes.
                try (SqlCursor c = connection.prepare("SELECT identity_hash FROM room_master_table WHERE id = 42")) {
                    String hash = c.moveToNext() ? c.getString(0) : null;
                    if (!delegate.identityHash.equals(hash)) {
                        throw new IllegalStateException(name + ": schema " + hash + " is not schema " + delegate.identityHash + " of version " + delegate.version + "; a changed schema needs a new version number");
                    }
                }
            }
            db.setVersion(delegate.version);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        delegate.onOpen(connection);
    }

    /** Made by Room.databaseBuilder; build() creates the generated <Class>_Impl, as Room does, and opens it. */
    public static final class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> klass;
        private final String name;
        private final List<Migration> migrations = new ArrayList<>();

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        public Builder<T> addMigrations(Migration... migrations) {
            this.migrations.addAll(Arrays.asList(migrations));
            return this;
        }

        public T build() {
            T db;
            try {
                // Unlike Room's build(), this never asks the generated class for auto migrations
                // or required type converters, so only migrations passed to addMigrations are ever
                // applied.
                db = klass.cast(Class.forName(klass.getName() + "_Impl").getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(klass.getName() + "_Impl, the generated database, could not be made", e);
            }
            // The database is opened and migrated right away, so migration and schema errors throw
            // from build(); Room opens it only on first access.
            db.open(context, name, migrations);
            return db;
        }
    }

    static final class Conn implements SQLiteConnection, SqliteDatabase {
        final SQLiteDatabase db;

        Conn(SQLiteDatabase db) {
            this.db = db;
        }

        /**
         * No main-thread check is made; Room throws IllegalStateException on main-thread database
         * access unless allowMainThreadQueries was set on its builder.
         */
        @Override
        public SqlCursor prepare(String sql) {
            return new Cur(db, sql);
        }

        @Override
        public List getAttachedDbs() {
            return db.getAttachedDbs();
        }

        @Override
        public void beginTransaction() {
            db.beginTransaction();
        }

        @Override
        public void endTransaction() {
            db.endTransaction();
        }

        @Override
        public void setTransactionSuccessful() {
            db.setTransactionSuccessful();
        }

        @Override
        public boolean inTransaction() {
            return db.inTransaction();
        }

        @Override
        public String getPath() {
            return db.getPath();
        }

        @Override
        public boolean isReadOnly() {
            return db.isReadOnly();
        }

        @Override
        public boolean isOpen() {
            return db.isOpen();
        }

        @Override
        public void execSql(String sql) {
            db.execSQL(sql);
        }

        @Override
        public void execSqlWithArgs(String sql, Object[] args) {
            db.execSQL(sql, args);
        }

        @Override
        public void enableWriteAheadLogging() {
            db.enableWriteAheadLogging();
        }

        @Override
        public SqliteStatement compileStatement(String sql) {
            return new Stmt(db.compileStatement(sql));
        }

        @Override
        public Cursor queryWithQuery(SqliteQuery query) {
            return query(query, null);
        }

        @Override
        public Cursor rawQuery(String sql) {
            return db.rawQuery(sql, null);
        }

        @Override
        public Cursor query(SqliteQuery query, CancellationSignal cancellationSignal) {
            return db.rawQueryWithFactory((database, driver, table, program) -> {
                query.bindTo(new Stmt(program));
                return new SQLiteCursor(driver, table, program);
            }, query.getSql(), new String[0], null, cancellationSignal);
        }

        @Override
        public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
            String[] args = whereArgs == null ? null : new String[whereArgs.length];
            for (int i = 0; args != null && i < args.length; i++) {
                args[i] = whereArgs[i] == null ? null : String.valueOf(whereArgs[i]);
            }
            return db.updateWithOnConflict(table, values, whereClause, args, conflictAlgorithm);
        }

        @Override
        public void close() {
            db.close();
        }
    }

    /** A compiled statement or query program, bound by index. */
    static final class Stmt implements SqliteStatement {
        final SQLiteProgram program;

        Stmt(SQLiteProgram program) {
            this.program = program;
        }

        @Override
        public void execute() {
            ((SQLiteStatement) program).execute();
        }

        @Override
        public int executeUpdateDelete() {
            return ((SQLiteStatement) program).executeUpdateDelete();
        }

        @Override
        public long simpleQueryForLong() {
            return ((SQLiteStatement) program).simpleQueryForLong();
        }

        @Override
        public void bindNull(int index) {
            program.bindNull(index);
        }

        @Override
        public void bindLong(int index, long value) {
            program.bindLong(index, value);
        }

        @Override
        public void bindDouble(int index, double value) {
            program.bindDouble(index, value);
        }

        @Override
        public void bindString(int index, String value) {
            program.bindString(index, value);
        }

        @Override
        public void bindBlob(int index, byte[] value) {
            program.bindBlob(index, value);
        }

        @Override
        public void close() {
            program.close();
        }
    }

    /**
     * A prepared statement that steps like SQLite's: a SELECT or PRAGMA yields its rows one
     * moveToNext at a time; any other statement runs on the first moveToNext.
     */
    static final class Cur implements SqlCursor {
        private final SQLiteDatabase db;
        private final String sql;
        private final boolean rows;
        private final List<Object> args = new ArrayList<>();
        private Cursor cursor;
        private boolean done;

        Cur(SQLiteDatabase db, String sql) {
            this.db = db;
            this.sql = sql;
            int type = DatabaseUtils.getSqlStatementType(sql);
            this.rows = type == DatabaseUtils.STATEMENT_SELECT || type == DatabaseUtils.STATEMENT_PRAGMA;
        }

        private void bind(int position, Object value) {
            while (args.size() < position) {
                args.add(null);
            }
            args.set(position - 1, value);
        }

        private void bindAll(SQLiteProgram program) {
            for (int i = 0; i < args.size(); i++) {
                Object v = args.get(i);
                if (v == null) {
                    program.bindNull(i + 1);
                } else if (v instanceof Long) {
                    program.bindLong(i + 1, (Long) v);
                } else if (v instanceof Double) {
                    program.bindDouble(i + 1, (Double) v);
                } else {
                    program.bindString(i + 1, (String) v);
                }
            }
        }

        private Cursor cursor() {
            if (cursor == null) {
                cursor = db.rawQueryWithFactory((database, driver, table, program) -> {
                    bindAll(program);
                    return new SQLiteCursor(driver, table, program);
                }, sql, new String[0], null);
            }
            return cursor;
        }

        @Override
        public boolean moveToNext() {
            if (rows) {
                return cursor().moveToNext();
            }
            if (!done) {
                done = true;
                SQLiteStatement statement = db.compileStatement(sql);
                try {
                    bindAll(statement);
                    statement.execute();
                } finally {
                    statement.close();
                }
            }
            return false;
        }

        @Override
        public String getString(int colIndex) {
            return cursor().getString(colIndex);
        }

        @Override
        public long getLong(int colIndex) {
            return cursor().getLong(colIndex);
        }

        @Override
        public double getDouble(int colIndex) {
            return cursor().getDouble(colIndex);
        }

        @Override
        public boolean isNull(int colIndex) {
            return cursor().isNull(colIndex);
        }

        @Override
        public int getColumnCount() {
            return cursor().getColumnCount();
        }

        @Override
        public String getColumnName(int colIndex) {
            return cursor().getColumnName(colIndex);
        }

        @Override
        public void bindLong(int position, long value) {
            bind(position, value);
        }

        @Override
        public void bindString(int position, String value) {
            bind(position, value);
        }

        @Override
        public void bindDouble(int position, double value) {
            bind(position, value);
        }

        @Override
        public void bindNull(int position) {
            bind(position, null);
        }

        @Override
        public void reset() {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            done = false;
        }

        @Override
        public void close() {
            reset();
        }
    }
}
