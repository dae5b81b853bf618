/*
 * Sends the permission array in the standard request-permissions intent. It reads the names and
 * grant codes back into a map that keeps the order of the request.
 */
package contracts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks for runtime permissions; the result maps each permission to whether it was granted.
 */
public class RequestPermissionsContract extends ActivityResultContract<String[], Map<String, Boolean>> {
    @Override
    public Intent createIntent(Context context, String[] permissions) {
        return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, permissions);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        if (intent != null) {
            String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
            int[] grants = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
            // Pairs names and grants by index and stops at the shorter array; a null intent or a
            // missing array gives an empty map.
            for (int i = 0; permissions != null && grants != null && i < permissions.length && i < grants.length; i++) {
                // Only PERMISSION_GRANTED counts as true, and a name listed twice keeps its last
                // result.
                result.put(permissions[i], grants[i] == PackageManager.PERMISSION_GRANTED);
            }
        }
        return result;
    }
}
