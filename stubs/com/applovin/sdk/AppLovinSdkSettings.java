// Stand-in for the AppLovin MAX SDK (not available here): the SDK's settings.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean verbose) {
        // Only stored; nothing here logs.
        verboseLogging = verbose;
    }
}
