/*
 * Logs the user out from the dashboard. It clears tandmPrefs and the default shared preferences,
 * marks the session logged out, then opens Login and finishes the dashboard.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import fenmevik.cedp.skill_konnect.activities.HomeDashboard;
import fenmevik.cedp.skill_konnect.activities.Login;

public class DashboardLogoutDialogListener implements DialogInterface.OnClickListener {
    public final HomeDashboard dashboard;

    public DashboardLogoutDialogListener(HomeDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // apply() changes the in-memory preferences at once and writes to disk in the background,
        // so Login already sees the cleared values.
        dashboard.tandmPrefs.edit().clear().apply();
        dashboard.sessionManager.setLoggedIn(false);
        PreferenceManager.getDefaultSharedPreferences(dashboard).edit().clear().apply();

        dashboard.startActivity(new Intent(dashboard, Login.class));
        // Finishing removes the dashboard from the back stack, so Back from Login does not return
        // to it.
        dashboard.finish();
    }

}
