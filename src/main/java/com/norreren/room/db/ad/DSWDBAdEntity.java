package com.norreren.room.db.ad;

/**
 * One row of dsw_ad_data: the statistics of one ad place and type.
 */
public class DSWDBAdEntity {
    public String placeId;
    public int adType;
    public double lastRevenue;
    public double totalRevenue;
    /** The sum of the first five revenues; totalFiveRevenueNum counts them. */
    public double totalFiveRevenue;
    public int totalFiveRevenueNum;
    public int impressionNum;
    public int videoCompleteNum;
    public int clickNum;
}
