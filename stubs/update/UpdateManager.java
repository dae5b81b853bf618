// Stand-in for Play's in-app update (Play Core, not available here): the update flow is the store
// app's, started as an activity for result with the update type (1 immediate, 0 flexible) in
// UPDATE_TYPE; request code REQUEST_CODE + type. Results of its own requests are logged.
package update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class UpdateManager {
    public static final String UPDATE_TYPE = "update_type";
    public static final int REQUEST_CODE = 1100;

    public void startImmediateUpdate(Activity activity) {
        startUpdate(activity, 1);
    }

    public void startFlexibleUpdate(Activity activity) {
        // A flexible update here opens the store page in the foreground, whereas Play downloads it
        // in the background while the app stays usable.
        startUpdate(activity, 0);
    }

    private void startUpdate(Activity activity, int type) {
        Intent flow = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        flow.setPackage("com.android.vending");
        flow.putExtra(UPDATE_TYPE, type);
        activity.startActivityForResult(flow, REQUEST_CODE + type);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE || requestCode == REQUEST_CODE + 1) {
            Log.d("UpdateManager", "update type " + (requestCode - REQUEST_CODE) + " result " + resultCode);
        }
    }
}
