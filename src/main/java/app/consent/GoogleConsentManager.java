/*
 * Drives the User Messaging Platform consent flow through a lazily created singleton that is
 * registered with the ad adapter registry. requestConsent records the activity, callback and mode.
 * checkConsentStatus then either reports an earlier result, shows the form once consent info is
 * loaded, or requests a consent info update. A successful update may load and show the form, and
 * the form result stores status strings in preferences, notifies the ad controller and reports
 * through the callback. Failed updates schedule delayed retries, and the requesting,
 * retryScheduled and showRequested flags, together with flags held by the base class, keep these
 * steps from overlapping.
 */
package app.consent;

import android.app.Activity;
import android.app.Application;

import com.norreren.base.GoogleCmpChecker;
import com.norreren.util.debug.DSWDebug;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.TimeUnit;

import app.callback.ResultCallback;

import app.params.ParamKeys;

import app.support.PrefsUtil;

import core.AdManager;

public class GoogleConsentManager extends GoogleCmpChecker {
    private static final String TAG = "dsw_google_cmp";
    private String consentStatusText;
    private ConsentInformation consentInformation;
    Activity activity;
    private Application application;
    private boolean showRequested;
    /**
     * Counts consecutive failed info updates; success resets it to zero, and once it passes 3 no
     * further retry is scheduled.
     */
    private int retryCount;
    /**
     * True while an update is pending or posted, so scheduleRequestAfter won't queue a second one;
     * success, failure, form errors and reset clear it.
     */
    private boolean retryScheduled;

    /**
     * Mode 0 posts a five-second timeout alongside the info update; mode 1 posts none and skips
     * loading the form after a successful update.
     */
    private int requestMode;
    private static GoogleConsentManager instance;

    public GoogleConsentManager() {
        logVersionName(TAG, "com.norreren.google.cmp.BuildConfig");
    }

    /**
     * The adapter registry entry under TAG is added only when the instance is first created.
     */
    public static GoogleConsentManager getInstance() {
        if (instance == null) {
            instance = new GoogleConsentManager();
            AdManager.getAdapterRegistry().addAdapters(TAG, instance);
        }
        return instance;
    }

    private ResultCallback callback = null;

    /**
     * Passes a null activity, so requestConsent falls back to getActivity().
     */
    public static void request(int requestMode, ResultCallback callback) {
        GoogleConsentManager.getInstance().requestConsent(null, requestMode, callback);
    }



    /**
     * requested tells whether the status was REQUIRED when the form load began, and it picks which
     * result string is stored.
     */
    private void onFormResult(boolean requested, FormError error) {
        if (error != null) {
            // Consent gathering failed.
            DSWDebug.LogD(TAG, "CMP show fail");
            retryScheduled = false;
            DSWDebug.LogE(TAG, error.getErrorCode() + ",e:" + error.getMessage());
        } else {
            DSWDebug.LogD(TAG, "CMP loadAndShowConsentFormIfRequired");
        }

        if (requested) {
            PrefsUtil.putString(ParamKeys.cmpShowResult, error != null ? "show_fail" : "show_success");
        } else {
            PrefsUtil.putString(ParamKeys.cmpShowResult, "not_request");
        }

        // NOT_REQUIRED alone leaves consentChecked as it was; the other three cases set it, which
        // makes later checkConsentStatus calls answer at once.
        switch (consentInformation.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.UNKNOWN:
                consentStatusText = "unknown";
                PrefsUtil.putString(ParamKeys.cmpConsentStatus, "unknown");
                consentChecked = true;
                break;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                consentStatusText = "not_required";
                PrefsUtil.putString(ParamKeys.cmpConsentStatus, "not_required");
                break;
            case ConsentInformation.ConsentStatus.REQUIRED:
                consentStatusText = "request";
                PrefsUtil.putString(ParamKeys.cmpConsentStatus, "request");
                consentChecked = true;
                break;
            case ConsentInformation.ConsentStatus.OBTAINED:
                consentStatusText = "obtained";
                PrefsUtil.putString(ParamKeys.cmpConsentStatus, "obtained");
                consentChecked = true;
                break;
        }

        // The controller is notified on every form result, error or not, before the callback runs.
        if (AdManager.getAdController() != null) {
            AdManager.getAdController().onConsentUpdated();
            AdManager.getAdController().applyConsent();
        }

        // Does it allow you to ask for ads?
        if (consentInformation.canRequestAds()) {
            adsAllowed = true;
            // Code 3 is sent when canRequestAds is true and code 1 otherwise; the callback field
            // is not cleared here.
            if (callback != null) {
                // Consent check processing ends.
                callback.onCallBack(3, null);
            }
        } else if (callback != null) {
            // Consent check processing ends.
            callback.onCallBack(1, null);
        }
        // Cleared last, so a later checkConsentStatus can show the form again.
        showRequested = false;
    }

    /**
     * Runs five seconds after a mode-0 update started, and does nothing if success or failure has
     * already cleared requesting. Otherwise it reports code 1, drops the callback and switches to
     * mode 1, so a late successful update skips the form.
     */
    private void onLoadTimeout() {
        if (requesting) {
            DSWDebug.LogD(TAG, "CMP load time out");
            PrefsUtil.putString(ParamKeys.cmpShowResult, "time_out");
            if (AdManager.getAdController() != null) {
                AdManager.getAdController().onConsentUpdated();
            }
            requestMode = 1;
            requesting = false;
            if (callback != null) {
                callback.onCallBack(1, null);
                callback = null;
            }
        }
    }

    /**
     * Reports code 0 before the form step, so in mode 0 the form result reports a second time with
     * 1 or 3. Marking info as loaded sends later checkConsentStatus calls straight to showing the
     * form.
     */
    private void onConsentInfoUpdated() {
        DSWDebug.LogD(TAG, "CMP load Success");
        if (callback != null) {
            callback.onCallBack(0, null);
        }
        retryScheduled = false;
        retryCount = 0;
        consentInfoLoaded = true;
        requesting = false;
        if (requestMode != 1) {
            loadConsentForm();
        }
    }

    /**
     * Reports code 1 and notifies the ad controller, then schedules a retry while the retry budget
     * lasts.
     */
    private void onConsentInfoUpdateFailed(FormError e) {
        DSWDebug.LogW(TAG, e.getMessage());
        PrefsUtil.putString(ParamKeys.cmpShowResult, "update_fail");
        requesting = false;
        if (callback != null) {
            callback.onCallBack(1, null);
        }
        if (AdManager.getAdController() != null) {
            AdManager.getAdController().onConsentUpdated();
        }
        // Must be cleared before scheduling, or scheduleRequestAfter would return at once.
        retryScheduled = false;
        retryCount++;

        // The wait grows with each failure: retryCount 1, 2 and 3 give 62, 64 and 68 seconds, and
        // a fourth failure schedules nothing.
        if (retryCount <= 3) {
            scheduleRequest(60000 + TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount)));
        }
    }

    /**
     * Retries run in mode 1 with no callback, so they post no timeout, report to nobody and don't
     * load the form.
     */
    private void reloadConsentInfo() {
        DSWDebug.LogD(TAG, "CMP reload");
        requestMode = 1;
        callback = null;
        requestConsentInfoUpdate();
    }

    private void loadConsentForm() {
        DSWDebug.LogD(TAG, "loadForm");
        // The status is sampled before the form loads; loadAndShowConsentFormIfRequired shows the
        // form only when needed and passes a null error on success.
        boolean hasRequested = consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                (FormError formError) -> onFormResult(hasRequested, formError)
        );
    }

    private void showConsentForm() {
        showRequested = true;
        DSWDebug.LogD(TAG, "loadShowForm");
        // showRequested is set before posting, so a checkConsentStatus arriving in between returns
        // early; the form load itself runs on the UI thread.
        AdManager.getTaskRunner().runOnUiThread(this::loadConsentForm);
    }

    /**
     * Set by requestConsent and cleared when a pass finishes; while it is true, new requestConsent
     * calls are ignored and their callbacks never run.
     */
    private boolean requesting = false;

    /**
     * The user is marked as not under the age of consent, and the library answers through
     * onConsentInfoUpdated or onConsentInfoUpdateFailed.
     */
    private void requestConsentInfoUpdate() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        // The posted timeout is never cancelled; onLoadTimeout checks requesting instead.
        if (requestMode == 0) {
            AdManager.getTaskRunner().postDelayed(this::onLoadTimeout, 5000);
        }
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                this::onConsentInfoUpdated,
                this::onConsentInfoUpdateFailed);
    }


    private void checkConsentStatus() {
        // Fetched anew from the application on each pass.
        consentInformation = UserMessagingPlatform.getConsentInformation(application);
        // Consent that is already resolved ends the pass with code 0 and no network request.
        if (consentChecked || adsAllowed) {
            DSWDebug.LogD(TAG, "CMP has been authorized _consentInformationStatus", consentStatusText, " ,GDPR isPrivacyOptionsRequired:", DSWDebug.LogStr(isPrivacyOptionsRequired()));
            if (callback != null) {
                callback.onCallBack(0, null);
            }
            requesting = false;
            return;
        }
        DSWDebug.LogD(TAG, "RequestConsentInfoUpdate()=> request GDPR isPrivacyOptionsRequired:", DSWDebug.LogStr(isPrivacyOptionsRequired()));
        // A form that is already on its way suppresses a second one.
        if (showRequested) {
            requesting = false;
            DSWDebug.LogD(TAG, "CMP has triggered show");
            return;
        }
        // Info was loaded earlier but the form hasn't been shown yet, so show it without another
        // update.
        if (consentInfoLoaded) {
            DSWDebug.LogD(TAG, "CMP execution show");
            showConsentForm();
            requesting = false;
            return;
        }
        // With a retry already pending, requesting stays true until that retry finishes, and
        // reloadConsentInfo clears this call's callback.
        if (!retryScheduled) {
            scheduleRequest(0);
        }
    }


    private void scheduleRequest(long delay) {
        scheduleRequestAfter(delay);
    }

    private void scheduleRequestAfter(long delay) {
        if (retryScheduled) {
            return;
        }

        retryScheduled = true;

        // A zero delay runs the update now with the current mode and callback; any other delay
        // posts reloadConsentInfo, which switches to mode 1 with no callback.
        if (delay == 0) {
            requestConsentInfoUpdate();
        } else {
            AdManager.getTaskRunner().postDelayed(
                    this::reloadConsentInfo, delay);
        }
    }

    /**
     * Returns false until checkConsentStatus has fetched consentInformation.
     */
    public boolean isPrivacyOptionsRequired() {
        if (consentInformation != null) {
            return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        }
        return false;
    }

    public void clearCallback() {
        callback = null;
    }


    @Override
    public boolean isConsentChecked() {
        return consentChecked;
    }

    @Override
    public void requestConsent(Activity activity, int requestMode, ResultCallback callback) {
        // A call made while another is pending is dropped without invoking its callback.
        if (requesting) {
            DSWDebug.LogD(TAG, "The last request load was not completed");
            return;
        }
        clearCallback();
        // If getActivity() is also null, the call ends with requesting still false and the
        // callback unset.
        if (activity == null) {
            activity = this.activity = getActivity();
            if (activity == null) {
                DSWDebug.LogE(TAG, "requestConsentInfoUpdate activity is null");
                return;
            }
            application = activity.getApplication();
        } else {
            this.activity = activity;
            application = getApplication();
        }
        requesting = true;
        this.callback = callback;
        this.requestMode = requestMode;
        // cmpFirstLaunch is 0 only before the first call that gets this far; that call writes 1
        // and records first_flow, and every later call records next_flow.
        int firstLaunchState = PrefsUtil.getIntOr(ParamKeys.cmpFirstLaunch, 0);
        if (firstLaunchState == 0) {
            PrefsUtil.putInt(ParamKeys.cmpFirstLaunch, 1);
        }
        PrefsUtil.putString(ParamKeys.cmpFlow, (firstLaunchState == 0 ? "first_flow" : "next_flow"));
        checkConsentStatus();
    }

    @Override
    public void resetConsent() {
        DSWDebug.LogD(TAG, "CMP reset");
        adsAllowed = false;
        consentChecked = false;
        consentInfoLoaded = false;
        showRequested = false;
        // Clears the library's stored consent only once it has been fetched.
        if (consentInformation != null) {
            consentInformation.reset();
        }
        retryScheduled = false;
        // The reload runs a minute later through reloadConsentInfo, so it shows no form and
        // reports to no callback.
        scheduleRequest(60_000);
    }
}
