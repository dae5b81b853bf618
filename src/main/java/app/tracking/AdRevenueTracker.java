/*
 * Tracker base whose public tracking methods only route to overridable hooks that do nothing by
 * default, so a tracker reports only what it overrides.
 */
package app.tracking;

import com.norreren.ad.data.DSWAdRevenueData;
import com.norreren.adapter.AdapterBase;

import events.AnalyticsEvent;

import org.json.JSONObject;

/**
 * Base of the attribution trackers: the tracking calls lead to the hooks a tracker overrides
 * (onEvent, logEvent, logJsonEvent, logRevenue).
 */
public abstract class AdRevenueTracker extends AdapterBase {
    public void trackRevenue(DSWAdRevenueData revenueData) {
        // Both revenue-data methods pass the same object to onEvent, so a DSWAdRevenueData is
        // handled as an analytics event.
        onEvent(revenueData);
    }

    public void trackAdRevenue(DSWAdRevenueData revenueData) {
        onEvent(revenueData);
    }

    /**
     * An event without parameters goes to logEvent, one with parameters to logJsonEvent.
     */
    public void trackEvent(String eventName, JSONObject params) {
        // An empty JSONObject still counts as parameters and goes to logJsonEvent.
        if (params == null) {
            logEvent(eventName);
        } else {
            logJsonEvent(eventName, params);
        }
    }

    public void trackRevenue(String currency, double amount, Object purchase) {
        logRevenue(currency, amount, purchase);
    }

    public void onEvent(AnalyticsEvent analyticsEvent) {
    }

    public void logEvent(String eventName) {
    }

    public void logJsonEvent(String eventName, JSONObject params) {
    }

    public void logRevenue(String currency, double amount, Object purchase) {
    }
}
