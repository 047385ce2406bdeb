package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import instanceid.TokenResult;
import tasks.Task;
import tasks.TaskImpl;

/**
 * Stand-in for Firebase instance id (com.google.firebase.iid.FirebaseInstanceId), written from the
 * app's calls, for local runs and tests. The real one needs Google's servers; this one issues its
 * own random tokens on the device, one per sender and scope, renews them when stale, and applies
 * the topic operations the app queues ("S!topic" subscribes, "U!topic" unsubscribes) on sync to
 * {@link #topics}, the topics this device is subscribed to.
 *
 * Context: the app asks for the instance with no arguments (getInstance()) and never hands it
 * a Context, and under Robolectric no ContentProvider runs at start-up to do it. So the state lives
 * in memory from the first call, and the app's FirebaseMessagingService, when created, hands its
 * application context over through {@link #init(Context)}; from then on the state is also kept in
 * SharedPreferences ("iid_store") and read back from there by the next process. Field app is
 * that Context, null until then.
 */
public class FirebaseInstanceId {
    private static final String PREFS = "iid_store";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseInstanceId instance;

    /** The app: its application context, once known. */
    public Context app;
    /** The app's metadata. */
    public final Metadata metadata = new Metadata(this);
    /** The queue of topic operations that sync() runs. */
    public final TopicQueue topicQueue = new TopicQueue();
    /** The topics this device is subscribed to, as of the last sync. */
    public final Set<String> topics = new LinkedHashSet<>();

    private final Map<String, StoredToken> tokens = new HashMap<>();
    private final List<String> pending = new ArrayList<>();
    private SharedPreferences prefs;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** Hands the app's context over (FirebaseMessagingService.onCreate does), for storage. */
    public static void init(Context context) {
        getInstance().attach(context.getApplicationContext());
    }

    /** The cached token for the default sender, without issuing one; null if none. */
    public synchronized StoredToken getCachedToken() {
        return tokens.get(key(Metadata.getDefaultSenderId(app), "*"));
    }

    /** Sync: issues the default token if missing or stale, then runs the queued topic operations. */
    public synchronized void sync() {
        token(Metadata.getDefaultSenderId(app), "*");
        for (String op : pending) {
            String topic = op.substring(2);
            if (op.startsWith("S!")) {
                topics.add(topic);
            } else if (op.startsWith("U!")) {
                topics.remove(topic);
            }
        }
        pending.clear();
        save();
    }

    /** A task that completes with the token for this sender and scope, issued if needed. */
    public Task<TokenResult> getInstanceId(String senderId, String scope) {
        TaskImpl<TokenResult> task = new TaskImpl<>();
        task.setResult(new TokenResult(token(senderId, scope).token));
        return task;
    }

    public final class TopicQueue {
        public void add(String op) {
            synchronized (FirebaseInstanceId.this) {
                pending.add(op);
                save();
            }
        }
    }

    private synchronized StoredToken token(String senderId, String scope) {
        String version = metadata.getAppVersionCode();
        StoredToken token = tokens.get(key(senderId, scope));
        if (token == null || token.needsRefresh(version)) {
            byte[] bytes = new byte[32];
            RANDOM.nextBytes(bytes);
            String value = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            token = new StoredToken(value, version, System.currentTimeMillis());
            tokens.put(key(senderId, scope), token);
            save();
        }
        return token;
    }

    private static String key(String senderId, String scope) {
        return senderId + "|" + scope;
    }

    /** What this device stored earlier joins what this process holds; the process's tokens win. */
    private synchronized void attach(Context app) {
        if (app == this.app) {
            return;
        }
        this.app = app;
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Tokens issued before now were issued for this process's app version, unknown then.
        for (Map.Entry<String, StoredToken> entry : tokens.entrySet()) {
            StoredToken token = entry.getValue();
            if (token.appVersion == null) {
                entry.setValue(new StoredToken(token.token, metadata.getAppVersionCode(), token.issuedAt));
            }
        }
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith("token|")) {
                String[] parts = String.valueOf(entry.getValue()).split("\n", -1);
                tokens.putIfAbsent(entry.getKey().substring(6), new StoredToken(parts[0],
                        parts[1].isEmpty() ? null : parts[1], Long.parseLong(parts[2])));
            }
        }
        pending.addAll(0, split(prefs.getString("pending", "")));
        topics.addAll(split(prefs.getString("topics", "")));
        save();
    }

    private void save() {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<String, StoredToken> entry : tokens.entrySet()) {
            StoredToken token = entry.getValue();
            editor.putString("token|" + entry.getKey(), token.token + "\n"
                    + (token.appVersion == null ? "" : token.appVersion) + "\n" + token.issuedAt);
        }
        // Topic names cannot hold a comma (fcm.Messaging.TOPIC_PATTERN).
        editor.putString("pending", TextUtils.join(",", pending));
        editor.putString("topics", TextUtils.join(",", topics));
        editor.apply();
    }

    private static List<String> split(String joined) {
        return joined.isEmpty() ? new ArrayList<String>() : Arrays.asList(joined.split(","));
    }
}
