/*
 * Logs out from a Profile dialog: it clears the session flag and all default shared preferences,
 * then opens Login and finishes Profile. Which button was pressed is not checked.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import fenmevik.cedp.skill_konnect.activities.Login;
import fenmevik.cedp.skill_konnect.activities.Profile;

public class LogoutClickListener implements DialogInterface.OnClickListener {
    public final Profile profile;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        profile.sessionStore.setLoggedIn(false);
        PreferenceManager.getDefaultSharedPreferences(profile).edit().clear().apply();
        profile.startActivity(new Intent(profile, Login.class));
        profile.finish();
    }

    public LogoutClickListener(Profile profile) {
        this.profile = profile;
    }
}
