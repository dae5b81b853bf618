/*
 * Room's implementation of the database. It supplies the open delegate that creates, drops and
 * validates the three tables, the invalidation tracker over them, the converter map for each DAO,
 * and lazily built DAO implementations. On open, Room uses the delegate either to build a fresh
 * schema or to check an existing one against the expected column and index definitions. The DAO
 * getters pass this instance to each DAO they create.
 */
package com.norreren.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import ad.AdDao;
import ad.AdDao_Impl;
import pay.PayDao;
import pay.PayDao_Impl;
import setting.SettingDao;
import setting.SettingDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DSWAppDatabase_Impl extends DSWAppDatabase {
    /**
     * Each DAO field is volatile, so the unsynchronized first check in its getter sees a fully
     * built instance published under the lock.
     */
    private volatile AdDao adDao;

    private volatile SettingDao settingDao;

    private volatile PayDao payDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 2 plus two identity hashes; the first must equal the hash inserted into
        // room_master_table below, since Room compares them when opening an existing file.
        return new RoomOpenDelegate(2, "f48735c64ce28a1f3ddb95b5647e28d8", "da11ebe49cdce8bd5b105ed6f5f9cd2e") {
            @Override
            public void createAllTables(SQLiteConnection db) {
                // Creates the full current schema for a fresh database. Each statement must agree
                // with the column and index info checked in onValidateSchema, including the NOT NULL
                // and DEFAULT 0 clauses.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `dsw_ad_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `place_Id` TEXT, `ad_type` INTEGER NOT NULL, `last_revenue` REAL NOT NULL, `total_revenue` REAL NOT NULL, `total_5_revenue` REAL NOT NULL, `total_5_revenue_num` INTEGER NOT NULL DEFAULT 0, `impression_num` INTEGER NOT NULL DEFAULT 0, `video_complete_num` INTEGER NOT NULL DEFAULT 0, `click_num` INTEGER NOT NULL DEFAULT 0)");
                // A composite index on ad_type then place_Id, plus a separate one whose leading
                // column is place_Id, so filtering on place_Id alone also has an index to use.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_dsw_ad_data_ad_type_place_Id` ON `dsw_ad_data` (`ad_type`, `place_Id`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_dsw_ad_data_place_Id` ON `dsw_ad_data` (`place_Id`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `dsw_setting_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mKey` TEXT, `type` TEXT, `value_bool` INTEGER, `value_int` INTEGER, `value_string` TEXT, `value_double` REAL)");
                // Unique index, so no two setting rows can share the same non-null mKey; SQLite
                // does not treat NULL keys as duplicates.
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_dsw_setting_data_mKey` ON `dsw_setting_data` (`mKey`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `dsw_pay_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order_id` TEXT, `pay_id` TEXT, `product_id` TEXT)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_dsw_pay_data_order_id` ON `dsw_pay_data` (`order_id`)");
                // Room's bookkeeping table holds a single row with id 42; INSERT OR REPLACE keeps
                // it at one row if this runs again.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f48735c64ce28a1f3ddb95b5647e28d8')");
            }

            // Drops only the three entity tables and leaves room_master_table in place.
            @Override
            public void dropAllTables(SQLiteConnection db) {
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `dsw_ad_data`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `dsw_setting_data`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `dsw_pay_data`");
            }

            @Override
            public void onCreate(SQLiteConnection db) {
            }

            @Override
            public void onOpen(SQLiteConnection db) {
                // Binds the invalidation tracker to the opened connection so it can notice writes
                // to the tracked tables.
                DSWAppDatabase_Impl.this.internalInitInvalidationTracker(db);
            }

            @Override
            public void onPostMigrate(SQLiteConnection db) {
            }

            @Override
            public void onPreMigrate(SQLiteConnection db) {
                // Clears Room's FTS sync triggers before any migration SQL runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Builds the expected TableInfo for each table, reads the actual one from the
            // connection and compares them in ad, setting, pay order. The first mismatch returns a
            // failed result naming the table and entity with both descriptions; the result is
            // valid only when all three match.
            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                final HashMap<String, TableInfo.Column> _columnsDswAdData = new HashMap<String, TableInfo.Column>(10);
                // Column arguments are name, SQL type, not-null, primary key position (1 for uid,
                // 0 otherwise) and default value. For example, a file whose dsw_ad_data lacks
                // total_5_revenue_num, or has it without default 0, fails the equality check
                // below.
                _columnsDswAdData.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsDswAdData.put("place_Id", new TableInfo.Column("place_Id", "TEXT", false, 0, null, 1));
                _columnsDswAdData.put("ad_type", new TableInfo.Column("ad_type", "INTEGER", true, 0, null, 1));
                _columnsDswAdData.put("last_revenue", new TableInfo.Column("last_revenue", "REAL", true, 0, null, 1));
                _columnsDswAdData.put("total_revenue", new TableInfo.Column("total_revenue", "REAL", true, 0, null, 1));
                _columnsDswAdData.put("total_5_revenue", new TableInfo.Column("total_5_revenue", "REAL", true, 0, null, 1));
                _columnsDswAdData.put("total_5_revenue_num", new TableInfo.Column("total_5_revenue_num", "INTEGER", true, 0, "0", 1));
                _columnsDswAdData.put("impression_num", new TableInfo.Column("impression_num", "INTEGER", true, 0, "0", 1));
                _columnsDswAdData.put("video_complete_num", new TableInfo.Column("video_complete_num", "INTEGER", true, 0, "0", 1));
                _columnsDswAdData.put("click_num", new TableInfo.Column("click_num", "INTEGER", true, 0, "0", 1));
                final HashSet _foreignKeysDswAdData = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesDswAdData = new HashSet<TableInfo.Index>(2);
                // Index arguments are name, uniqueness, columns and sort orders; column order
                // matters, so an index on (place_Id, ad_type) would not match.
                _indicesDswAdData.add(new TableInfo.Index("index_dsw_ad_data_ad_type_place_Id", false, Arrays.asList("ad_type", "place_Id"), Arrays.asList("ASC", "ASC")));
                _indicesDswAdData.add(new TableInfo.Index("index_dsw_ad_data_place_Id", false, Arrays.asList("place_Id"), Arrays.asList("ASC")));
                final TableInfo _infoDswAdData = new TableInfo("dsw_ad_data", _columnsDswAdData, _foreignKeysDswAdData, _indicesDswAdData);
                final TableInfo _existingDswAdData = TableInfo.read(connection, "dsw_ad_data");
                if (!_infoDswAdData.equals(_existingDswAdData)) {
                    return new RoomOpenDelegate.ValidationResult(false, "dsw_ad_data(com.norreren.room.db.ad.DSWDBAdEntity).\n"
                            + " Expected:\n" + _infoDswAdData + "\n"
                            + " Found:\n" + _existingDswAdData);
                }
                final HashMap<String, TableInfo.Column> _columnsDswSettingData = new HashMap<String, TableInfo.Column>(7);
                _columnsDswSettingData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // Unlike most ad columns, every setting column except id is nullable, matching the
                // declarations without NOT NULL in createAllTables.
                _columnsDswSettingData.put("mKey", new TableInfo.Column("mKey", "TEXT", false, 0, null, 1));
                _columnsDswSettingData.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsDswSettingData.put("value_bool", new TableInfo.Column("value_bool", "INTEGER", false, 0, null, 1));
                _columnsDswSettingData.put("value_int", new TableInfo.Column("value_int", "INTEGER", false, 0, null, 1));
                _columnsDswSettingData.put("value_string", new TableInfo.Column("value_string", "TEXT", false, 0, null, 1));
                _columnsDswSettingData.put("value_double", new TableInfo.Column("value_double", "REAL", false, 0, null, 1));
                final HashSet _foreignKeysDswSettingData = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesDswSettingData = new HashSet<TableInfo.Index>(1);
                // The true flag expects the unique index created in createAllTables; a plain index
                // on mKey would fail validation.
                _indicesDswSettingData.add(new TableInfo.Index("index_dsw_setting_data_mKey", true, Arrays.asList("mKey"), Arrays.asList("ASC")));
                final TableInfo _infoDswSettingData = new TableInfo("dsw_setting_data", _columnsDswSettingData, _foreignKeysDswSettingData, _indicesDswSettingData);
                final TableInfo _existingDswSettingData = TableInfo.read(connection, "dsw_setting_data");
                if (!_infoDswSettingData.equals(_existingDswSettingData)) {
                    return new RoomOpenDelegate.ValidationResult(false, "dsw_setting_data(com.norreren.room.db.common.DSWDBSettingEntity).\n"
                            + " Expected:\n" + _infoDswSettingData + "\n"
                            + " Found:\n" + _existingDswSettingData);
                }
                final HashMap<String, TableInfo.Column> _columnsDswPayData = new HashMap<String, TableInfo.Column>(4);
                _columnsDswPayData.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsDswPayData.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0, null, 1));
                _columnsDswPayData.put("pay_id", new TableInfo.Column("pay_id", "TEXT", false, 0, null, 1));
                _columnsDswPayData.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysDswPayData = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesDswPayData = new HashSet<TableInfo.Index>(1);
                _indicesDswPayData.add(new TableInfo.Index("index_dsw_pay_data_order_id", false, Arrays.asList("order_id"), Arrays.asList("ASC")));
                final TableInfo _infoDswPayData = new TableInfo("dsw_pay_data", _columnsDswPayData, _foreignKeysDswPayData, _indicesDswPayData);
                final TableInfo _existingDswPayData = TableInfo.read(connection, "dsw_pay_data");
                if (!_infoDswPayData.equals(_existingDswPayData)) {
                    return new RoomOpenDelegate.ValidationResult(false, "dsw_pay_data(com.norreren.room.db.pay.DSWDBPayEntity).\n"
                            + " Expected:\n" + _infoDswPayData + "\n"
                            + " Found:\n" + _existingDswPayData);
                }
                // Reached only when all three tables equal their expected descriptions.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow or view tables are declared; only the three named entity tables are watched
        // for changes.
        final HashMap _shadowTablesMap = new HashMap(0);
        final HashMap _viewTables = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dsw_ad_data","dsw_setting_data","dsw_pay_data");
    }

    /**
     * No auto-migrations are declared, so Room gets an empty list here and an empty spec set
     * below; schema changes go through the manual migrations.
     */
    @Override
    public List createAutoMigrations(
            Map autoMigrationSpecsMap
    ) {
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecClasses() {
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverterClasses() {
        // Maps each DAO interface to the converter classes its generated implementation reports,
        // so Room can check that the needed converters are supplied.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AdDao.class, AdDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PayDao.class, PayDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SettingDao.class, SettingDao_Impl.getRequiredConverters());

        return _typeConvertersMap;
    }

    /**
     * Double-checked lazy creation: the volatile read avoids locking once the field is set, and
     * synchronized(this) makes concurrent first callers get the same AdDao_Impl bound to this
     * database.
     */
    @Override
    public AdDao adDao() {
        if (adDao != null) {
            return adDao;
        } else {
            synchronized(this) {
                if(adDao == null) {
                    adDao = new AdDao_Impl(this);
                }
                return adDao;
            }
        }
    }

    /**
     * Same lazy pattern as adDao on the same monitor, so the three getters also serialize against
     * each other during first creation.
     */
    @Override
    public SettingDao settingDao() {
        if (settingDao != null) {
            return settingDao;
        } else {
            synchronized(this) {
                if(settingDao == null) {
                    settingDao = new SettingDao_Impl(this);
                }
                return settingDao;
            }
        }
    }

    /**
     * Same pattern again; the PayDao_Impl is created on the first call and reused for the life of
     * this database object.
     */
    @Override
    public PayDao payDao() {
        if (payDao != null) {
            return payDao;
        } else {
            synchronized(this) {
                if(payDao == null) {
                    payDao = new PayDao_Impl(this);
                }
                return payDao;
            }
        }
    }
}
