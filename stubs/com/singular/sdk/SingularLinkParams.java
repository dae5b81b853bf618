// Stand-in for the Singular SDK's resolved link (a service not available here): the deep link,
// passthrough and deferred flag it was resolved with.
package com.singular.sdk;

public class SingularLinkParams {
    private final String deeplink;
    private final String passthrough;
    private final boolean deferred;

    public SingularLinkParams(String deeplink, String passthrough, boolean deferred) {
        this.deeplink = deeplink;
        this.passthrough = passthrough;
        this.deferred = deferred;
    }

    public String getDeeplink() { return deeplink; }
    public String getPassthrough() { return passthrough; }
    public boolean isDeferred() { return deferred; }
}
