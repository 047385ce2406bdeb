/*
 * Closes the ChangePassword screen's progress dialog when a password-change request fails, shows a
 * toast, and logs a summary string. If no HTTP response came back, the error's exact class picks
 * the message. If one did, the body is parsed as JSON for its status and message fields, and the
 * HTTP status code picks the toast text. errorString only goes to the log and never appears on
 * screen.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.ChangePassword;

import org.json.JSONException;
import org.json.JSONObject;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

public class ChangePasswordErrorListener implements Response.ErrorListener {

    /**
     * The screen that owns progressDialog; it also serves as the Context for every toast.
     */
    public final ChangePassword changePassword;

    public ChangePasswordErrorListener(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        String errorString;
        // A null networkResponse means no HTTP reply reached the client, so only the error's class
        // is left to tell the failures apart.
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            // This is an exact class match, so subclasses of TimeoutError or ConnectionError fall to "Unknown error".
            if (error.getClass().equals(TimeoutError.class)) {
                errorString = "Request timeout";
                changePassword.progressDialog.dismiss();
                Toast.makeText(changePassword, "Request timeout", Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(ConnectionError.class)) {
                errorString = "Failed to connect server";
                changePassword.progressDialog.dismiss();
                Toast.makeText(changePassword, "Please check internet connection", Toast.LENGTH_SHORT).show();
            } else {
                // Other classes close the dialog with the generic message.
                errorString = "Unknown error";
                changePassword.progressDialog.dismiss();
                Toast.makeText(changePassword, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The body bytes are decoded with the platform's default charset.
            String result = new String(response.data);

            try {
                // The dialog is dismissed before parsing, so it still closes when the body is not
                // JSON or lacks a key and the catch is taken.
                changePassword.progressDialog.dismiss();
                JSONObject obj = new JSONObject(result);

                // getString throws JSONException when the key is absent, which sends control to
                // the catch and gives "Unknown error".
                String status = obj.getString("status");

                String message = obj.getString("message");

                Log.e("Error Status", status);
                Log.e("Error Message", message);

                // The HTTP status code chooses the branch, not the body's status field. For
                // example, 401 with message "Token expired" logs "Token expired Please login
                // again". A code such as 403 gets only the general toast below.
                switch (response.statusCode) {
                    case 404:
                        errorString = "Resource not found";
                        changePassword.progressDialog.dismiss();
                        Toast.makeText(changePassword, "Resource not found", Toast.LENGTH_SHORT).show();
                        break;
                    case 401:
                        errorString = message + " Please login again";
                        changePassword.progressDialog.dismiss();
                        Toast.makeText(changePassword, "Please login again", Toast.LENGTH_SHORT).show();
                        break;
                    case 400:
                        errorString = message + " Check your inputs";
                        changePassword.progressDialog.dismiss();
                        Toast.makeText(changePassword, "Check your inputs", Toast.LENGTH_SHORT).show();
                        break;
                    case 500:
                        errorString = message + " Something is getting wrong";
                        changePassword.progressDialog.dismiss();
                        Toast.makeText(changePassword, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        errorString = "Unknown error";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorString = "Unknown error";
            }
            // This toast runs after the switch, so a handled code like 404 shows two toasts in
            // turn: "Resource not found", then "Something went wrong".
            Toast.makeText(changePassword, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        // Each path above assigns errorString, so it is always set here; the stack trace then goes
        // to standard error.
        Log.i("Error", errorString);
        error.printStackTrace();
    }
}
