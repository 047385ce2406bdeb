package fcm;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.regex.Pattern;

/**
 * Stand-in for Firebase messaging's entry point, written from the app's calls, for local runs and
 * tests. The app subscribes to a topic itself through instanceId (its topicQueue and sync()).
 */
public class Messaging {
    public static final Pattern TOPIC_PATTERN = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    public static Messaging instance;

    public final FirebaseInstanceId instanceId;

    public Messaging(FirebaseInstanceId instanceId) {
        this.instanceId = instanceId;
    }
}
