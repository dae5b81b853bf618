package core;

import com.norreren.ad.data.DSWAdInfo;
import com.norreren.util.debug.DSWDebug;

/**
 * Takes each paid ad's revenue (DSWApplovinMaxMgr.AddListener, CALL_Revenue).
 */
public class RevenueHandler {
    public void onRevenue(DSWAdInfo info) {
        DSWDebug.LogD("dsw_ad", "revenue ", info.mFormat, " ", info.mRevenue);
    }
}
