/*
 * Runs when the terms dialog is accepted. It opens a second dialog with an amount field; its "Yes"
 * button hands the field to AmountEntryListener and its "No" button just dismisses it.
 */
package app.leads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import fenmevik.cedp.skill_konnect.R;

public class ConfirmTransferListener implements DialogInterface.OnClickListener {
    public final TransferClickListener clickListener;

    public ConfirmTransferListener(TransferClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LayoutInflater inflater = LayoutInflater.from(clickListener.holder.dropDownView.getContext());
        // The layout is inflated without a parent because the dialog takes it through setView
        // below.
        View dialogLayout = inflater.inflate(R.layout.custom_amount_dialog, null);
        final AlertDialog amountDialog = new AlertDialog.Builder(dialogLayout.getContext()).create();
        // Back presses and outside taps do not close the dialog, so it closes only through one of
        // its buttons.
        amountDialog.setCancelable(false);
        EditText editNumber = dialogLayout.findViewById(R.id.entamount);

        amountDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes, Tranfer", new AmountEntryListener(this, editNumber));
        amountDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No, Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        amountDialog.setView(dialogLayout);
        amountDialog.show();
    }
}
