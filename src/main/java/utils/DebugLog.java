package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The trail of visited screens, a comma-separated text kept in the "screens" preferences until
 * UpdateLoginLog uploads it and clears them, and the network facts that the logs send.
 */
public class DebugLog {
    public static String getScreenTrail(Context context) {
        return context.getSharedPreferences("screens", Context.MODE_PRIVATE).getString("screens", "");
    }

    public static void saveScreenTrail(Context context, String trail) {
        context.getSharedPreferences("screens", Context.MODE_PRIVATE).edit().putString("screens", trail).apply();
    }

    public static void append(Context context, String screen) {
        saveScreenTrail(context, getScreenTrail(context) + ", " + screen);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Whether the active network is metered, as the logs' "meter" field. */
    public static String getMeter(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).isActiveNetworkMetered() ? "metered" : "unmetered";
    }
}
