/*
 * Checks how DSWAppDatabase opens its file and what its DAOs and helpers do. A fresh install gets
 * schema version 2 with three dsw_ tables and a fixed identity hash, and a version-1 file is
 * migrated with its rows kept. A wrong schema, version or identity fails with an
 * IllegalStateException that names the file. Each test clears the singleton by reflection first,
 * and tests that simulate a restart clear it again so the next getInstance reopens the file
 * instead of reusing the open database.
 */
package com.norreren.room;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.SQLite;

import app.database.SqlCursor;
import app.db.CursorIndexes;
import app.db.DatabaseHelper;
import app.db.transaction.Store;
import app.db.transaction.StoreSnapshot;
import app.db.transaction.StoreUpdatesKt;
import app.sqlite.SqliteDatabase;
import app.sqlite.SqliteQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DSWAppDatabaseTest {
    private static final String NAME = "dsw_basic-data.db";
    /**
     * The version-1 ad table; %s is where the optional click_num column goes, and whether it is
     * present decides if migration passes validation.
     */
    private static final String AD_V1 = "CREATE TABLE `dsw_ad_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `place_Id` TEXT, `ad_type` INTEGER NOT NULL, `last_revenue` REAL NOT NULL, `total_revenue` REAL NOT NULL, `total_5_revenue` REAL NOT NULL, `total_5_revenue_num` INTEGER NOT NULL DEFAULT 0, `impression_num` INTEGER NOT NULL DEFAULT 0, `video_complete_num` INTEGER NOT NULL DEFAULT 0%s)";
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The singleton outlives a test in the same process, so it is cleared before every test.
        reopen();
    }

    /** Drops the singleton so that the next getInstance opens the file again. */
    private static void reopen() throws Exception {
        Field f = DSWAppDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Reaches the underlying database for SQL that the DAOs do not expose.
     */
    private SqliteDatabase db() {
        return ((RoomDatabase) DSWAppDatabase.getInstance(context)).getDatabase();
    }

    /**
     * Reads the first column of the first row, so the query must return at least one row.
     */
    private long count(String sql) {
        try (Cursor c = db().rawQuery(sql)) {
            c.moveToNext();
            return c.getLong(0);
        }
    }

    /** A version-1 file: the ad and setting tables, no pay table; the ad table with or without click_num. */
    private void writeVersion1(boolean withClicks) {
        // Written through the framework API before any getInstance, so Room finds an existing file
        // at version 1.
        SQLiteDatabase old = context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
        old.execSQL(String.format(AD_V1, withClicks ? ", `click_num` INTEGER NOT NULL DEFAULT 0" : ""));
        old.execSQL("CREATE INDEX `index_dsw_ad_data_ad_type_place_Id` ON `dsw_ad_data` (`ad_type`, `place_Id`)");
        old.execSQL("CREATE INDEX `index_dsw_ad_data_place_Id` ON `dsw_ad_data` (`place_Id`)");
        old.execSQL("CREATE TABLE `dsw_setting_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mKey` TEXT, `type` TEXT, `value_bool` INTEGER, `value_int` INTEGER, `value_string` TEXT, `value_double` REAL)");
        old.execSQL("CREATE UNIQUE INDEX `index_dsw_setting_data_mKey` ON `dsw_setting_data` (`mKey`)");
        // One setting row so migration can be shown to keep data.
        old.execSQL("INSERT INTO dsw_setting_data (mKey, type, value_string) VALUES ('lang', 'string', 'en')");
        old.setVersion(1);
        old.close();
    }

    // Schema creation, migration, validation
    @Test
    public void freshInstallCreatesValidSchemaAtVersion2() {
        assertEquals(2, count("PRAGMA user_version"));
        // Three tables after a fresh install: ad, setting and pay.
        assertEquals(3, count("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name LIKE 'dsw_%'"));
        try (Cursor c = db().rawQuery("SELECT identity_hash FROM room_master_table")) {
            assertTrue(c.moveToNext());
            assertEquals("f48735c64ce28a1f3ddb95b5647e28d8", c.getString(0));
        }
    }

    @Test
    public void version1IsMigratedAndKeepsItsRows() throws Exception {
        writeVersion1(true);
        DSWAppDatabase database = DSWAppDatabase.getInstance(context);
        // The pay table, absent in version 1, works after migration.
        database.payDao().addOrder("GPA.1", "7", "gem");
        assertTrue(database.payDao().hasOrder("GPA.1"));
        assertEquals(2, count("PRAGMA user_version"));
        reopen();
        // Read after reopen, so the row comes back from the file rather than from the open
        // instance.
        assertEquals(1, count("SELECT COUNT(*) FROM dsw_setting_data WHERE value_string = 'en'"));
    }

    @Test
    public void mismatchedSchemaIsReported() {
        // Without click_num the migration runs but validation fails. The message lists the
        // expected columns and then, after "Found:", the actual ones.
        writeVersion1(false);
        try {
            DSWAppDatabase.getInstance(context);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(NAME + ": schema after migrating to version 2 does not match: dsw_ad_data("));
            assertTrue(e.getMessage().contains("click_num INTEGER NOT NULL DEFAULT 0, impression_num"));
            assertTrue(e.getMessage().contains("Found:\ndsw_ad_data columns [ad_type INTEGER NOT NULL, impression_num"));
        }
    }

    @Test
    public void unknownVersionStepAndForeignIdentityAreRefused() throws Exception {
        SQLiteDatabase old = context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
        // A stored version of 5 has no migration path toward 2, so opening is refused.
        old.setVersion(5);
        old.close();
        try {
            DSWAppDatabase.getInstance(context);
            fail();
        } catch (IllegalStateException e) {
            assertEquals(NAME + ": no migration from version 5 toward 2", e.getMessage());
        }
        // Starts again from no file, so db() creates a fresh version-2 database. Its identity hash
        // is then overwritten, and after reopen the stored hash no longer matches.
        context.deleteDatabase(NAME);
        db().execSql("UPDATE room_master_table SET identity_hash = 'other'");
        reopen();
        try {
            DSWAppDatabase.getInstance(context);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith(NAME + ": schema other is not schema f48735c64ce28a1f3ddb95b5647e28d8 of version 2"));
        }
    }

    // Orders
    @Test
    public void ordersPersistOncePerOrderId() throws Exception {
        DSWAppDatabase.getInstance(context).payDao().addOrder("GPA.1", "12", "coins");
        reopen();
        DSWAppDatabase database = DSWAppDatabase.getInstance(context);
        assertTrue(database.payDao().hasOrder("GPA.1"));
        assertFalse(database.payDao().hasOrder("GPA.2"));
        assertNull(database.payDao().getOrder("GPA.2"));
        // A second addOrder with the same order id keeps the first row's payId and productId and
        // adds no row.
        database.payDao().addOrder("GPA.1", "13", "other");
        assertEquals("12", database.payDao().getOrder("GPA.1").payId);
        assertEquals("coins", database.payDao().getOrder("GPA.1").productId);
        assertEquals(1, count("SELECT COUNT(*) FROM dsw_pay_data"));
    }

    // Ad revenue
    @Test
    public void adRevenueUpdatesItsRow() {
        // Revenues 1 to 6 for one place and type give last 6.0 and total 21.0. The five-value
        // total stops at 1+2+3+4+5 = 15.0 with count 5, and the sixth value is left out.
        for (int i = 1; i <= 6; i++) {
            DSWAppDatabase.getInstance(context).adDao().addRevenue("p1", 2, i);
        }
        try (Cursor c = db().rawQuery("SELECT last_revenue, total_revenue, total_5_revenue, total_5_revenue_num FROM dsw_ad_data WHERE place_Id = 'p1' AND ad_type = 2")) {
            c.moveToNext();
            assertEquals("6.0 21.0 15.0 5", c.getDouble(0) + " " + c.getDouble(1) + " " + c.getDouble(2) + " " + c.getInt(3));
        }
        // All six calls update one row, since place and type are the same.
        assertEquals(1, count("SELECT COUNT(*) FROM dsw_ad_data"));
    }

    // DatabaseHelper, CursorIndexes, StoreUpdatesKt
    @Test
    public void helpersDoWhatTheyForwardTo() throws Exception {
        RoomDatabase database = (RoomDatabase) DSWAppDatabase.getInstance(context);
        try {
            // The block throws after inserting, the exception leaves executeInTransaction, and the
            // insert is rolled back.
            DatabaseHelper.executeInTransaction(database, false, true, c -> {
                SQLite.execSQL(c, "INSERT INTO dsw_pay_data (order_id) VALUES ('x')");
                throw new IllegalStateException("fail");
            });
            fail();
        } catch (IllegalStateException expected) {
        }
        // Begun on the connection and ended on the database without success being set, so insert
        // 'y' is rolled back too; the count of 0 covers both rollbacks.
        DatabaseHelper.beginTransaction(database.getConnection());
        SQLite.execSQL(database.getConnection(), "INSERT INTO dsw_pay_data (order_id) VALUES ('y')");
        DatabaseHelper.endTransaction(database.getDatabase());
        assertEquals(0, count("SELECT COUNT(*) FROM dsw_pay_data"));
        // With no block, execute hands back the database's own connection.
        assertSame(database.getConnection(), DatabaseHelper.execute(database, true, null));

        DatabaseHelper.executeInTransaction(database, false, true, c -> {
            SQLite.execSQL(c, "INSERT INTO dsw_pay_data (order_id, pay_id) VALUES ('z', '3')");
            return null;
        });
        SqliteQuery query = new SqliteQuery() {
            public String getSql() { return "SELECT pay_id FROM dsw_pay_data WHERE order_id = ?"; }
            public void bindTo(app.sqlite.SqliteStatementBinder binder) { binder.bindString(1, "z"); }
        };
        // With true as the third argument, the result is a MatrixCursor that holds the matching
        // row.
        Cursor copied = DatabaseHelper.query(database, query, true, null);
        assertTrue(copied instanceof android.database.MatrixCursor);
        assertTrue(copied.moveToNext());
        assertEquals("3", copied.getString(0));
        File file = new File(database.getDatabase().getPath());
        assertEquals(count("PRAGMA page_count"), DatabaseHelper.getDatabaseSize(file));

        // The second column is named with backticks. getIndexOf needs the exact name and gives -1
        // for "b", while getIndexOrDefault also matches the backtick form and gives 1.
        // getIndexOrThrow lists the real names in its message.
        try (SqlCursor c = database.getConnection().prepare("SELECT 1 AS a, 2 AS \"`b`\"")) {
            assertTrue(c.moveToNext());
            assertEquals(0, CursorIndexes.getIndexOf(c, "a"));
            assertEquals(-1, CursorIndexes.getIndexOf(c, "b"));
            assertEquals(1, CursorIndexes.getIndexOrDefault(c, "b"));
            assertEquals(-1, CursorIndexes.getIndexOrDefault(c, "c"));
            try {
                CursorIndexes.getIndexOrThrow(c, "c");
                fail();
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage().contains("[a, `b`]"));
            }
        }

        Store store = new Store();
        StoreSnapshot one = new StoreSnapshot();
        one.entries.add("a");
        // updateSnapshot merges entries, so a and b are both present. replaceSnapshot swaps in the
        // given snapshot whole, and saveState stores whatever its function returns.
        StoreUpdatesKt.updateSnapshot(store, one);
        StoreSnapshot two = new StoreSnapshot();
        two.entries.add("b");
        StoreUpdatesKt.updateSnapshot(store, two);
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), StoreUpdatesKt.fetchState(store, s -> ((StoreSnapshot) s).entries, null));
        StoreUpdatesKt.replaceSnapshot(store, two);
        assertSame(two, StoreUpdatesKt.fetchState(store, s -> s, null));
        StoreUpdatesKt.saveState(store, s -> one, null);
        assertSame(one, StoreUpdatesKt.fetchState(store, s -> s, null));
    }
}
