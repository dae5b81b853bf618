/*
 * Receives one Android Message; implementations decide what each message's fields mean.
 */
package callback;

import android.os.Message;

public interface MessageHandler {
    void handleMessage(Message msg);
}
