/*
 * Logs the user out from the lead list. It marks the session logged out, clears the default shared
 * preferences, opens Login and finishes the list.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import fenmevik.cedp.skill_konnect.activities.LeadList;
import fenmevik.cedp.skill_konnect.activities.Login;

public class LeadLogoutDialogListener implements DialogInterface.OnClickListener {
    public final LeadList list;

    public LeadLogoutDialogListener(LeadList leadList) {
        this.list = leadList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        list.sessionManager.setLoggedIn(false);
        PreferenceManager.getDefaultSharedPreferences(list).edit().clear().apply();

        list.startActivity(new Intent(list, Login.class));
        // Finishing the list keeps Back from Login from returning to it.
        list.finish();
    }

}
