/*
 * Declares the Room database for ad, setting and pay data and hands out one shared instance
 * through double-checked locking on a volatile field guarded by a ReentrantLock. Schema migrations
 * are defined here as raw SQL run on the database connection.
 */
package com.norreren.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import app.sqlite.SqliteDatabase;

import ad.AdDao;
import pay.PayDao;
import setting.SettingDao;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class DSWAppDatabase extends RoomDatabase {
    private static volatile DSWAppDatabase instance;
    private static final Lock instanceLock = new ReentrantLock();

    /**
     * Creates the pay table and its order_id index with the same SQL the generated createAllTables
     * uses, so an upgraded database passes schema validation like a fresh one.
     */
    private static final Migration MIGRATION_1_2 = new Migration(
            1,
            2
    ) {
        @Override
        public void migrate(
                SqliteDatabase db
        ) {
            db.execSql(
                    "CREATE TABLE IF NOT EXISTS `dsw_pay_data` " +
                            "(`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order_id` TEXT, " +
                            "`pay_id` TEXT, " +
                            "`product_id` TEXT)"
            );
            db.execSql(
                    "CREATE INDEX IF NOT EXISTS " +
                            "`index_dsw_pay_data_order_id` " +
                            "ON `dsw_pay_data` (`order_id`)"
            );
        }
    };

    /**
     * Adds total_5_revenue_num with NOT NULL DEFAULT 0, which the expected column in schema
     * validation also carries; existing rows get 0.
     */
    private static final Migration MIGRATION_2_3 = new Migration(
            2,
            3
    ) {
        @Override
        public void migrate(
                SqliteDatabase database
        ) {
            database.execSql(
                    "ALTER TABLE dsw_ad_data " +
                            "ADD COLUMN total_5_revenue_num INTEGER NOT NULL DEFAULT 0"
            );
        }
    };

    public abstract AdDao adDao();

    public abstract SettingDao settingDao();

    public abstract PayDao payDao();

    public static DSWAppDatabase getInstance(Context context) {
        if (null == instance) {
            instanceLock.lock();
            try {
                if (null == instance) {
                    // Passing the application context keeps the singleton from holding the
                    // caller's context; the fixed file name lets the same data be reopened on
                    // later launches.
                    instance = Room.databaseBuilder(
                            context.getApplicationContext(),
                            DSWAppDatabase.class,
                            "dsw_basic-data.db"
                    )
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            } finally {
                instanceLock.unlock();
            }
        }
        return instance;
    }
}
