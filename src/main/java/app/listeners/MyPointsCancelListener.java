/*
 * Cancels the dialog whose button was pressed. The MyPoints argument is accepted but not stored.
 */
package app.listeners;

import android.content.DialogInterface;

import fenmevik.cedp.skill_konnect.activities.MyPoints;

public class MyPointsCancelListener implements DialogInterface.OnClickListener {
    public MyPointsCancelListener(MyPoints myPoints) {

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
