package ad;

import app.database.SqlCursor;
import app.db.CursorIndexes;
import app.db.DatabaseHelper;
import app.db.transaction.Transaction;

import com.norreren.room.db.ad.DSWDBAdEntity;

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

    @Override
    public void addImpression(String placeId, int adType) {
        update(placeId, adType, "`impression_num` = `impression_num` + 1", null);
    }

    @Override
    public void addClick(String placeId, int adType) {
        update(placeId, adType, "`click_num` = `click_num` + 1", null);
    }

    @Override
    public void addVideoComplete(String placeId, int adType) {
        update(placeId, adType, "`video_complete_num` = `video_complete_num` + 1", null);
    }

    @Override
    public void addRevenue(String placeId, int adType, double revenue) {
        // Every expression reads the row as it was before this update.
        update(placeId, adType, "`last_revenue` = ?1, `total_revenue` = `total_revenue` + ?1, "
                + "`total_5_revenue` = `total_5_revenue` + CASE WHEN `total_5_revenue_num` < 5 THEN ?1 ELSE 0 END, "
                + "`total_5_revenue_num` = MIN(`total_5_revenue_num` + 1, 5)", revenue);
    }

    /** Creates the row when missing, then applies the assignments; ?1 is the value. */
    private void update(String placeId, int adType, String assignments, Double value) {
        DatabaseHelper.executeInTransaction(__db, false, true, connection -> {
            try (SqlCursor stmt = connection.prepare("INSERT INTO `dsw_ad_data` (`place_Id`,`ad_type`,`last_revenue`,`total_revenue`,`total_5_revenue`) "
                    + "SELECT ?1, ?2, 0, 0, 0 WHERE NOT EXISTS (SELECT 1 FROM `dsw_ad_data` WHERE `ad_type` = ?2 AND `place_Id` = ?1)")) {
                stmt.bindString(1, placeId);
                stmt.bindLong(2, adType);
                stmt.moveToNext();
            }
            try (SqlCursor stmt = connection.prepare("UPDATE `dsw_ad_data` SET " + assignments + " WHERE `ad_type` = ?2 AND `place_Id` = ?3")) {
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindDouble(1, value);
                }
                stmt.bindLong(2, adType);
                stmt.bindString(3, placeId);
                stmt.moveToNext();
            }
            return null;
        });
    }

    @Override
    public DSWDBAdEntity getAdData(String placeId, int adType) {
        return (DSWDBAdEntity) DatabaseHelper.executeInTransaction(__db, true, false, connection -> {
            try (SqlCursor stmt = connection.prepare("SELECT * FROM `dsw_ad_data` WHERE `ad_type` = ? AND `place_Id` = ? LIMIT 1")) {
                stmt.bindLong(1, adType);
                stmt.bindString(2, placeId);
                if (!stmt.moveToNext()) {
                    return null;
                }
                DSWDBAdEntity entity = new DSWDBAdEntity();
                entity.placeId = stmt.getString(CursorIndexes.getIndexOrThrow(stmt, "place_Id"));
                entity.adType = (int) stmt.getLong(CursorIndexes.getIndexOrThrow(stmt, "ad_type"));
                entity.lastRevenue = stmt.getDouble(CursorIndexes.getIndexOrThrow(stmt, "last_revenue"));
                entity.totalRevenue = stmt.getDouble(CursorIndexes.getIndexOrThrow(stmt, "total_revenue"));
                entity.totalFiveRevenue = stmt.getDouble(CursorIndexes.getIndexOrThrow(stmt, "total_5_revenue"));
                entity.totalFiveRevenueNum = (int) stmt.getLong(CursorIndexes.getIndexOrThrow(stmt, "total_5_revenue_num"));
                entity.impressionNum = (int) stmt.getLong(CursorIndexes.getIndexOrThrow(stmt, "impression_num"));
                entity.videoCompleteNum = (int) stmt.getLong(CursorIndexes.getIndexOrThrow(stmt, "video_complete_num"));
                entity.clickNum = (int) stmt.getLong(CursorIndexes.getIndexOrThrow(stmt, "click_num"));
                return entity;
            }
        });
    }
}
