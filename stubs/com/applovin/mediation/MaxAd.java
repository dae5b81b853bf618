// Stand-in for the AppLovin MAX SDK (not available here): a filled ad of one unit. Its revenue is
// derived from the unit id, so each unit pays its own amount.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;

    public MaxAd(String adUnitId, MaxAdFormat format, String placement) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    /** The stand-in is the only network it mediates. */
    public String getNetworkName() {
        return "AppLovin";
    }

    public String getNetworkPlacement() {
        // Gives the unit id, while MAX gives the mediated network's own placement.
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    /** In USD: 0.0001 to 0.01, from the unit id. */
    public double getRevenue() {
        return (Math.floorMod(adUnitId.hashCode(), 100) + 1) / 10000.0;
    }
}
