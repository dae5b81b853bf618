// Stand-in for the DataTower analytics SDK (a service not available here): it keeps what it was
// sent (each event with its properties, each user-property call) so that a run or a test can show
// it, and reports the device id that SdkBootstrap made to its id listeners.
package app.datatower;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTowerSdk {
    /** "call name properties", in the order sent. */
    public static final List<String> sent = new ArrayList<>();
    static String dtId;
    private static Supplier<JSONObject> commonProperties;
    private static final List<Consumer<String>> idListeners = new ArrayList<>();

    static void record(String call, String name, JSONObject properties) {
        String entry = call + " " + name + " " + properties;
        Log.i("DataTowerSdk", entry);
        synchronized (sent) {
            sent.add(entry);
        }
    }

    /** The provider's properties go with every later event; the event's own ones win. */
    public static void flush(Supplier<JSONObject> provider) {
        commonProperties = provider;
    }

    public static void track(String eventName) {
        trackWithParams(eventName, null);
    }

    public static void trackWithParams(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        try {
            for (JSONObject part : new JSONObject[]{commonProperties != null ? commonProperties.get() : null, properties}) {
                if (part == null) continue;
                for (java.util.Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    all.put(key, part.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        record("track", eventName, all);
    }

    public static void userSet(JSONObject properties) {
        record("userSet", "", properties);
    }

    public static void userSetOnce(JSONObject properties) {
        record("userSetOnce", "", properties);
    }

    public static void userAdd(JSONObject properties) {
        record("userAdd", "", properties);
    }

    /** A listener registered after the start gets the id at once. */
    public static void registerIdListener(Consumer<String> listener) {
        if (dtId != null) {
            listener.accept(dtId);
        } else {
            idListeners.add(listener);
        }
    }

    static void reportId(String id) {
        dtId = id;
        for (Consumer<String> listener : idListeners) {
            listener.accept(id);
        }
        idListeners.clear();
    }
}
