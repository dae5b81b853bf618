/*
 * The three protected flags answer the consent queries. canRequest reads only the info flag,
 * isConsentGiven reads only the ads flag, and hasConsent needs both a finished check and allowed
 * ads. Subclasses run the request, the reset and the check.
 */
package com.norreren.base;

import android.app.Activity;

import app.callback.ResultCallback;

import com.norreren.adapter.AdapterBase;

/**
 * Base of the consent (CMP) module, registered as "dsw_google_cmp". The module sets the three
 * flags as the consent flow goes on; ads may be requested once the consent information is loaded,
 * and consent counts as given once ads are allowed.
 */
public abstract class GoogleCmpChecker extends AdapterBase {
    protected boolean consentInfoLoaded;
    protected boolean consentChecked;
    protected boolean adsAllowed;

    public abstract void requestConsent(Activity activity, int requestMode, ResultCallback callback);

    public boolean canRequest() {
        return consentInfoLoaded;
    }

    public boolean isConsentGiven() {
        return adsAllowed;
    }

    public boolean hasConsent() {
        // False when ads are allowed but the check flag was never set.
        return consentChecked && adsAllowed;
    }

    public abstract boolean isConsentChecked();

    public abstract void resetConsent();
}
