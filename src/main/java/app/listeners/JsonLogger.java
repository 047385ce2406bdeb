/*
 * Writes a JSON payload to the error log under the given tag, with the context string put in front
 * of it.
 */
package app.listeners;

import android.util.Log;

import org.json.JSONObject;

public final class JsonLogger {
    public static void logJson(String context, JSONObject payload, String tag) {
        Log.e(tag, context + payload);
    }
}
