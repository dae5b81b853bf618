// Stand-in for Google's User Messaging Platform (Google's consent service, not available here): it
// answers from what it was set to (whether the user's region requires consent, the user's choice on
// the form, a failure, how long the info update takes) and stores the choice as UMP stores it, under
// the IAB TCF keys of the app's default preferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    static boolean regionRequiresConsent;
    static Boolean formChoice;
    static FormError failure;
    static long answerDelayMs;
    private static ConsentInformation information;

    public static void setRegion(boolean requiresConsent) {
        regionRequiresConsent = requiresConsent;
    }

    /** True consents, false declines, null closes the form unanswered. */
    public static void setFormChoice(Boolean consent) {
        formChoice = consent;
    }

    /** The error each info update fails with; null lets it succeed. */
    public static void setFailure(FormError error) {
        failure = error;
    }

    public static void setAnswerDelay(long millis) {
        answerDelayMs = millis;
    }

    /** One instance; it stores into the application it was last asked with. */
    public static ConsentInformation getConsentInformation(Context context) {
        if (information == null) {
            information = new ConsentInformation();
        }
        information.context = context.getApplicationContext();
        return information;
    }

    /** A form is shown only while consent is required; the user's choice is stored when given. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            // No form appears here; a null choice leaves the status REQUIRED.
            if (info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED && formChoice != null) {
                info.store(formChoice);
            }
            // The listener always gets null here, while UMP passes a FormError when the form fails
            // to load or show.
            listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
