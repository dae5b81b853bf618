/*
 * Single-method listener told an outcome as a numeric code and a message.
 */
package app.callback;

public interface ResultCallback {
    void onCallBack(int code, String message);
}
