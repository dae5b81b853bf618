// Stand-in for androidx.activity (not available here as a jar): starts a registered contract.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
