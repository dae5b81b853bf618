package com.norreren.room;

import androidx.room.InvalidationTracker;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;

import app.db.o_2;

import app.db.transaction.d0_2;

import app.database.SqlConnection;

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
    private volatile AdDao adDao;

    private volatile SettingDao settingDao;

    private volatile PayDao payDao;

    @Override
    protected d0_2 q() {
        // The first hash argument must equal the identity_hash inserted below. A schema change
        // means updating both hashes and the version number 2 together.
        final d0_2 openHelper = new d0_2(2, "f48735c64ce28a1f3ddb95b5647e28d8", "da98078021a6efc4b54e3a392f2850b3") {
            @Override
            public void a(SqlConnection db) {
                // Creates the full current schema for a fresh database. Each statement must agree
                // with the column and index info checked in j, including the NOT NULL and DEFAULT
                // 0 clauses.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `dsw_ad_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `place_Id` TEXT, `ad_type` INTEGER NOT NULL, `last_revenue` REAL NOT NULL, `total_revenue` REAL NOT NULL, `total_5_revenue` REAL NOT NULL, `total_5_revenue_num` INTEGER NOT NULL DEFAULT 0, `impression_num` INTEGER NOT NULL DEFAULT 0, `video_complete_num` INTEGER NOT NULL DEFAULT 0, `click_num` INTEGER NOT NULL DEFAULT 0)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_dsw_ad_data_ad_type_place_Id` ON `dsw_ad_data` (`ad_type`, `place_Id`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_dsw_ad_data_place_Id` ON `dsw_ad_data` (`place_Id`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `dsw_setting_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mKey` TEXT, `type` TEXT, `value_bool` INTEGER, `value_int` INTEGER, `value_string` TEXT, `value_double` REAL)");
                // Unique index, so there is at most one setting row per non-null mKey. SQLite
                // treats NULLs as distinct, so rows with NULL keys can repeat.
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_dsw_setting_data_mKey` ON `dsw_setting_data` (`mKey`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `dsw_pay_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order_id` TEXT, `pay_id` TEXT, `product_id` TEXT)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_dsw_pay_data_order_id` ON `dsw_pay_data` (`order_id`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row, so running this again does not add
                // duplicates.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f48735c64ce28a1f3ddb95b5647e28d8')");
            }

            @Override
            public void b(SqlConnection db) {
                // Drops every table without copying data, so all rows are lost when this runs.
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `dsw_ad_data`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `dsw_setting_data`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `dsw_pay_data`");
            }

            @Override
            public void f(SqlConnection db) {
            }

            @Override
            public void g(SqlConnection db) {
                DSWAppDatabase_Impl.this.O(db);
            }

            @Override
            public void h(SqlConnection db) {
            }

            @Override
            public void i(SqlConnection db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares each table's expected columns and indices with the live database. It
            // returns on the first mismatch with both descriptions, and returns true only when all
            // three tables match.
            @Override
            public d0_2.a_2 j(SqlConnection connection) {
                // The boolean mirrors NOT NULL, and the next number is the primary key position: 1
                // for uid, 0 for every other column.
                final HashMap<String, o_2.a_2> _columnsDswAdData = new HashMap<String, o_2.a_2>(10);
                _columnsDswAdData.put("uid", new o_2.a_2("uid", "INTEGER", true, 1, null, 1));
                _columnsDswAdData.put("place_Id", new o_2.a_2("place_Id", "TEXT", false, 0, null, 1));
                _columnsDswAdData.put("ad_type", new o_2.a_2("ad_type", "INTEGER", true, 0, null, 1));
                _columnsDswAdData.put("last_revenue", new o_2.a_2("last_revenue", "REAL", true, 0, null, 1));
                _columnsDswAdData.put("total_revenue", new o_2.a_2("total_revenue", "REAL", true, 0, null, 1));
                _columnsDswAdData.put("total_5_revenue", new o_2.a_2("total_5_revenue", "REAL", true, 0, null, 1));
                // The "0" default must match DEFAULT 0 in the CREATE statement and in
                // MIGRATION_2_3, or the comparison fails.
                _columnsDswAdData.put("total_5_revenue_num", new o_2.a_2("total_5_revenue_num", "INTEGER", true, 0, "0", 1));
                _columnsDswAdData.put("impression_num", new o_2.a_2("impression_num", "INTEGER", true, 0, "0", 1));
                _columnsDswAdData.put("video_complete_num", new o_2.a_2("video_complete_num", "INTEGER", true, 0, "0", 1));
                _columnsDswAdData.put("click_num", new o_2.a_2("click_num", "INTEGER", true, 0, "0", 1));
                final HashSet _foreignKeysDswAdData = new HashSet(0);
                final HashSet<o_2.d_2> _indicesDswAdData = new HashSet<o_2.d_2>(2);
                _indicesDswAdData.add(new o_2.d_2("index_dsw_ad_data_ad_type_place_Id", false, Arrays.asList("ad_type", "place_Id"), Arrays.asList("ASC", "ASC")));
                _indicesDswAdData.add(new o_2.d_2("index_dsw_ad_data_place_Id", false, Arrays.asList("place_Id"), Arrays.asList("ASC")));
                final o_2 _infoDswAdData = new o_2("dsw_ad_data", _columnsDswAdData, _foreignKeysDswAdData, _indicesDswAdData);
                final o_2 _existingDswAdData = o_2.a(connection, "dsw_ad_data");
                if (!_infoDswAdData.equals(_existingDswAdData)) {
                    return new d0_2.a_2(false, "dsw_ad_data(com.norreren.room.db.ad.DSWDBAdEntity).\n"
                            + " Expected:\n" + _infoDswAdData + "\n"
                            + " Found:\n" + _existingDswAdData);
                }
                final HashMap<String, o_2.a_2> _columnsDswSettingData = new HashMap<String, o_2.a_2>(7);
                _columnsDswSettingData.put("id", new o_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsDswSettingData.put("mKey", new o_2.a_2("mKey", "TEXT", false, 0, null, 1));
                _columnsDswSettingData.put("type", new o_2.a_2("type", "TEXT", false, 0, null, 1));
                _columnsDswSettingData.put("value_bool", new o_2.a_2("value_bool", "INTEGER", false, 0, null, 1));
                _columnsDswSettingData.put("value_int", new o_2.a_2("value_int", "INTEGER", false, 0, null, 1));
                _columnsDswSettingData.put("value_string", new o_2.a_2("value_string", "TEXT", false, 0, null, 1));
                _columnsDswSettingData.put("value_double", new o_2.a_2("value_double", "REAL", false, 0, null, 1));
                final HashSet _foreignKeysDswSettingData = new HashSet(0);
                final HashSet<o_2.d_2> _indicesDswSettingData = new HashSet<o_2.d_2>(1);
                // true marks the index unique, matching CREATE UNIQUE INDEX above.
                _indicesDswSettingData.add(new o_2.d_2("index_dsw_setting_data_mKey", true, Arrays.asList("mKey"), Arrays.asList("ASC")));
                final o_2 _infoDswSettingData = new o_2("dsw_setting_data", _columnsDswSettingData, _foreignKeysDswSettingData, _indicesDswSettingData);
                final o_2 _existingDswSettingData = o_2.a(connection, "dsw_setting_data");
                if (!_infoDswSettingData.equals(_existingDswSettingData)) {
                    return new d0_2.a_2(false, "dsw_setting_data(com.norreren.room.db.common.DSWDBSettingEntity).\n"
                            + " Expected:\n" + _infoDswSettingData + "\n"
                            + " Found:\n" + _existingDswSettingData);
                }
                final HashMap<String, o_2.a_2> _columnsDswPayData = new HashMap<String, o_2.a_2>(4);
                _columnsDswPayData.put("uid", new o_2.a_2("uid", "INTEGER", true, 1, null, 1));
                _columnsDswPayData.put("order_id", new o_2.a_2("order_id", "TEXT", false, 0, null, 1));
                _columnsDswPayData.put("pay_id", new o_2.a_2("pay_id", "TEXT", false, 0, null, 1));
                _columnsDswPayData.put("product_id", new o_2.a_2("product_id", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysDswPayData = new HashSet(0);
                final HashSet<o_2.d_2> _indicesDswPayData = new HashSet<o_2.d_2>(1);
                _indicesDswPayData.add(new o_2.d_2("index_dsw_pay_data_order_id", false, Arrays.asList("order_id"), Arrays.asList("ASC")));
                final o_2 _infoDswPayData = new o_2("dsw_pay_data", _columnsDswPayData, _foreignKeysDswPayData, _indicesDswPayData);
                final o_2 _existingDswPayData = o_2.a(connection, "dsw_pay_data");
                if (!_infoDswPayData.equals(_existingDswPayData)) {
                    return new d0_2.a_2(false, "dsw_pay_data(com.norreren.room.db.pay.DSWDBPayEntity).\n"
                            + " Expected:\n" + _infoDswPayData + "\n"
                            + " Found:\n" + _existingDswPayData);
                }
                return new d0_2.a_2(true, null);
            }
        };
        return openHelper;
    }

    @Override
    protected InvalidationTracker p() {
        final HashMap _shadowTablesMap = new HashMap(0);
        final HashMap _viewTables = new HashMap(0);
        // Every table must be listed here; a table left out does not notify observers of its
        // changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dsw_ad_data","dsw_setting_data","dsw_pay_data");
    }

    @Override
    public List u(
            Map autoMigrationSpecsMap
    ) {
        return new ArrayList();
    }

    @Override
    public Set B() {
        return new HashSet();
    }

    @Override
    protected Map E() {
        // Maps each DAO interface to the converter classes its generated implementation requires.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AdDao.class, AdDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PayDao.class, PayDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SettingDao.class, SettingDao_Impl.getRequiredConverters());

        return _typeConvertersMap;
    }

    /**
     * Lazily creates one DAO per database object. The volatile read skips locking once the field
     * is set, and the synchronized block stops two threads from creating separate instances.
     * settingDao and payDao use the same pattern.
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
