package g4;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase messaging's remote message, written from the app's calls, for local runs
 * and tests. Its bundle b holds "from" (the sender or "/topics/name"), the notification part under
 * the keys "notification.title", "notification.body", "notification.icon" and "notification.link",
 * and every other key as the data part.
 */
public class b_2 {
    private static final String NOTIFICATION = "notification.";

    public final Bundle b;

    public b_2(Bundle bundle) {
        this.b = bundle;
    }

    /** The notification part, or null when the message has none. */
    public Notification t() {
        for (String key : b.keySet()) {
            if (key.startsWith(NOTIFICATION)) {
                return new Notification(b);
            }
        }
        return null;
    }

    /** The data part: every key but "from" and the notification keys. */
    @SuppressWarnings("deprecation")
    public Map<String, String> s() {
        Map<String, String> data = new HashMap<>();
        for (String key : b.keySet()) {
            if (!key.equals("from") && !key.startsWith(NOTIFICATION)) {
                data.put(key, String.valueOf(b.get(key)));
            }
        }
        return data;
    }

    public static class Notification {
        /** Title, body, icon and link. */
        public final String a, b, c, d;

        Notification(Bundle bundle) {
            a = bundle.getString(NOTIFICATION + "title");
            b = bundle.getString(NOTIFICATION + "body");
            c = bundle.getString(NOTIFICATION + "icon");
            d = bundle.getString(NOTIFICATION + "link");
        }
    }
}
