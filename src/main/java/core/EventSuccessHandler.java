/*
 * Logs the call, then posts a notification on the GooglePlayCore channel of the notification
 * center, where that module's listener takes up the request.
 */
package core;

import app.event.AnalyticsProvider;

import com.norreren.util.debug.DSWDebug;

/**
 * The game's success trigger event: asks the GooglePlayCore module for a review.
 */
public class EventSuccessHandler {
    public void handleSuccess() {
        DSWDebug.LogD("dsw_common", "handleSuccess");
        AdManager.getNotificationCenter().notify(AnalyticsProvider.GooglePlayCore, "eb4bbfbc4f0eb2aec193510c7f77c520");
    }
}
