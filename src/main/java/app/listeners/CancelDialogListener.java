/*
 * Cancels the clicked dialog, which also runs any cancel listener set on it; the LeadList passed
 * in is not kept.
 */
package app.listeners;

import android.content.DialogInterface;

import fenmevik.cedp.skill_konnect.activities.LeadList;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(LeadList leadList) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
