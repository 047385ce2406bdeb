package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase messaging's remote message, written from the app's calls, for local runs
 * and tests. Its bundle holds "from" (the sender or "/topics/name"), the notification part under
 * the keys "notification.title", "notification.body", "notification.icon" and "notification.link",
 * and every other key as the data part.
 */
public class RemoteMessage {
    private static final String NOTIFICATION = "notification.";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The sender, or "/topics/name". */
    public String getFrom() {
        return bundle.getString("from");
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith(NOTIFICATION)) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    /** The data part: every key but "from" and the notification keys. */
    @SuppressWarnings("deprecation")
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.equals("from") && !key.startsWith(NOTIFICATION)) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return data;
    }

    public static class Notification {
        private final String title, body, icon, link;

        Notification(Bundle bundle) {
            title = bundle.getString(NOTIFICATION + "title");
            body = bundle.getString(NOTIFICATION + "body");
            icon = bundle.getString(NOTIFICATION + "icon");
            link = bundle.getString(NOTIFICATION + "link");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }
    }
}
