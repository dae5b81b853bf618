// Stand-in for the Singular SDK's link callback (a service not available here).
package com.singular.sdk;

public interface SingularLinkHandler {
    void onResolved(SingularLinkParams params);
}
