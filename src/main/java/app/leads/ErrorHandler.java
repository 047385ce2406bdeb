/*
 * Turns a failed request into short on-screen messages and one log line, and every toast uses the
 * context of the host holder's dropDownView. Errors without a server response are told apart by
 * exact class, so a subclass of TimeoutError or ConnectionError falls to the unknown branch.
 * Errors with a response are sorted by HTTP status.
 */
package app.leads;

import android.util.Log;
import android.widget.Toast;

import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

public class ErrorHandler implements Response.ErrorListener{
    public final LeadAdapter.LeadViewHolder host ;

    public ErrorHandler(LeadAdapter.LeadViewHolder host) {
        this.host=host;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        String errorMsg = "";
        if(error.networkResponse == null){
            if(error.getClass().equals(TimeoutError.class)) {
                errorMsg = "Request timeout";
                Toast.makeText(host.dropDownView.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
            else if(error.getClass().equals(ConnectionError.class)){
                Toast.makeText(host.dropDownView.getContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                errorMsg = "Failed to connect server";
            }
            else {
                errorMsg = "Unknown error";
            }
        }
        else {
            String result = new String(error.networkResponse.data);
            // Statuses 404, 401, 400 and 500 each show their own toast and any other status shows
            // none here. Every status then also gets the general toast after the switch, so a 404
            // shows two toasts.
            switch (error.networkResponse.statusCode){
                case 404:
                    errorMsg = "Resource not found";
                    Toast.makeText(host.dropDownView.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    break;
                case 401:
                    Toast.makeText(host.dropDownView.getContext(), "Please login again", Toast.LENGTH_SHORT).show();
                    errorMsg = "Unknown error";
                    break;
                case 400:
                    Toast.makeText(host.dropDownView.getContext(), "Check your inputs", Toast.LENGTH_SHORT).show();
                    errorMsg = "Unknown error";
                    break;
                case 500:
                    Toast.makeText(host.dropDownView.getContext(), "Something is getting wrong", Toast.LENGTH_SHORT).show();
                    errorMsg = "Unknown error";
                    break;
                default:
                    errorMsg = "Unknown error";
                    break;
            }
            Toast.makeText(host.dropDownView.getContext(), "Server busy", Toast.LENGTH_SHORT).show();
        }
        // errorMsg is logged under the tag Error, and for every response status except 404 it is
        // Unknown error.
        Log.i("Error", errorMsg);
        error.printStackTrace();
    }
}
