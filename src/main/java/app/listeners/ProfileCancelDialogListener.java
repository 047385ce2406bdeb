/*
 * Cancels the clicked dialog, which also runs any cancel listener on it; the Profile passed in is
 * not kept.
 */
package app.listeners;

import android.content.DialogInterface;

import fenmevik.cedp.skill_konnect.activities.Profile;

public class ProfileCancelDialogListener implements DialogInterface.OnClickListener {
    public ProfileCancelDialogListener(Profile profile) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
