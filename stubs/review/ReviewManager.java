// Stand-in for Play's in-app review (Play Core, not available here): the review flow is the store
// app's, so launching it starts the store's page of the running app.
package review;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ReviewManager {
    public void launchReview(Activity activity) {
        Intent flow = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        flow.setPackage("com.android.vending");
        activity.startActivity(flow);
    }
}
