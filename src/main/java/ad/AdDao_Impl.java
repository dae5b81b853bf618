/*
 * Records ad revenue for one place id and ad type in dsw_ad_data. Both statements run on the
 * shared Transaction in one database transaction, so the row creation and the update commit or
 * roll back together.
 */
package ad;

import app.database.SqlCursor;
import app.db.DatabaseHelper;
import app.db.transaction.Transaction;

import java.util.Collections;
import java.util.List;

public final class AdDao_Impl implements AdDao {
    private final Transaction __db;

    public AdDao_Impl(Transaction __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * With total_5_revenue_num at 4 and a revenue of 2.0, total_5_revenue grows by 2.0 and the
     * count becomes 5. On the next call the CASE adds 0 and MIN keeps the count at 5, while
     * total_revenue still grows.
     */
    @Override
    public void addRevenue(String placeId, int adType, double revenue) {
        // Every expression reads the row as it was before this update.
        update(placeId, adType, "`last_revenue` = ?1, `total_revenue` = `total_revenue` + ?1, "
                + "`total_5_revenue` = `total_5_revenue` + CASE WHEN `total_5_revenue_num` < 5 THEN ?1 ELSE 0 END, "
                + "`total_5_revenue_num` = MIN(`total_5_revenue_num` + 1, 5)", revenue);
    }

    /** Creates the row when missing, then applies the assignments; ?1 is the value. A null place id is a place of its own (IS). */
    private void update(String placeId, int adType, String assignments, double value) {
        DatabaseHelper.executeInTransaction(__db, false, true, connection -> {
            // The NOT EXISTS guard inserts a zeroed row only when no row has this type and place,
            // so repeated calls do not duplicate it.
            try (SqlCursor stmt = connection.prepare("INSERT INTO `dsw_ad_data` (`place_Id`,`ad_type`,`last_revenue`,`total_revenue`,`total_5_revenue`) "
                    + "SELECT ?1, ?2, 0, 0, 0 WHERE NOT EXISTS (SELECT 1 FROM `dsw_ad_data` WHERE `ad_type` = ?2 AND `place_Id` IS ?1)")) {
                stmt.bindString(1, placeId);
                stmt.bindLong(2, adType);
                stmt.moveToNext();
            }
            // The place id is bound again as ?3 because ?1 now holds the value that the
            // assignments use, as often as they need it.
            try (SqlCursor stmt = connection.prepare("UPDATE `dsw_ad_data` SET " + assignments + " WHERE `ad_type` = ?2 AND `place_Id` IS ?3")) {
                stmt.bindDouble(1, value);
                stmt.bindLong(2, adType);
                stmt.bindString(3, placeId);
                stmt.moveToNext();
            }
            return null;
        });
    }
}
