/*
 * Dialog lifecycle listener; a dialog that closes itself reports through onDismiss by default.
 */
package app.callback;

public interface ActionCallback {
    void onShow();

    void onDismiss();

    /**
     * Called when the dialog closes itself; it ends as a dismiss.
     */
    default void onComplete() {
        onDismiss();
    }
}
