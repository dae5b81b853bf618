// Stand-in for the DataTower SDK's event timers (a service not available here): a timer counts
// the time it runs between start and end, pauses excluded; end sends its event with the
// duration in seconds (#duration) among the properties.
package app.datatower;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerApi {
    /** Per event: {milliseconds counted, running since (0 when paused)}. */
    private static final Map<String, long[]> timers = new HashMap<>();

    public static void start(String eventName) {
        timers.put(eventName, new long[]{0, SystemClock.elapsedRealtime()});
    }

    public static void pause(String eventName) {
        long[] timer = timers.get(eventName);
        if (timer != null && timer[1] != 0) {
            timer[0] += SystemClock.elapsedRealtime() - timer[1];
            timer[1] = 0;
        }
    }

    public static void resume(String eventName) {
        long[] timer = timers.get(eventName);
        if (timer != null && timer[1] == 0) {
            timer[1] = SystemClock.elapsedRealtime();
        }
    }

    /** An event whose timer never started is sent without a duration. */
    public static void end(String eventName, JSONObject properties) {
        pause(eventName);
        long[] timer = timers.remove(eventName);
        try {
            JSONObject all = new JSONObject(properties != null ? properties.toString() : "{}");
            if (timer != null) {
                all.put("#duration", timer[0] / 1000.0);
            }
            DataTowerSdk.trackWithParams(eventName, all);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
