/*
 * Ad result listener; onResult forwards to onCallback unless overridden.
 */
package app.callback;

public interface AdCallback {
    void onCallback(Object result);

    default void onResult(Object result) {
        onCallback(result);
    }
}
