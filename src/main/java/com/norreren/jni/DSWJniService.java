/*
 * Static entry points that game code calls to reach ads, payments, analytics, leaderboards,
 * consent and device information. Each method forwards to a service reached through AdManager,
 * such as the ad controller, event dispatcher, config, payment or analytics. Many also call the
 * delegate held by DSWJniBase, which is looked up again on each use and may be null. The
 * string-keyed customMethod and customMethodByString switch on event keys, parse JSON params and
 * route them to providers through the event dispatcher. onEventCount, onTrack, onTrackTimer and
 * onUserProperty turn JSON event params into bundles or JSON objects for analytics providers, and
 * the only shared state is the flag that InitGame sets.
 */
package com.norreren.jni;

import android.text.TextUtils;

import com.norreren.util.DSWBundle;
import com.norreren.util.debug.DSWDebug;

import java.util.Iterator;

import app.support.AppInfo;
import support.DeviceLevelUtil;
import app.support.NotchUtil;
import app.support.StringUtil;

import app.params.ParamKeys;

import org.json.JSONException;
import org.json.JSONObject;

import core.AdManager;

import pay.google.BasePayManager;

import com.norreren.base.GoogleCmpChecker;

import app.event.AnalyticsProvider;

public class DSWJniService {
    /**
     * Set to true by InitGame and never reset by this class; public so other code can check
     * whether InitGame has run.
     */
    public static boolean InitGameFished = false;
    /**
     * Maximum number of characters of a param kept in debug log lines.
     */
    private static final int LOG_PARAM_MAX_LEN = 256;

    /**
     * Returns short params unchanged and cuts long ones for logging; for example a 300-character
     * param becomes its first 256 characters followed by "...(len=300)", and null becomes the text
     * "null".
     */
    private static String compactLogParam(String s) {
        if (s == null) {
            return "null";
        }
        if (s.length() <= LOG_PARAM_MAX_LEN) {
            return s;
        }
        return s.substring(0, LOG_PARAM_MAX_LEN) + "...(len=" + s.length() + ")";
    }

    public static void InitGame() {
        InitGameFished = true;
        DSWDebug.LogD("dsw_common", "InitGame");
    }

    /**
     * Without a delegate this only logs, so adType is dropped.
     */
    public static void InitSdk(int adType) {
        DSWDebug.LogD("dsw_common", "InitSdk");
        if (DSWJniBase.getDelegate() != null) {
            DSWJniBase.getDelegate().InitSdk(adType);
        }
    }

    public static boolean IsDebug() {
        return DSWDebug.IsDebug();
    }

    public static boolean IsPad() {
        // Judges the tablet check on the activity currently held by the activity helper.
        return AppInfo.isTablet(AdManager.getActivityHelper().getActivity());
    }

    /**
     * The config-ad methods below pass the JSON string unchanged to the ad controller.
     */
    public static boolean CheckConfigAd(String json) {
        return AdManager.getAdController().checkConfigAd(json);
    }

    public static void CloseConfigAd(String json) {
        AdManager.getAdController().closeConfigAd(json);
    }

    public static void OnLoadConfigAd(String json) {
        AdManager.getAdController().onLoadConfigAd(json);
    }

    public static void OnProcessAction(String paramString1, String paramString2, String paramString3, String paramString4, float paramFloat) {
        AdManager.getNotificationCenter();
    }

    public static void OnResourceAction(int paramInt, String paramString1, float paramFloat, String paramString2, String paramString3) {
        AdManager.getNotificationCenter();
    }

    public static void ShowConfigAd(String json) {
        AdManager.getAdController().showConfigAd(json);
    }

    /**
     * When no delegate is set, the message is dropped silently.
     */
    public static void UnitySendMessage(String obj, String method, String arg) {
        if (DSWJniBase.getDelegate() != null) {
            DSWJniBase.getDelegate().UnitySendMessage(obj, method, arg);
        }
    }

    public static boolean checkAd(int type, String placeId) {
        return AdManager.getAdController().checkAd(type, placeId);
    }

    public static void closeAd(int type) {
        AdManager.getAdController().closeAd(type);
    }

    /**
     * Handles each known eventType locally, then forwards the same pair to the delegate if one is
     * set, so handled keys, empty cases and unknown keys all reach it. A JSONException from
     * parsing is logged and stops the call before that forwarding; other exceptions, such as the
     * NullPointerException a null eventType causes at the switch, are not caught here.
     */
    public static void customMethod(String eventType, String param) {
        try {
            DSWDebug.LogD("dsw_common", "customMethod eventType:", eventType, ",param:", compactLogParam(param));
            JSONObject json;
            switch (eventType) {
                // Keys with empty bodies do nothing here but still reach the delegate after the
                // switch.
                case "c49ce8e6f541aff47ca12407ed90be38":
                    break;
                case "0675bfbbb072296e72d9d0acb9cb88ff":
                    break;
                case "c0db1d8158a7307f501142f063f72ed8":
                    // param must be a JSON object holding "type_int" and "score_long", or a
                    // JSONException skips the rest. The leaderboard id comes from the delegate
                    // mapping type_int and is "" without a delegate; a callback name is sent only
                    // when a delegate exists and the key is present, otherwise "".
                    json = new JSONObject(param);
                    AdManager.getEventDispatcher().notifyWithData3(AnalyticsProvider.GPGames, "c0db1d8158a7307f501142f063f72ed8",
                            DSWJniBase.getDelegate() != null?DSWJniBase.getDelegate().getLeaderBoardId(json.getInt("type_int")):"", json.getLong("score_long"), DSWJniBase.getDelegate() != null && json.has("callBackName") ? json.getString("callBackName") : "");
                    break;
                case "e3ea3c7317f11729b8e684ac015873bb":
                    // An empty param gives null here, which leaves leaderboardId null and picks
                    // the all-leaderboards request. For {"type_int":2}, a delegate that maps 2 to
                    // a non-empty id leads to showLeaderboard with that id, and one that maps it
                    // to "" leads to the all-leaderboards request.
                    json = parseJsonIfNotEmpty(param);
                    String leaderboardId = null;
                    if ((json != null) && (json.has("type_int")) && (DSWJniBase.getDelegate() != null)) {
                        leaderboardId = DSWJniBase.getDelegate().getLeaderBoardId(json.getInt("type_int"));
                    }
                    if (StringUtil.isNullOrEmpty(leaderboardId)) {
                        AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.GPGames, "e3ea3c7317f11729b8e684ac015873bb", "showAllLeaderboards");
                        break;
                    }

                    AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.GPGames, "e3ea3c7317f11729b8e684ac015873bb", "showLeaderboard", leaderboardId);
                    break;
                case "dc5cea0c67d0bfb50bdea99c31e0029f":
                    // The four leaderboard requests share one dispatcher key and differ only in
                    // the action string; an empty param sends a null JSON object.
                    pushGPGamesLeaderboardJson(param, "loadTopScores");
                    break;
                case "fc003b44a2d5c58ea3a4f33813fd9720":
                    pushGPGamesLeaderboardJson(param, "getLeaderboardPlayIcon");
                    break;
                case "c19538125e1c3fee5320adbbb091a87f":
                    pushGPGamesLeaderboardJson(param, "loadCurrentPlayerScore");
                    break;
                case "e2ae55107d5c69fb02a3ec3904406c5b":
                    pushGPGamesLeaderboardJson(param, "loadPlayerCenteredScores");
                    break;
                case "606d269ccad38ae287ebaa89e2461164":
                    // Saved-game requests use their own case key as the action under a separate
                    // dispatcher key.
                    pushGPGamesSavedGameJson(param, "606d269ccad38ae287ebaa89e2461164");
                    break;
                case "0a6a4ac9b9deae800ca45d1004cfe0b4":
                    pushGPGamesSavedGameJson(param, "0a6a4ac9b9deae800ca45d1004cfe0b4");
                    break;
                case "b168b62aa56465a05034049971f6fa1d":
                    pushGPGamesSavedGameJson(param, "b168b62aa56465a05034049971f6fa1d");
                    break;
                case "fa117f4d89840ed6451ba64e8fd08d97":
                    // Sends the case key as data under the saved-game dispatcher key and ignores
                    // param.
                    AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.GPGames, "61597950deb0772c04e335390d8dd365", "fa117f4d89840ed6451ba64e8fd08d97");
                    break;
                case "847fdc4955b591f1bcba20a7058283e7":
                    json = parseJsonIfNotEmpty(param);
                    // json is null here when the param is empty.
                    AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.GPGames, "847fdc4955b591f1bcba20a7058283e7", json);
                    break;
                case "b4a48cc7a36bf8f4703124a1e8364daf":
                    // param is passed on as the raw string, not parsed.
                    AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.GooglePlayCore, "b4a48cc7a36bf8f4703124a1e8364daf", param);
                    break;
                case "901814c9737c07ac32f6b1bb1e835ac9":
                    // Wraps param as the message of a new Exception so the provider receives a
                    // Throwable; logException sends a caller's Throwable under the same dispatcher
                    // key.
                    AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.DSWFBCrashlytics, "901814c9737c07ac32f6b1bb1e835ac9", new Exception(param));
                    break;
                case "2a6303ba44893b7fe9dac5aaae7a4d30":
                    AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.DSWFBCrashlytics, "2a6303ba44893b7fe9dac5aaae7a4d30", param);
                    break;
                case "8e4d028ef2abd057d00fc39c6c32fafd":
                    AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.DSWFBCrashlytics, "8e4d028ef2abd057d00fc39c6c32fafd", param);
                    break;
                case "ede51f874543ef09315be5c218d08d18":
                    AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.DSWFBCrashlytics, "ede51f874543ef09315be5c218d08d18", param);
                    break;
                case "80757e554526ab3e5485e088839dd37c":
                    AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.DSWFBCrashlytics, "80757e554526ab3e5485e088839dd37c", param);
                    break;
                case "5084a5648aafb9bbcfe815a0495f2967":
                    break;
                case "02ed81653affa7d0c34f385db75f3a1a":
                    // The dispatcher key here differs from the case key.
                    AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.LocalNotification, "0e3db934e9cd7a3ceaadcc542237e17c", param);
                    break;
                case "a141a156ad693448e8a77107be9810ea":
                    break;
                case "9e8b7c95439ef9e2a1719d3089dc9310":
                    // Boolean.parseBoolean is true only for "true" in any letter case, so any
                    // other value, including null, disables the splash ad.
                    AdManager.getActivityHelper().setSplashAdEnabled(Boolean.parseBoolean(param));
                    break;
                case "f56fb625323f33d9f7baf7e74a2f7fc7":
                    // Restore runs only when the module manager has a pay adapter.
                    BasePayManager pay = AdManager.getModuleManager().getPayAdapter();
                    if (pay != null)
                    {
                        pay.restorePurchases();
                    }
                    break;
                case "daa26e936aa3723e099c2fe7ae68bbc2":
                    // An empty param leaves the flag untouched instead of applying false.
                    if (!TextUtils.isEmpty(param))
                    {
                        AdManager.getRemoteConfig().applyFlag(Boolean.parseBoolean(param));
                    }
                    break;
                case "cdb205331066e2099d4c31a52dc7865f":
                    // Both notification keys send the parsed JSON, or null for an empty param,
                    // with the case key as the action.
                    pushLocalNotificationJson(param, "cdb205331066e2099d4c31a52dc7865f");
                    break;
                case "a0002dee40d2bf8349560e3ded0425b9":
                    pushLocalNotificationJson(param, "a0002dee40d2bf8349560e3ded0425b9");
                    break;
                case "510afee006d16e23dcb7bc78da81cc82":
                    // Only the two exact screen option values select a style. Any other param
                    // leaves screenOption empty, and no style is applied.
                    String screenOption = "";
                    // Without a config nothing is shown.
                    if (AdManager.getConfig() != null)
                    {
                        if (StringUtil.equalsExact(param, ParamKeys.SCREEN_OPTION_PRIMARY))
                        {
                            screenOption = AdManager.getConfig().getOtherString("8243c2f8e87b7ec17ddacc945b3e04ee");
                        }else if (StringUtil.equalsExact(param, ParamKeys.SCREEN_OPTION_SECONDARY))
                        {
                            screenOption = AdManager.getConfig().getOtherString("a30535f0b1f28fcabd2b34304ef6c5bb");
                        }
                        if (!TextUtils.isEmpty(screenOption))
                        {
                            // The popup receives the configured value together with the original
                            // param.
                            AdManager.getActivityHelper().showPopupSafe(screenOption, param);
                        }
                    }
                    break;
                case "eb954df235017f24686d2a548b28286b":
                    GoogleCmpChecker helper = (GoogleCmpChecker)AdManager.getModuleManager().getAdapterBase("dsw_google_cmp");
                    if (helper != null){
                        // Matching is by substring and "request" is tested first, so a param such
                        // as "requestConsent" requests consent and a param containing both words
                        // never resets.
                        if (!TextUtils.isEmpty(param) && param.contains("request"))
                        {
                            helper.requestConsent(AdManager.getActivityHelper().getActivity(), 1, null);
                        }else if (!TextUtils.isEmpty(param) && param.contains("reset")){
                            helper.resetConsent();
                        }
                    }
                    break;
                default:
            }
            // Reached after every case that did not throw, so the delegate sees each eventType as
            // well.
            if (DSWJniBase.getDelegate() != null) {
                DSWJniBase.getDelegate().customMethod(eventType, param);
            }
        } catch (JSONException e) {
            // Only the exception message is logged.
            DSWDebug.LogE("dsw_common", new StringBuilder().append("customMethod error:").append(e.getMessage()).toString());
        }
    }

    /**
     * A present delegate takes the call entirely. Otherwise eventTrack must exactly match an
     * AnalyticsProvider constant name, and it is also passed on as the invoke target.
     */
    public static void customMethod(String key, String eventTrack, String param) {
        if (DSWJniBase.getDelegate() != null) {
            DSWJniBase.getDelegate().customMethod(key, eventTrack, param);
            return;
        }
        AnalyticsProvider provider = tryParseEventTrack(eventTrack, "customMethod");
        if (provider == null)
        {
            return;
        }
        // Here eventTrack is both the provider name and the dispatcher key.
        AdManager.getEventDispatcher().notifyWithData(provider, eventTrack, param);
    }

    /**
     * Keys handled in the switch return at once and never reach the delegate; unmatched keys go to
     * the delegate when present, otherwise "" is returned. Any Exception, including JSON errors or
     * a null config, is logged and also yields "".
     */
    public static String customMethodByString(String eventType, String param) {
        try {
            DSWDebug.LogD("dsw_common", "customMethodByString eventType:", eventType, ",param:", compactLogParam(param));
            String screenOption;
            switch (eventType) {
                case "c49ce8e6f541aff47ca12407ed90be38":
                    // param must equal an AnalyticsProvider constant name exactly; it both selects
                    // the provider and is the request argument.
                    AnalyticsProvider provider = tryParseEventTrack(param, "customMethodByString");
                    if (provider == null)
                    {
                        return "";
                    }
                    Object obj = AdManager.getEventDispatcher().request(provider,param);
                    if (obj != null)
                        return obj.toString();
                    return "";
                case "f44c372fac0cf342b610869100cf38f4"://device level

                    // Returned as a decimal string; a level outside 0 to 2 is returned without a
                    // log line.
                    int deviceLevel = DeviceLevelUtil.getDeviceLevel(AdManager.getActivityHelper().getActivity());
                    //一共3档, 0, 1, 2分别是低, 中, 高.
                    switch (deviceLevel){
                        case 0:
                            DSWDebug.LogD("dsw_common", "DSWDeviceThemis DSWDeviceThemis.DEVICE_LEVEL_LOW");
                            break;
                        case 1:
                            DSWDebug.LogD("dsw_common", "DSWDeviceThemis DSWDeviceThemis.DEVICE_LEVEL_MID");
                            break;
                        case 2:
                            DSWDebug.LogD("dsw_common", "DSWDeviceThemis DSWDeviceThemis.DEVICE_LEVEL_HIGH");
                            break;
                        default:
                            break;
                    }
                    return String.valueOf(deviceLevel);

                // Same selection as in customMethod, but the configured value is returned instead
                // of shown; the result is "" when config is missing or param matches neither
                // option.
                case "510afee006d16e23dcb7bc78da81cc82":
                    screenOption = "";

                    if (AdManager.getConfig() != null) {
                        if (StringUtil.equalsExact(param, ParamKeys.SCREEN_OPTION_PRIMARY))
                        {
                            screenOption = AdManager.getConfig().getOtherString("8243c2f8e87b7ec17ddacc945b3e04ee");
                        }else if (StringUtil.equalsExact(param, ParamKeys.SCREEN_OPTION_SECONDARY))
                        {
                            screenOption = AdManager.getConfig().getOtherString("a30535f0b1f28fcabd2b34304ef6c5bb");
                        }
                    }
                    return screenOption;
                case "c9a1e12ec86aa1b7fc94c827057581b2":
                    // Asks the notification provider under the action key that customMethod also
                    // uses to push notification JSON.
                    Object notificationResult = AdManager.getEventDispatcher().requestWith(AnalyticsProvider.LocalNotification, "a0002dee40d2bf8349560e3ded0425b9", param);
                    if (notificationResult != null)
                        return notificationResult.toString();
                    return "";
                case "eb954df235017f24686d2a548b28286b":
                    GoogleCmpChecker helper = (GoogleCmpChecker)AdManager.getModuleManager().getAdapterBase("dsw_google_cmp");
                    // "Obtained" is returned only when the adapter exists, param is exactly
                    // "consentStatus" and hasConsent is true; every other case returns "0".
                    if (helper != null && StringUtil.equalsExact(param, "consentStatus") )
                    {
                        if (helper.hasConsent()){
                            return "Obtained";
                        }
                    }
                    return "0";
                case "01c94ec86bbb0af69b4e0a5f5f8e12e8":
                    // Returns the four-letter text "null", not a null reference.
                    return "null";
                case "0adba58135b82eaaf68cc70a565b6eae":
                    // For {"permission":"android.permission.CAMERA"} this returns "true" or
                    // "false"; a missing key or invalid JSON throws and the catch below returns
                    // "".
                    JSONObject json = new JSONObject(param);
                    return CheckPermission(json.getString("permission")) ? "true" : "false";
                case "0276dcd1f326ab83db1febb12bc87311":
                    return getVersion();
                case "65f12f71b0300f8b4e596ac2c8d76558":
                    // These two cases do not check getConfig for null; if it is null, the
                    // exception is caught and "" is returned.
                    return AdManager.getConfig().getOtherString("690c410427db0ff707f35275439f2a04");
                case "ecd72a8cbaf620704975be01cd5f0642":
                    return AdManager.getConfig().getOtherString("b5f07dfa5fd121b0908d619f8bf9aee3");
            }
            // Only eventTypes that match no case get here.
            if (DSWJniBase.getDelegate() != null){
                 return DSWJniBase.getDelegate().customMethodByString(eventType, param);
            }
        } catch (Exception ignored){
            DSWDebug.LogE("dsw_common", ignored);
        }
        return "";
    }

    /**
     * A present delegate takes the call entirely. Otherwise eventTrack must name an
     * AnalyticsProvider constant, and a null result becomes "".
     */
    public static String customMethodByString(String eventTrack, String action, String param) {
        if (DSWJniBase.getDelegate() != null) {
            return DSWJniBase.getDelegate().customMethodByString(eventTrack, action, param);
        }
        AnalyticsProvider provider = tryParseEventTrack(eventTrack, "customMethodByString");
        if (provider == null)
        {
            return "";
        }
        // Unlike the three-argument customMethod, the dispatcher key here is action, not
        // eventTrack.
        Object obj = AdManager.getEventDispatcher().requestWith(provider, action, param);
        if (obj != null)
        {
            return obj.toString();
        }
        return "";
    }

    public static String dataTowerId() {
        return AppInfo.getDeviceId();
    }

    public static String getChannel() {
        return AppInfo.getChannel();
    }

    public static String getVersion() {
        return AppInfo.getVersionName();
    }

    public static int getVersionCode() {
        return AppInfo.getVersionCode();
    }

    /**
     * Answers by notch detection on the current activity.
     */
    public static boolean isIphoneX() {
        return NotchUtil.hasNotch(AdManager.getActivityHelper().getActivity());
    }

    /**
     * Uses the same dispatcher key as customMethod's exception-wrapping case.
     */
    public static void logException(Throwable paramThrowable) {
        AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.DSWFBCrashlytics, "901814c9737c07ac32f6b1bb1e835ac9", paramThrowable);
    }

    @Deprecated
    public static void onEventCount(String eventName, String param) throws JSONException {

        DSWBundle bundle = DSWBundle.obtain();

        boolean sendShuShu = false;
        JSONObject jsonObject = null;

        if (!TextUtils.isEmpty(param)) {
            jsonObject = new JSONObject(param);
            Iterator keyIterator = jsonObject.keys();
            while (keyIterator.hasNext()) {
                // Each value is read with getString, so numbers and booleans arrive in the bundle
                // as text. The SEND_SHUSHU_KEY entry is kept out of the bundle only when its value
                // contains "true"; for example {"n":5,key:"true"} gives n="5" and sets the flag.
                String key = (String) keyIterator.next();
                String value = jsonObject.getString(key);
                if (StringUtil.equalsExact(key, ParamKeys.SEND_SHUSHU_KEY) && value.contains("true")) {
                    sendShuShu = true;
                } else {
                    bundle.putString(key, value);
                }
            }
        }
        if (AdManager.getAnalytics() != null) {
            AdManager.getAnalytics().logEvent(eventName, bundle);
        }

        if (sendShuShu){
            // Sends the full parsed object, which still holds the flag entry.
            AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.ShuShuEvent, "81106df59bd7a1e6faec35c8f44d8877", eventName, jsonObject);
        }

        boolean isSuccess = false;
        if (jsonObject != null){
            // optString returns "" for a missing key, so "success" is read only when
            // "success_bool" is absent or empty; {"success":true} yields "true" and counts as
            // success, while "TRUE" does not.
            String successText = jsonObject.optString("success_bool");
            if (successText.isEmpty()) {
                successText = jsonObject.optString("success");
            }
            if (!successText.isEmpty() && StringUtil.equalsExact(successText, "true")) {
                isSuccess = true;
            }
        }


        if (StringUtil.equalsExact(ParamKeys.SUCCESS_TRIGGER_EVENT, eventName) && isSuccess && null != jsonObject) {
            AdManager.getEventSuccessHandler().handleSuccess();
        }


        // Any event whose name contains "level_" is also sent to the level tracking provider, with
        // null JSON when param was empty.
        if(StringUtil.containsText(eventName, "level_")){
            AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.OppoTrackMgr, "81106df59bd7a1e6faec35c8f44d8877", eventName, jsonObject);
        }

        if (DSWJniBase.getDelegate() != null) {
            DSWJniBase.getDelegate().onEventCount(eventName, bundle);

        }
        // Recycled only after every consumer above has received the bundle.
        bundle.recycle();
    }

    public static void onEventUserProperty(String name, String value) {
        if (AdManager.getAnalytics() != null) {
            AdManager.getAnalytics().setUserProperty(name, value);
        }

        AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.BytePlusEvent, "0cfc506b2694a6dc315f8767c5ea6fb4", name, value);
    }

    public static void onLoadAd(int type, String cpPlaceId) {
        AdManager.getAdController().onLoadAd(type, cpPlaceId);
    }

    public static void onPushRemoteConfigData(String keys) {
        AdManager.getRemoteConfig().pushConfigData(keys);
    }

    /**
     * trackerId is 1 when param is empty; otherwise TRACKER_KEY is required (getInt throws if it
     * is missing) and is removed before copying, so it never reaches the bundle or any provider.
     * Values keep their JSON types through putObject. Besides the per-tracker routing below, every
     * event goes to the GameAnalytics provider and to the delegate.
     */
    public static void onTrack(String eventName, String param) throws JSONException {
        DSWBundle bundle = DSWBundle.obtain();
        JSONObject jsonObject = null;
        int trackerId = 1;
        if (!TextUtils.isEmpty(param)) {
            jsonObject = new JSONObject(param);
            trackerId = jsonObject.getInt(ParamKeys.TRACKER_KEY);
            jsonObject.remove(ParamKeys.TRACKER_KEY);

            Iterator keyIterator = jsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                bundle.putObject(key, jsonObject.get(key));
            }
        }

        // Example: trackerId 7 is logged here and also sent to the same two providers as 2 and 3
        // below; ids with no branch, such as 4, get only the common dispatches.
        if (trackerId == 1 || trackerId == 7){
            if (AdManager.getAnalytics() != null) {
                AdManager.getAnalytics().logEvent(eventName, bundle);
            }

            // optBoolean treats true and the string "true" as success and anything else, including
            // a missing key, as false.
            if (StringUtil.equalsExact(ParamKeys.SUCCESS_TRIGGER_EVENT, eventName) && jsonObject != null && jsonObject.optBoolean("success")) {
                AdManager.getEventSuccessHandler().handleSuccess();
            }
        }

        AdManager.getEventDispatcher().notifyWithData3(AnalyticsProvider.GameAnalytics, "7feeb06f9bf0ddd7a721b3be79222a0c", eventName, bundle, jsonObject);

        if(StringUtil.containsText(eventName, "level_")){
            AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.OppoTrackMgr, "81106df59bd7a1e6faec35c8f44d8877", eventName, jsonObject);
        }

        if (trackerId == 2 || trackerId == 3){
            AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.ShuShuEvent, "81106df59bd7a1e6faec35c8f44d8877", eventName, jsonObject);
            AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.DataTower, "81106df59bd7a1e6faec35c8f44d8877", eventName, jsonObject);
        }else if (trackerId == 5){

            AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.TalkingData, "0cfc506b2694a6dc315f8767c5ea6fb4", eventName, bundle);

            AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.BytePlusEvent, "4009d91f444e23baa697f1c9443fa1dc", eventName, jsonObject);
        }else if (trackerId == 6){
            AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.BytePlusEvent, "4009d91f444e23baa697f1c9443fa1dc", eventName, jsonObject);
        }else if (trackerId == 7){
             AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.ShuShuEvent, "81106df59bd7a1e6faec35c8f44d8877", eventName, jsonObject);
             AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.DataTower, "81106df59bd7a1e6faec35c8f44d8877", eventName, jsonObject);
        }

        if (DSWJniBase.getDelegate() != null) {
            DSWJniBase.getDelegate().onEventCount(eventName, bundle);
        }

        bundle.recycle();
    }

    /**
     * When param is non-empty it must hold TIMER_EVENT_KEY, and both that key and any tracker key
     * are removed before sending; an empty param sends "" as the action with null JSON. Both
     * providers receive identical arguments.
     */
    public static void onTrackTimer(String eventName, String param) throws JSONException {
        JSONObject jsonObject = null;

        String timerAction = "";
        if (!TextUtils.isEmpty(param)) {
            jsonObject = new JSONObject(param);
            if (jsonObject.has(ParamKeys.TRACKER_KEY)) {
                jsonObject.remove(ParamKeys.TRACKER_KEY);
            }

            timerAction = jsonObject.getString(ParamKeys.TIMER_EVENT_KEY);
            jsonObject.remove(ParamKeys.TIMER_EVENT_KEY);
        }

        AdManager.getEventDispatcher().notifyWithData3(AnalyticsProvider.DataTower, "8763fc08ec1a12710e46ffee06a6344e", timerAction, eventName, jsonObject);
        AdManager.getEventDispatcher().notifyWithData3(AnalyticsProvider.ShuShuEvent, "8763fc08ec1a12710e46ffee06a6344e", timerAction, eventName, jsonObject);
    }

    public static void onUserProperty(String operation, String param) throws JSONException
    {
        // The whole call is skipped while remote tracking is disabled.
        if (!AdManager.getRemoteConfig().isTrackingEnabled())
        {
            return;
        }

        JSONObject jsonObject = null;

        if (!TextUtils.isEmpty(param)) {
            jsonObject = new JSONObject(param);
        }
        //userSet
        if (StringUtil.equalsExact(operation, "userSet")) {
            AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.ShuShuEvent, "1a0f9f5f4f0c01ef6897f902a647a938", jsonObject);
            AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.DataTower, "1a0f9f5f4f0c01ef6897f902a647a938", jsonObject);
        } else if (StringUtil.equalsExact(operation, "userSetOnce")) {
            AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.ShuShuEvent, "fb6d812d3fe644a435cf3525f9e7ab2f", jsonObject);
            AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.DataTower, "fb6d812d3fe644a435cf3525f9e7ab2f", jsonObject);
        } else if (StringUtil.equalsExact(operation, "userAdd")) {
            AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.ShuShuEvent, "355a636bb202f6a7b02ddad667a66f17", jsonObject);
            AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.DataTower, "355a636bb202f6a7b02ddad667a66f17", jsonObject);
        } else if (StringUtil.equalsExact(operation, "userPublic")) {
            AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.ShuShuEvent, "3f50f0f93986243393c3bcd15f1d133e", jsonObject);
            AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.DataTower, "3f50f0f93986243393c3bcd15f1d133e", jsonObject);
        }
    }

    public static String packageName() {
        return AppInfo.getPackageName();
    }

    /**
     * Returns null for a null or empty string, otherwise parses and throws JSONException on
     * invalid JSON.
     */
    private static JSONObject parseJsonIfNotEmpty(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new JSONObject(json);
    }

    /**
     * The three helpers below differ only in provider, dispatcher key and whether action travels
     * as data or as the key.
     */
    private static void pushGPGamesLeaderboardJson(String json, String action) throws JSONException {
        JSONObject jsonObject = parseJsonIfNotEmpty(json);
        AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.GPGames, "e3ea3c7317f11729b8e684ac015873bb", action, jsonObject);
    }

    private static void pushGPGamesSavedGameJson(String json, String action) throws JSONException {
        JSONObject jsonObject = parseJsonIfNotEmpty(json);
        AdManager.getEventDispatcher().notifyWithData2(AnalyticsProvider.GPGames, "61597950deb0772c04e335390d8dd365", action, jsonObject);
    }

    private static void pushLocalNotificationJson(String json, String action) throws JSONException {
        JSONObject jsonObject = parseJsonIfNotEmpty(json);
        AdManager.getEventDispatcher().notifyWithData(AnalyticsProvider.LocalNotification, action, jsonObject);
    }

    public static void showAd(int type, String placeId) {
        // When the delegate's customization flag is set, only the delegate shows the ad and the ad
        // controller is not called.
        if ((DSWJniBase.getDelegate() != null) && (DSWJniBase.getDelegate().IsShowAdCustomize)) {
            DSWJniBase.getDelegate().showAD(type, placeId);
            return;
        }
        AdManager.getAdController().showAd(type, placeId);
    }

    public static void showAd(int type, String placeId, int posX, int posY) {
        if ((DSWJniBase.getDelegate() != null) && (DSWJniBase.getDelegate().IsShowAdCustomize)) {
            DSWJniBase.getDelegate().showAD(type, placeId, posX, posY);
            return;
        }
        AdManager.getAdController().showAd(type, placeId, posX, posY);
    }

    public static void toPay(int payId, int level) {
        // Payment always runs with 0 as the third argument, and the delegate is told afterwards
        // when present.
        AdManager.getPayment().pay(payId, level, 0);
        if (DSWJniBase.getDelegate() != null) {
            DSWJniBase.getDelegate().toPay(payId, level);
        }
    }

    public static void toPay(String json) {
        // Unlike the int overload, the delegate is not notified.
        AdManager.getPayment().payWithData(json);
    }

    /**
     * Enum.valueOf needs the exact, case-sensitive constant name; an unknown name or a null
     * eventTrack throws, which is caught, logged with the caller's name, and turned into null.
     */
    private static AnalyticsProvider tryParseEventTrack(String eventTrack, String caller) {
        AnalyticsProvider provider;
        try {
            provider = AnalyticsProvider.valueOf(eventTrack);
        }
        catch (Exception ignored){
            DSWDebug.LogE("dsw_common", new StringBuilder().append(caller).append(" invalid eventTrack:").append(eventTrack).toString());
            return null;
        }
        return provider;
    }

    public static boolean CheckPermission(String permission){
        // Checks the permission against the activity currently held by the activity helper.
        return AdManager.getPermissionChecker().hasPermission(AdManager.getActivityHelper().getActivity(), permission);
    }


    public static String uniqueIdentifier() {
        return AppInfo.getAdvertisingId();
    }
}
