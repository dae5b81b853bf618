/*
 * Abstract analytics tracker; subclasses supply both ways of reporting.
 */
package app.tracking;

import com.norreren.adapter.AdapterBase;

import org.json.JSONObject;

/**
 * Base of the event-analytics module: an event with its parameters, or a named value.
 */
public abstract class DataTracker extends AdapterBase {
    public abstract void trackWithParams(String eventName, JSONObject params);

    public abstract void trackValue(String event, String name, double value, String key, Object data);

    public void track(String eventName, JSONObject params) {
        // track adds nothing of its own; params pass through as they came, null included.
        trackWithParams(eventName, params);
    }
}
