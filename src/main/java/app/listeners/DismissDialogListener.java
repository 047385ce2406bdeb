/*
 * Dismisses the clicked dialog without cancelling it, so no cancel listener on it runs; the
 * HomeDashboard passed in is not kept.
 */
package app.listeners;

import android.content.DialogInterface;

import fenmevik.cedp.skill_konnect.activities.HomeDashboard;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(HomeDashboard homeDashboard) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
