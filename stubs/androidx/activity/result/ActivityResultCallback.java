// Stand-in for androidx.activity (not available here as a jar): the result callback.
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
