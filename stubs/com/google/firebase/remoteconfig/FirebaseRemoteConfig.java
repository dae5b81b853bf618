// Stand-in for Firebase Remote Config (the Firebase service is not available here). The backend is
// the map `server` (null while it cannot be reached): a fetch copies it, activate makes the fetched
// values active, and `publish` is the backend changing values, which realtime listeners hear of.
// A fetch may take `answerDelayMs` to answer; the backend is read when the answer comes.
// A value comes from the active values (source 2), else the defaults (1), else is static (0: ""
// or 0).
package com.google.firebase.remoteconfig;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseRemoteConfig {
    public static Map<String, String> server = new HashMap<>();
    public static long answerDelayMs;
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();
    private final List<ConfigUpdateListener> listeners = new ArrayList<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored here, so neither the fetch timeout nor the minimum fetch
        // interval ever limits a fetch, unlike Firebase, which applies both.
        return new Task<>(null, null);
    }

    /** Reads a defaults XML resource: <defaultsMap><entry><key/><value/></entry>…</defaultsMap>. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (ev == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (ev == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                } else if (ev == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
            return new Task<>(null, null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        if (answerDelayMs == 0) {
            return fetch();
        }
        return new Task<Boolean>(null, null) {
            @Override
            public Task<Boolean> addOnCompleteListener(Activity activity, OnCompleteListener<Boolean> listener) {
                // With a delay set, the fetch starts only when a listener is added, and each added
                // listener fetches again, whereas Firebase starts one fetch when fetchAndActivate
                // is called.
                new Handler(Looper.getMainLooper()).postDelayed(() -> fetch().addOnCompleteListener(activity, listener), answerDelayMs);
                return this;
            }
        };
    }

    private synchronized Task<Boolean> fetch() {
        if (server == null) {
            return new Task<>(false, new FirebaseRemoteConfigException("The backend cannot be reached"));
        }
        fetched = new HashMap<>(server);
        return activate();
    }

    public synchronized Task<Boolean> activate() {
        boolean activated = fetched != null && !fetched.equals(active);
        if (activated) {
            active = new HashMap<>(fetched);
        }
        return new Task<>(activated, null);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new TreeMap<>();
        for (String key : defaults.keySet()) {
            all.put(key, value(key));
        }
        for (String key : active.keySet()) {
            all.put(key, value(key));
        }
        return all;
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getString(String key) {
        return value(key).asString();
    }

    /**
     * Firebase returns a registration that can remove the listener; this stub returns nothing, and
     * a listener stays for the life of the instance.
     */
    public synchronized void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
    }

    /** The backend changes these values: they are fetched, and each realtime listener hears of them. */
    public void publish(Map<String, String> values) {
        List<ConfigUpdateListener> heard;
        synchronized (this) {
            server.putAll(values);
            fetched = new HashMap<>(server);
            heard = new ArrayList<>(listeners);
        }
        for (ConfigUpdateListener listener : heard) {
            listener.onUpdate(new ConfigUpdate(values.keySet()));
        }
    }

    private synchronized FirebaseRemoteConfigValue value(String key) {
        if (active.containsKey(key)) {
            return new FirebaseRemoteConfigValue(active.get(key), 2);
        }
        if (defaults.containsKey(key)) {
            return new FirebaseRemoteConfigValue(defaults.get(key), 1);
        }
        return new FirebaseRemoteConfigValue("", 0);
    }
}
