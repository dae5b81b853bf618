// Stand-in for the TaurusX ads SDK (not available here): started with its app id.
package com.taurusx.tax.api;

import android.content.Context;

public class TaurusXAds {
    /** The stand-in serves no ads, so the app id only starts it. */
    public static void init(Context context, String id) {
    }
}
