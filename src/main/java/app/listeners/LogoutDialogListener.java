/*
 * Logs the user out once the MyPoints logout dialog button is pressed, and the value of which is
 * never checked. It turns off the session flag, clears every default shared preference, opens
 * Login and finishes MyPoints, so back does not return to it.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import fenmevik.cedp.skill_konnect.activities.Login;
import fenmevik.cedp.skill_konnect.activities.MyPoints;

public class LogoutDialogListener implements DialogInterface.OnClickListener {
    public final MyPoints activity;

    public LogoutDialogListener(MyPoints activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sessionManager.setLoggedIn(Boolean.FALSE);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().apply();
        activity.startActivity(new Intent(activity, Login.class));
        activity.finish();
    }
}
