package ad;

import com.norreren.room.db.ad.DSWDBAdEntity;

/**
 * The statistics of each ad place and type in dsw_ad_data; each record call creates the row when
 * it is missing.
 */
public interface AdDao {
    void addImpression(String placeId, int adType);

    void addClick(String placeId, int adType);

    void addVideoComplete(String placeId, int adType);

    /** Sets the last revenue and adds to the total, and to the first-five total while it has fewer than five. */
    void addRevenue(String placeId, int adType, double revenue);

    /** The row, or null. */
    DSWDBAdEntity getAdData(String placeId, int adType);
}
