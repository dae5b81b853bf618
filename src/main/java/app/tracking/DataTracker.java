package app.tracking;

import com.norreren.adapter.AdapterBase;

import org.json.JSONObject;

/**
 * Base of the event-analytics module: an event with its parameters.
 */
public abstract class DataTracker extends AdapterBase {
    public abstract void trackWithParams(String eventName, JSONObject params);

    public void track(String eventName, JSONObject params) {
        trackWithParams(eventName, params);
    }
}
