/*
 * Forwards app analytics to the DataTower SDK. A lazily created singleton registers itself with
 * the ad adapter manager. Then initAnalytics subscribes it to the event bus, reads its app id and
 * channel settings, starts the SDK and flushes. Events arrive through onEvent, which maps each
 * action string to a handler for plain tracking, tracking with JSON or Bundle parameters, timers,
 * common event properties, or user property updates. Three JSONObjects hold state across calls:
 * eventProperties is exposed to the SDK through flush, userProperties is resent whole by each
 * flushUserSet, and onceProperties is resent whole by each set-once call.
 */
package app.analytics;

import android.os.Bundle;

import com.alibaba.fastjson2.JSON;
import com.norreren.event.DSWEvent;
import com.norreren.model.DSWModelBase;
import com.norreren.util.DSWBundle;
import com.norreren.util.debug.DSWDebug;

import core.AdManager;
import app.bridge.AnalyticsBridge;
import app.callback.StringCallback;
import app.datatower.DataTowerSdk;
import app.datatower.SdkBootstrap;
import app.datatower.TimerApi;
import app.event.AnalyticsProvider;
import app.event.EventListener;
import app.model.UserModel;
import app.params.ParamKeys;
import app.support.AppInfo;
import app.support.StringUtil;
import app.tracking.DataTracker;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTowerTracker extends DataTracker implements EventListener {
    /**
     * Used both as the log tag and as the key under which the singleton is registered with the
     * adapter manager.
     */
    private final static String TAGEX = "dsw_datatower";
    private static DataTowerTracker instance;
    /**
     * Created on first use by setUserOnceModel or setUserOnceBundle and never cleared. Each
     * set-once call therefore resends every key gathered so far.
     */
    JSONObject onceProperties;
    private String appId = "";
    /**
     * Filled by addProperty but never sent by it. The SDK only reaches it through the getter that
     * flush hands over.
     */
    private final JSONObject eventProperties = new JSONObject();
    /**
     * Collects user properties across calls. Only flushUserSet sends them, and it sends the whole
     * object, so keys put earlier go out again with every flush.
     */
    private final JSONObject userProperties = new JSONObject();
    public DataTowerTracker()
    {
        logVersionName(TAGEX, "com.norreren.datatower.BuildConfig");
    }

    /**
     * Registered as the SDK id listener in initAnalytics. Each id it receives becomes the device
     * id stored in AppInfo.
     */
    private void setDataTowerId(String value) {
        DSWDebug.LogD(TAGEX, "dataTowerId=", value);
        AppInfo.setDeviceId(value);
    }

    /**
     * Target of the method reference passed in flush. It returns the live object, so keys added
     * after flush are visible to any later call of it.
     */
    private JSONObject getEventProperties() {
        return eventProperties;
    }

    /**
     * Static entry point: getInstance creates and registers the singleton if needed, and
     * initAnalytics then runs with no callback.
     */
    public static void Init() {
        DataTowerTracker tracker = DataTowerTracker.getInstance();
        tracker.initAnalytics(null);
    }

    /**
     * Puts each non-null value into userProperties without sending. It then sends everything once
     * through flushUserSet, so one SDK call covers the bundle plus any keys stored earlier.
     */
    private void userSetBundle(Bundle bundle) {
        if (bundle == null) return;
        try {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    this.putUserProperty(key, value, false);
                }
            }
            this.flushUserSet();
        }
        catch(Exception ex) {
            DSWDebug.LogE(TAGEX, ex);
        }
    }

    /**
     * Sends the given object straight to the SDK and bypasses userProperties. These keys are
     * therefore not resent by a later flushUserSet.
     */
    private void userSet(JSONObject properties) {
        if (properties == null) return;
        try {
            DSWDebug.LogD(TAGEX, "userSet:", DSWDebug.LogStr(properties));
            DataTowerSdk.userSet(properties);
        }
        catch(Exception ex) {
            DSWDebug.LogE(TAGEX, ex);
        }
    }

    /**
     * The first call creates the instance, registers it with the adapter manager under TAGEX and
     * applies the remote config flag. Every later call returns that same object without repeating
     * those steps.
     */
    public static DataTowerTracker getInstance() {
        if (instance == null) {
            instance = new DataTowerTracker();
            AdManager.getAdapterManager().addAdapters(TAGEX, instance);
            AdManager.getRemoteConfig().applyFlag(true);
        }
        return instance;
    }

    public void flush(){
        try{
            // Passes a getter rather than a snapshot, so the SDK is handed the same
            // eventProperties object that addProperty keeps changing.
            DataTowerSdk.flush(this::getEventProperties);
        } catch(Exception ex){
            DSWDebug.LogE(TAGEX, ex);
        }
    }
    public void addProperty(final String key, final Object value) {
        try {
            // JSONObject.put replaces any earlier value under the same key, so the last value
            // added wins.
            this.eventProperties.put(key, value);
            DSWDebug.LogD(TAGEX, " L ", DSWDebug.LogStr(this.eventProperties));
        }
        catch (Exception ex) {
            DSWDebug.LogE(TAGEX, ex);
        }
    }

    /**
     * Copies keys one by one through addProperty. A null argument throws and is logged. A failure
     * partway leaves the keys copied before it in place.
     */
    public void addProperties(final JSONObject jsonObject) {
        try {
            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                final Object value = jsonObject.get(key);
                this.addProperty(key, value);
            }
        }
        catch (Exception ex) {
            DSWDebug.LogE(TAGEX, ex);
        }
    }

    public void trackEvent(String eventName) {
        DSWDebug.LogD(TAGEX, "track:", eventName);
        DataTowerSdk.track(eventName);
    }

    public void trackEventWithBundle(String event, Bundle bundle) {
        try {
            JSONObject properties = null;
            // A null or empty bundle leaves properties null, so trackWithParams takes its
            // plain-track branch instead of sending an empty object.
            if (bundle != null && !bundle.isEmpty()) {
                properties = new JSONObject();
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Object obj = bundle.get(key);
                    properties.put(key, obj);
                }
            }
            this.trackWithParams(event, properties);
        }
        catch (JSONException ex) {
            DSWDebug.LogE(TAGEX, ex);
        }
    }

    /**
     * These four timer wrappers are keyed by event name and simply forward to TimerApi. onEvent
     * reaches them by sub-action name.
     */
    public void endTimer(String eventName, JSONObject properties) {
        TimerApi.end(eventName, properties);
    }

    public void pauseTimer(String eventName) {
        TimerApi.pause(eventName);
    }

    public void resumeTimer(String eventName) {
        TimerApi.resume(eventName);
    }

    public void startTimer(String eventName) {
        TimerApi.start(eventName);
    }

    public void addUserBundle(Bundle bundle) {
        // Builds a fresh object on each call, unlike userProperties, so only this bundle's keys
        // are sent. A null bundle sends nothing.
        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            try {
                final Set<String> keys = bundle.keySet();
                for (final String key : keys) {
                    final Object obj = bundle.get(key);
                    jsonObject.put(key, obj);
                }
                this.userAdd(jsonObject);
            }
            catch(Exception ex) {
                DSWDebug.LogE(TAGEX, ex);
            }
        }
    }

    public void userAdd(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                DSWDebug.LogD(TAGEX, "userAdd:", DSWDebug.LogStr(jsonObject));
                // Sent directly and not kept, so nothing here accumulates across userAdd calls.
                DataTowerSdk.userAdd(jsonObject);
            }
        }
        catch(Exception ex) {
            DSWDebug.LogE(TAGEX, ex);
        }
    }

    public void flushUserSet(){
        // Sends the full accumulated userProperties, not just the keys added since the last flush.
        userSet(userProperties);
    }

    public void putUserProperty(String key, Object value, boolean flush) {
        try {
            userProperties.put(key, value);
            // Passing false lets callers batch several puts into one send, as userSetBundle does.
            if (flush) flushUserSet();
        }
        catch (Exception ex){
            DSWDebug.LogE(TAGEX, ex);
        }
    }

    /**
     * onceProperties is created even when the model is not a UserModel, which sends nothing. An
     * empty userId sends nothing either, so a later real id can still be set once. A null userId
     * throws and is logged.
     */
    public void setUserOnceModel(DSWModelBase model) {
        try {
            if (onceProperties == null) onceProperties = new JSONObject();
            if (model instanceof UserModel) {
                UserModel userProps = (UserModel)model;
                String userId = userProps.userId;
                if (userId.isEmpty()) return;
                onceProperties.put(ParamKeys.userIdKey, userId);
                this.userSetOnce(onceProperties);
            }
        }
        catch (Exception ex) {
            DSWDebug.LogE(TAGEX, ex);
        }
    }

    public void setUserOnceBundle(DSWBundle bundle){
        try {
            // The object is created even when the bundle is null, in which case nothing is sent.
            if (onceProperties == null) onceProperties = new JSONObject();
            if (bundle != null) {
                for(final String key : bundle.getBundle().keySet()) {
                    final Object obj = bundle.getBundle().get(key);
                    // A key already held in onceProperties is overwritten by the bundle's value
                    // before the whole object is sent.
                    onceProperties.put(key, obj);
                }
                this.userSetOnce(onceProperties);
            }
        }
        catch (Exception ex) {
            DSWDebug.LogE(TAGEX, ex);
        }
    }

    public void userSetOnce(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                DSWDebug.LogD(TAGEX, "userSetOnce:", DSWDebug.LogStr(jsonObject));
                // Sends only the given object and does not touch onceProperties.
                DataTowerSdk.userSetOnce(jsonObject);
            }
        }
        catch(Exception ex) {
            DSWDebug.LogE(TAGEX, ex);
        }
    }
    @Override
    public void trackValue(String event, String name, double value, String key, Object data) {
        try {
            Map<String, Object> properties = null;
            // The data is used as the property map only when it is a Map; any other value sends
            // null properties. The cast does not check key or value types.
            if (data instanceof Map) {
                 properties = (Map<String, Object>)data;
            }
            AnalyticsBridge.track(event, name, value, key, properties);
        }
        catch(Exception ex) {
            DSWDebug.LogE(TAGEX, ex);
        }
    }
    @Override
    public void trackWithParams(final String eventName, final JSONObject params) {
        // Null params use the plain track call. trackEventWithBundle relies on this for empty
        // bundles.
        if (params == null) {
            DSWDebug.LogD(TAGEX, "track:", eventName);
            DataTowerSdk.track(eventName);
        }
        else {
            DSWDebug.LogD(TAGEX, "track:", eventName, ", params:", DSWDebug.LogStr(params));
            DataTowerSdk.trackWithParams(eventName, params);
        }
    }

    @Override
    public void onEvent(final DSWEvent dswEvent) {
        if (dswEvent != null) {
            try {
                final String mEventAction = dswEvent.mEventAction;
                int n = -1;
                // Matches the action by hash code, then confirms with equals, so a different
                // string with the same hash is not taken. A match sets n to a handler index; any
                // other action leaves n at -1.
                switch (mEventAction.hashCode()) {
                    case -1175182880: {
                        if (mEventAction.equals("697e1c8daf8a7ce3420137b3c544cf00")) {
                            n = 9;
                            break;
                        }
                        break;
                    }
                    case -2067482559: {
                        if (mEventAction.equals("3f50f0f93986243393c3bcd15f1d133e")) {
                            n = 3;
                            break;
                        }
                        break;
                    }
                    case 1479242190: {
                        if (mEventAction.equals("8763fc08ec1a12710e46ffee06a6344e")) {
                            n = 11;
                            break;
                        }
                        break;
                    }
                    case 204376693: {
                        if (mEventAction.equals("1a0f9f5f4f0c01ef6897f902a647a938")) {
                            n = 5;
                            break;
                        }
                        break;
                    }
                    case 1228485015: {
                        if (mEventAction.equals("765a09a0c1c775fa7df2a6ac8ad3015e")) {
                            n = 4;
                            break;
                        }
                        break;
                    }
                    case -333398384: {
                        if (mEventAction.equals("fb6d812d3fe644a435cf3525f9e7ab2f")) {
                            n = 8;
                            break;
                        }
                        break;
                    }
                    case -55965569: {
                        if (mEventAction.equals("054714bc4992a55ca88e23ce0beb7b3e")) {
                            n = 7;
                            break;
                        }
                        break;
                    }
                    case 571027146: {
                        if (mEventAction.equals("355a636bb202f6a7b02ddad667a66f17")) {
                            n = 10;
                            break;
                        }
                        break;
                    }
                    case 1989893216: {
                        if (mEventAction.equals("81106df59bd7a1e6faec35c8f44d8877")) {
                            n = 2;
                            break;
                        }
                        break;
                    }
                    case 919505576: {
                        if (mEventAction.equals("b54436a404d0d0af57aef2c9ef0326d2")) {
                            n = 1;
                            break;
                        }
                        break;
                    }
                    case -1772795523: {
                        if (mEventAction.equals("58ba7fa428afbbd43504090a4fc901b7")) {
                            n = 0;
                            break;
                        }
                        break;
                    }
                    case -1172463457: {
                        if (mEventAction.equals("23b1adc64e969108cf1d698bf8cd53b9")) {
                            n = 6;
                            break;
                        }
                        break;
                    }
                }
                JSONObject timerProperties = null;
                // Dispatches on n. Argument positions differ by case: most handlers read their
                // payload from object 0, while the two parameterised track cases read the event
                // name from string 0 and the parameters from object 1.
                switch (n){
                    case 11: {
                        // Reads the sub-action from the default string, the event name from string
                        // 1 and the properties from object 2. Only trackTimerEnd uses the
                        // properties, and an unknown sub-action does nothing.
                        String mAction2 = dswEvent.getString();
                        String mActionEvent2 = dswEvent.getString(1);
                        timerProperties = (JSONObject)dswEvent.getObject(2);
                        switch(mAction2) {
                            case "trackTimerStart":
                                startTimer(mActionEvent2);
                                break;
                            case "trackTimerPause":
                                pauseTimer(mActionEvent2);
                                break;
                            case "trackTimerResume":
                                resumeTimer(mActionEvent2);
                                break;
                            case "trackTimerEnd":
                                endTimer(mActionEvent2, timerProperties);
                                break;
                        }
                        break;
                    }
                    case 10: {
                        userAdd((JSONObject)dswEvent.getObject(0));
                        break;
                    }
                    case 9: {
                        // A null payload or one of the wrong type throws here and is logged by the
                        // catch below. The same holds for every cast in these cases.
                        addUserBundle(((DSWBundle)dswEvent.getObject(0)).getBundle());
                        break;
                    }
                    case 8: {
                        userSetOnce((JSONObject)dswEvent.getObject(0));
                        break;
                    }
                    case 7: {
                        setUserOnceModel((DSWModelBase)dswEvent.getObject(0));
                        break;
                    }
                    case 6: {
                        setUserOnceBundle((DSWBundle)dswEvent.getObject(0));
                        break;
                    }
                    case 5: {
                        userSet((JSONObject)dswEvent.getObject(0));
                        break;
                    }
                    case 4: {
                        userSetBundle(((DSWBundle)dswEvent.getObject(0)).getBundle());
                        break;
                    }
                    case 3: {
                        addProperties((JSONObject)dswEvent.getObject(0));
                        break;
                    }
                    case 2: {
                        final JSONObject jsonObject = (JSONObject)dswEvent.getObject(1);
                        trackWithParams(dswEvent.getString(0), jsonObject);
                        break;
                    }
                    case 1: {
                        final DSWBundle bundle = (DSWBundle)dswEvent.getObject(1);
                        trackEventWithBundle(dswEvent.getString(0), bundle.getBundle());
                        break;
                    }
                    case 0: {
                        trackEvent(dswEvent.getString(0));
                        break;
                    }
                    default: {
                        // Unmatched actions (n still -1) are handled the same way as case 0, so
                        // string 0 is tracked as a plain event name.
                        trackEvent(dswEvent.getString(0));
                        break;
                    }
                }
            }
            catch (Exception ex) {
                DSWDebug.LogE(TAGEX, ex);
            }
        }
    }

    protected void initAnalytics(final StringCallback stringCallback) {
        // Subscribes before the activity check, so the tracker is on the event bus even when it
        // returns early below without starting the SDK.
        AdManager.getEventBus().subscribe(AnalyticsProvider.DataTower, this);
        try {
            if (getActivity() == null) {
                DSWDebug.LogE(TAGEX, "initAnalytics activity is null");
                return;
            }
            String appId = AdManager.getSettings().getOtherString("b31d636996b54b5d7f85f331a90399ad");
            // The app id is stored only when the setting is neither null nor an empty marker.
            // Otherwise this.appId keeps its earlier value, which is initially empty.
            if (!StringUtil.isNullOrEmptyMarker(appId)) {
                this.appId = appId;
            } else {
                DSWDebug.LogE(TAGEX, "datatower app id is null");
            }
            String string = AdManager.getSettings().getOtherString("dfcda7561b72d0a8994cb3d3bb8b2c4d");
            com.alibaba.fastjson2.JSONObject map = null;
            if (!StringUtil.isNullOrEmptyMarker(string)) {
                map = JSON.parseObject(string);
            }
            // A value from the first JSON setting selects the key to read from the second. It
            // falls back to "Default" when the first is missing or has no value. If the second
            // setting is absent, string2 stays empty.
            string = AdManager.getSettings().getOtherString("5beebe781fcd22790bce2738622d211f");
            com.alibaba.fastjson2.JSONObject map2 = null;
            if (!StringUtil.isNullOrEmptyMarker(string)) {
                map2 = JSON.parseObject(string);
            }
            String s = "";
            String string2 = s;
            string = null;
            if (map != null) {
                string = map.getString("");
            }
            if (map2 != null) {
                if (string == null) {
                    string = "Default";
                }
                string2 = map2.getString(string);
            }
            s = AdManager.getSettings().getOtherString("65e7167f2b8dbf86f232f29339053a21");
            string = s;
            // The channel string falls back to "gp" when the setting is null or empty.
            if (StringUtil.isNullOrEmpty(s)) {
                string = "gp";
            }
            s = this.appId;
            final boolean IsLogcatData = DSWDebug.IsLogcatData();
            // Starts the SDK with the app id, the value chosen from the second map, the channel
            // and the logcat flag. The last two arguments are passed as fixed values.
            SdkBootstrap.start(getActivity().getApplication(), s, string2, string, IsLogcatData, 3, false);
            DataTowerSdk.registerIdListener(this::setDataTowerId);
            // Flushes once the SDK has started, handing it the eventProperties getter.
            flush();
        }
        catch(Exception ex) {
            DSWDebug.LogE(TAGEX, ex);
        }
    }

}
