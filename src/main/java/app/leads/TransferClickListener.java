/*
 * Handles a row's transfer button by showing a terms dialog that names the student of the row at
 * position. On Accept it passes itself to ConfirmTransferListener, which reads holder, leads and
 * position from it for the next steps.
 */
package app.leads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

public class TransferClickListener implements View.OnClickListener {
    public final LeadAdapter.LeadViewHolder holder;
    public final ArrayList leads;
    /**
     * The row index, taken from the view type, which LeadAdapter sets equal to the position.
     */
    public final int position;

    public TransferClickListener(LeadAdapter.LeadViewHolder holder, ArrayList leads, int viewType) {
        this.holder = holder;
        this.leads = leads;
        this.position = viewType;

    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());

        alertDialogBuilder.setTitle("Terms & Conditions")
                .setMessage("Are you sure, want to transfer amount to " +
                        ((LeadModel) leads.get(position)).studentName.toUpperCase() +
                        "? \nNote: Tranferred amount will not be refund after tranfer.\nAccept to AGREE.")
                .setPositiveButton("Accept", new ConfirmTransferListener(this))
                .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }
}
