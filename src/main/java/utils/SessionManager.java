package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether a user is logged in, kept in the "session" preferences.
 */
public class SessionManager {
    public final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("isLoggedIn", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean("isLoggedIn", loggedIn).apply();
    }
}
