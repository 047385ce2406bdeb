/*
 * Handles a failed request on the Register screen by closing its progress dialog, showing a toast
 * and logging a summary string. If no HTTP reply arrived, the error's exact class picks the toast.
 * If one did, the body is parsed as JSON for its status and message fields, and the HTTP status
 * code picks an extra toast before the general one. errorString only goes to the log.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.Register;

import org.json.JSONException;
import org.json.JSONObject;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

public class RegisterVolleyErrorListener implements Response.ErrorListener  {
    /**
     * The screen that owns progressDialog; it is also the Context for the toasts.
     */
    public final Register register;

    public RegisterVolleyErrorListener(Register register) {
        this.register = register;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        String errorString;
        // A null networkResponse means no HTTP reply was received, so there is no body or status
        // code to read.
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            // This is an exact class match. Other classes, subclasses included, close the dialog
            // with the generic message.
            if (error.getClass().equals(TimeoutError.class)) {
                errorString = "Request timeout";
                register.progressDialog.dismiss();
                Toast.makeText(register, "Request timeout", Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(ConnectionError.class)) {
                errorString = "Failed to connect server";
                register.progressDialog.dismiss();
                Toast.makeText(register, "Please check internet connection", Toast.LENGTH_SHORT).show();
            } else {
                errorString = "Unknown error";
                register.progressDialog.dismiss();
                Toast.makeText(register, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The body bytes are decoded with the platform's default charset.
            String result = new String(response.data);
            try {
                // Parsing comes before any dismissal in this branch. A body that is not JSON, or
                // lacks status or message, goes to the catch, and the dismiss after the try still
                // closes the dialog.
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                String message = obj.getString("message");
                Log.e("Error Status", status);
                Log.e("Error Message", message);

                // The HTTP status code, not the body's status field, picks the case. For example,
                // 400 with message "Invalid email" logs "Invalid email Check your inputs".
                switch (response.statusCode) {
                    case 404:
                        errorString = "Resource not found";
                        register.progressDialog.dismiss();
                        Toast.makeText(register, "Resource not found", Toast.LENGTH_SHORT).show();
                        break;
                    case 401:
                        errorString = message + " Please login again";
                        register.progressDialog.dismiss();
                        Toast.makeText(register, "Please login again", Toast.LENGTH_SHORT).show();
                        break;
                    case 400:
                        errorString = message + " Check your inputs";
                        register.progressDialog.dismiss();
                        Toast.makeText(register, "Check your inputs", Toast.LENGTH_SHORT).show();
                        break;
                    case 500:
                        errorString = message + " Something is getting wrong";
                        register.progressDialog.dismiss();
                        Toast.makeText(register, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        errorString = "Unknown error";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorString = "Unknown error";
            }
            // This runs after the switch and after a parse failure alike, so the dialog closes
            // even for codes the switch ignores, such as 403.
            register.progressDialog.dismiss();
            // Handled codes have already shown their own toast, so they end up with two.
            Toast.makeText(register, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        // Every path above assigns errorString before it is logged; the stack trace then goes to
        // standard error.
        Log.i("Error", errorString);
        error.printStackTrace();
    }
}
