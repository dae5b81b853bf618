package app.callback;

public interface AdCallback {
    void onCallback(Object obj);

    default void onResult(Object obj) {
        onCallback(obj);
    }
}
