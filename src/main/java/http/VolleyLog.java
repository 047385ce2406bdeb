package http;

import android.util.Log;

import java.util.Locale;

/**
 * Log lines of the network layer.
 */
public class VolleyLog {
    public static final String TAG = "Volley";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(Locale.US, format, args));
    }
}
