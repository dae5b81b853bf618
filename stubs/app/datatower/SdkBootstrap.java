// Stand-in for the DataTower SDK's start (a service not available here): it records the app id,
// server and channel it was started with and makes the DataTower id from the app id and the
// device's ANDROID_ID.
package app.datatower;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkBootstrap {
    public static void start(Context context, String appId, String serverUrl, String channel, boolean isDebug, int logLevel, boolean manualEnableUpload) throws JSONException {
        DataTowerSdk.record("start", appId, new JSONObject().put("server", serverUrl).put("channel", channel).put("debug", isDebug));
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        DataTowerSdk.reportId(UUID.nameUUIDFromBytes((appId + androidId).getBytes(StandardCharsets.UTF_8)).toString());
    }
}
