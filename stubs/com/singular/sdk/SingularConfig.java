// Stand-in for the Singular SDK's start settings (a service not available here): it keeps what it
// was configured with for Singular.init.
package com.singular.sdk;

import android.content.Intent;

import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class SingularConfig {
    final String apiKey;
    final String secret;
    final JSONObject globalProperties = new JSONObject();
    Consumer<Map<String, Object>> attributionHandler;
    Intent linkIntent;
    SingularLinkHandler linkHandler;
    boolean collectOAID;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withGlobalProperty(String key, String value, boolean overrideExisting) {
        try {
            if (overrideExisting || !globalProperties.has(key)) {
                globalProperties.put(key, value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public SingularConfig withSingularDeviceAttribution(Consumer<Map<String, Object>> handler) {
        attributionHandler = handler;
        return this;
    }

    /**
     * The timeout is ignored: this stub answers from the intent at init without waiting, whereas
     * Singular waits up to it for the link to resolve.
     */
    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler, long timeoutSeconds) {
        linkIntent = intent;
        linkHandler = handler;
        return this;
    }

    public SingularConfig withOAIDCollection() {
        collectOAID = true;
        return this;
    }
}
