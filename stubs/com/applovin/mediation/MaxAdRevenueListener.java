// Stand-in for the AppLovin MAX SDK (not available here): an ad's paid revenue.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
