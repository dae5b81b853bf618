// Stand-in for the AppLovin MAX SDK (not available here): one network's answer in a waterfall.
package com.applovin.mediation;

import android.os.Bundle;

/**
 * AppLovin's MaxNetworkResponseInfo is an interface the SDK fills in; here callers construct it
 * directly.
 */
public class MaxNetworkResponseInfo {
    private final String mediatedNetwork;
    private final long latencyMillis;
    private final Bundle credentials;
    private final MaxError error;

    public MaxNetworkResponseInfo(String mediatedNetwork, long latencyMillis, Bundle credentials, MaxError error) {
        this.mediatedNetwork = mediatedNetwork;
        this.latencyMillis = latencyMillis;
        this.credentials = credentials;
        this.error = error;
    }

    public String getMediatedNetwork() {
        return mediatedNetwork;
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }

    public Bundle getCredentials() {
        return credentials;
    }

    public MaxError getError() {
        return error;
    }
}
