/*
 * Wraps a Handler whose messages, whichever send or post method queued them, all end in the
 * activity service's myHandleMessage, so that method owns every what code.
 */
package core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The SDK's one handler on the main looper. Its messages go to the activity service's
 * myHandleMessage.
 */
public class MainHandler extends Handler {
    public MainHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        AdManager.getActivityService().myHandleMessage(msg);
    }

    public void sendMessageDelayed(int what, long delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendMessageDelayed(int what, Object obj, long delayMillis) {
        sendMessageDelayed(obtainMessage(what, obj), delayMillis);
    }

    /**
     * Same as sendMessageDelayed(what, delayMillis); both queue an empty message.
     */
    public void postMessage(int what, long delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }

    public void postMessage(Message msg, long delayMillis) {
        sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Drops every pending message with this what code, whichever method queued it.
     */
    public void removeMessage(int what) {
        removeMessages(what);
    }

    /**
     * Runs at once on the main thread, else posts.
     */
    public void runOnUiThread(Runnable runnable) {
        // A thread with no looper gets null here and so always posts.
        if (Looper.myLooper() == getLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
