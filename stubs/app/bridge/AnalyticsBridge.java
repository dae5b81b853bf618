// Stand-in for DataTower's value-tracking bridge (a service not available here): it keeps each
// value event it was sent, with its value and properties, in DataTowerSdk's record.
package app.bridge;

import app.datatower.DataTowerSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsBridge {
    public static void track(String event, String name, double value, String key, Map<String, Object> properties) throws JSONException {
        JSONObject all = properties != null ? new JSONObject(properties) : new JSONObject();
        all.put(name, value);
        all.put("key", key);
        DataTowerSdk.trackWithParams(event, all);
    }
}
