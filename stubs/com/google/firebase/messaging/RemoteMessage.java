// Stand-in for Firebase Cloud Messaging's message (the Firebase service is not available here), read
// from the extras FCM delivers: "from", the notification under "gcm.notification.*", and the data
// payload as every other key that is not FCM's own ("google.*", "gcm.*").
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public String getFrom() {
        return extras.getString("from");
    }

    /**
     * Unlike Firebase, which also leaves out message_type and collapse_key from the data, this
     * stub keeps every other key and turns each value into text.
     */
    public Map<String, String> getData() {
        Map<String, String> data = new TreeMap<>();
        for (String key : extras.keySet()) {
            if (!key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        return data;
    }

    public Notification getNotification() {
        return extras.containsKey("gcm.notification.body") ? new Notification(extras.getString("gcm.notification.body")) : null;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
