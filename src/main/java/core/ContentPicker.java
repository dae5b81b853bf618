/*
 * Wraps one GetContent launcher, which the activity must hand over through setLauncher before pick
 * does anything. pick stores the callback and launches, and whatever receives the launcher's
 * result fetches that callback back through getUriCallback.
 */
package core;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Lets the user pick content of a MIME type through the activity's GetContent launcher; the
 * picked URI goes to the callback of the pick.
 */
public class ContentPicker {
    public interface UriCallback {
        void onUriSelected(Uri uri);
    }

    private ActivityResultLauncher<String> launcher;
    private UriCallback uriCallback;

    public void setLauncher(ActivityResultLauncher<String> launcher) {
        this.launcher = launcher;
    }

    public UriCallback getUriCallback() {
        return uriCallback;
    }

    public void pick(String mimeType, UriCallback callback) {
        // With no launcher set, the pick is dropped and the callback never runs.
        if (launcher != null) {
            uriCallback = callback;
            launcher.launch(mimeType);
        }
    }
}
