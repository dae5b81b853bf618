/*
 * The activity registers a multiple-permissions launcher and passes it in; requestPermission
 * stores the caller's callback and launches, and the activity sends the result map back to
 * onPermissionsResult. Only one callback is held, so a second request before the result replaces
 * the first.
 */
package core;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import app.callback.StringCallback;

import com.alibaba.fastjson2.JSONObject;

import java.util.Map;

/**
 * Asks for runtime permissions through the launcher the activity registered and hands the result,
 * as JSON of permission to granted, to the callback of the request.
 */
public class PermissionManager {
    private ActivityResultLauncher<String[]> permissionLauncher;
    private StringCallback pendingCallback;

    public void setPermissionLauncher(ActivityResultLauncher<String[]> launcher) {
        this.permissionLauncher = launcher;
    }

    public boolean hasPermission(Activity activity, String permission) {
        // A null activity counts as not granted.
        return activity != null && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String permission, StringCallback callback) {
        // With no launcher set, the request is dropped and the callback never runs.
        if (permissionLauncher != null) {
            pendingCallback = callback;
            permissionLauncher.launch(new String[]{permission});
        }
    }

    public void onPermissionsResult(Map<String, Boolean> result) {
        StringCallback callback = pendingCallback;
        // Cleared before the call, so a callback that makes a new request can store its own
        // callback.
        pendingCallback = null;
        if (callback != null) {
            callback.onResult(JSONObject.toJSONString(result));
        }
    }
}
