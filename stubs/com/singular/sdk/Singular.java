// Stand-in for the Singular attribution SDK (a service not available here): it keeps what it was
// sent (its start, events, revenue, ad revenue) so that a run or a test can show it, and answers the
// link and attribution callbacks it was configured with from the launching intent's link.
package com.singular.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Singular {
    /** "call name values", in the order sent. */
    public static final List<String> sent = new ArrayList<>();
    private static boolean trackingStopped;

    private static void record(String call, String name, Object values) {
        String entry = call + " " + name + " " + values;
        Log.i("Singular", entry);
        synchronized (sent) {
            sent.add(entry);
        }
    }

    /**
     * A launching link (its _dl deep link and _p passthrough) resolves to the link handler; the
     * attribution names the link's network, or Organic without one. Both answer on the main looper.
     */
    public static void init(Context context, SingularConfig config) {
        record("init", config.apiKey, config.globalProperties);
        Uri link = config.linkIntent != null ? config.linkIntent.getData() : null;
        if (link != null && !link.isHierarchical()) link = null; // such as mailto: no Singular link
        Handler main = new Handler(Looper.getMainLooper());
        if (link != null && config.linkHandler != null) {
            String deeplink = link.getQueryParameter("_dl");
            // The deferred flag is always false here, whereas Singular can also report deferred
            // links.
            SingularLinkParams params = new SingularLinkParams(deeplink != null ? deeplink : link.toString(), link.getQueryParameter("_p"), false);
            main.post(() -> config.linkHandler.onResolved(params));
        }
        if (config.attributionHandler != null) {
            Map<String, Object> attribution = new HashMap<>();
            String network = link != null ? link.getQueryParameter("network") : null;
            attribution.put("network", network != null ? network : "Organic");
            main.post(() -> config.attributionHandler.accept(attribution));
        }
    }

    public static boolean isAllTrackingStopped() {
        // Nothing here ever sets this to true, so it always answers false, whereas Singular
        // reports true once tracking is stopped.
        return trackingStopped;
    }

    public static void resumeAllTracking() {
        trackingStopped = false;
    }

    public static void event(String name) {
        record("event", name, "");
    }

    public static void eventJSON(String name, JSONObject args) {
        record("event", name, args);
    }

    public static void revenue(String currency, double amount, Object purchase) {
        // The purchase argument is ignored and only the currency and amount are recorded.
        record("revenue", currency, amount);
    }

    public static void adRevenue(SingularAdData data) {
        record("adRevenue", data.optString("ad_platform"), data);
    }
}
