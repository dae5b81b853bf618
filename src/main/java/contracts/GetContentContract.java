/*
 * Builds a get-content intent limited to openable items of the given MIME type, and turns the
 * returned intent into its data URI.
 */
package contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Picks content of a MIME type; the result is its URI, or null when nothing was picked.
 */
public class GetContentContract extends ActivityResultContract<String, Uri> {
    @Override
    public Intent createIntent(Context context, String mimeType) {
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType);
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        // A cancelled pick and a missing intent both give null.
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }
}
