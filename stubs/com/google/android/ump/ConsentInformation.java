// Stand-in for UMP's consent information (Google's consent service, not available here): the status
// comes from the region it was set to and the choice stored in the default preferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface PrivacyOptionsRequirementStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private static final String GDPR_APPLIES = "IABTCF_gdprApplies";
    private static final String PURPOSE_CONSENTS = "IABTCF_PurposeConsents";
    Context context;
    private int status = ConsentStatus.UNKNOWN;
    private int privacyOptionsStatus = PrivacyOptionsRequirementStatus.UNKNOWN;

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getConsentStatus() {
        return status;
    }

    public int getPrivacyOptionsRequirementStatus() {
        return privacyOptionsStatus;
    }

    public boolean canRequestAds() {
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    /** Answers on the main thread after the delay it was set to. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // The request parameters are ignored here, so the under-age tag UMP honors has no effect.
        context = activity.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            FormError error = UserMessagingPlatform.failure;
            if (error != null) {
                failure.onConsentInfoUpdateFailure(error);
                return;
            }
            boolean required = UserMessagingPlatform.regionRequiresConsent;
            prefs().edit().putInt(GDPR_APPLIES, required ? 1 : 0).apply();
            status = !required ? ConsentStatus.NOT_REQUIRED
                    : prefs().contains(PURPOSE_CONSENTS) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
            privacyOptionsStatus = required ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            success.onConsentInfoUpdateSuccess();
        }, UserMessagingPlatform.answerDelayMs);
    }

    void store(boolean consent) {
        prefs().edit().putString(PURPOSE_CONSENTS, consent ? "1111111111" : "0000000000").apply();
        status = ConsentStatus.OBTAINED;
    }

    /** Forgets the stored choice and the status. */
    public void reset() {
        prefs().edit().remove(GDPR_APPLIES).remove(PURPOSE_CONSENTS).apply();
        status = ConsentStatus.UNKNOWN;
        privacyOptionsStatus = PrivacyOptionsRequirementStatus.UNKNOWN;
    }
}
