/*
 * Receives the refreshed student data that AmountEntryListener requested. It stores the received
 * and transferred amounts on the row holder and starts the transfer if the entered amount does not
 * exceed the received amount.
 */
package app.leads;

import android.widget.Toast;

import app.listeners.JsonLogger;

import http.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeResponseListener implements Response.Listener<JSONObject> {
    public final LeadAdapter.LeadViewHolder viewHolder;
    public final String newTotal;
    public final String enteredAmount;

    public FeeResponseListener(
            LeadAdapter.LeadViewHolder viewHolder,
            String newTotal, String enteredAmount
    ) {
        this.viewHolder = viewHolder;
        this.newTotal = newTotal;
        this.enteredAmount = enteredAmount;
    }

    @Override
    public void onResponse(JSONObject response) {
        JsonLogger.logJson("onResponse: ", response, "rewards ");
        try {
            String status = response.getString("status");
            // Any status other than "200" ends here without a message.
            if (status.equals("200")) {
                JSONArray jsonArray = response.getJSONArray("result");
                // Only the first element of result is read; an empty array throws JSONException
                // and shows the error toast.
                JSONObject object = jsonArray.getJSONObject(0);
                viewHolder.receivedAmount = Integer.parseInt(object.getString("receive_amount"));
                // A null transferred amount counts as nothing transferred.
                viewHolder.transferredAmount = object.optInt("transferred_amount");
                // Example: a server transferred_amount of 200 plus newTotal "150" gives 350, which
                // is sent as the transfer's famount.
                int amt = viewHolder.transferredAmount + Integer.parseInt(newTotal);

                if (Integer.parseInt(enteredAmount) > viewHolder.receivedAmount) {
                    Toast.makeText(viewHolder.dropDownView.getContext(), "Entered amount is greater than your wallet amount, Try again", Toast.LENGTH_SHORT).show();
                } else {
                    // newTotal is passed on as paidAmount, which postFee later records as
                    // previously paid.
                    viewHolder.transferAmount(enteredAmount, String.valueOf(amt), newTotal);
                }
            }
        } catch (
                JSONException e) {
            e.printStackTrace();
            Toast.makeText(viewHolder.dropDownView.getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
