/*
 * Handles the confirm button of the amount dialog. It checks the typed amount against the wallet
 * amount held in LeadList, then asks the server for fresh student data before any transfer. The
 * reply goes to FeeResponseListener, which repeats the check against the server figures and starts
 * the transfer.
 */
package app.leads;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import http.Request;
import app.network.JsonObjectRequest;
import utils.RequestHelper;

import fenmevik.cedp.skill_konnect.activities.LeadList;

import org.json.JSONException;
import org.json.JSONObject;

public class AmountEntryListener implements DialogInterface.OnClickListener {
    public final ConfirmTransferListener confirmListener;
    public final EditText amountField;

    public AmountEntryListener(ConfirmTransferListener confirmListener, EditText editNumber) {
        this.confirmListener = confirmListener;
        this.amountField = editNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String amount = amountField.getText().toString();
        // An empty field only shows a toast and sends nothing.
        if (amount.isEmpty()) {
            Toast.makeText(confirmListener.clickListener.holder.dropDownView.getContext(), "Please enter the amount to transfer", Toast.LENGTH_LONG).show();
            return;
        }
        // Integer.parseInt throws NumberFormatException on text that is not a whole number, such
        // as "12.5".
        int intAmount = Integer.parseInt(amount);
        Log.e("Total ", "onClick: " + amount+" "+LeadList.amount);
        // LeadList.amount is parsed on every click, so it must hold a whole-number string.
        if (intAmount > Integer.parseInt(LeadList.amount)) {
            Toast.makeText(confirmListener.clickListener.holder.dropDownView.getContext(), "Entered amount is greater than your wallet amount, Try again", Toast.LENGTH_LONG).show();
        } else {
            int amt = Integer.parseInt(amountField.getText().toString());
            // Adds the entered amount to the lead's earlier transferred amount: 50 entered with
            // "100" already transferred gives a total of 150.
            int total = amt + Integer.parseInt(((LeadModel) confirmListener.clickListener.leads.get(confirmListener.clickListener.position)).transferredAmount);
            LeadAdapter.LeadViewHolder holder = confirmListener.clickListener.holder;
            String totalAmount = String.valueOf(total);
            String enteredAmount = amountField.getText().toString();

            // Reload the wallet amounts before the transfer is made
            JSONObject object = new JSONObject();
            try {
                object.put("user_id", LeadList.loginData.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both listeners get the same holder, so the reply can act on this row's views and
            // lead.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    "https://backend.example/api/get_studentdata2", object,
                    new FeeResponseListener(holder, totalAmount, enteredAmount), new ErrorHandler(holder));
            RequestHelper.getQueue(holder.dropDownView.getContext()).add(request);
        }
    }
}
