package ad;

/**
 * The statistics of each ad place and type in dsw_ad_data; recording creates the row when it is
 * missing.
 */
public interface AdDao {
    /** Sets the last revenue and adds to the total, and to the first-five total while it has fewer than five. */
    void addRevenue(String placeId, int adType, double revenue);
}
