/*
 * Handles the reply to a password-change request. It closes the progress dialog, then checks the
 * body's status field. On "200" it sends the user to Login, clears the logged-in flag and closes
 * the screen. On "400" it shows the server's message and empties both password fields. Any other
 * status only closes the dialog.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.ChangePassword;
import fenmevik.cedp.skill_konnect.activities.Login;

import org.json.JSONObject;

import http.Response;

public class ChangePasswordResponseListener implements Response.Listener {
    public final ChangePassword changePassword;

    public ChangePasswordResponseListener(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects the request to deliver a JSONObject; any other type throws
        // ClassCastException outside the try.
        JSONObject jsonObject = (JSONObject) response;

        try {
            // The dialog is dismissed first, so a missing status or message key, caught below,
            // still leaves it closed.
            changePassword.progressDialog.dismiss();

            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            if (status.equals("200")) {
                changePassword.progressDialog.dismiss();
                Toast.makeText(changePassword, "Password created successfully, please login with new password", Toast.LENGTH_LONG).show();
                changePassword.startActivity(new Intent(changePassword, Login.class));
                // Marks the session as logged out, in line with the toast that asks the user to
                // sign in with the new password.
                changePassword.sessionManager.setLoggedIn(false);
                changePassword.finish();
            } else if (status.equals("400")) {
                changePassword.progressDialog.dismiss();
                Toast.makeText(changePassword, message, Toast.LENGTH_SHORT).show();
                // Both new-password fields are cleared, so the user types them again after a
                // rejected attempt.
                changePassword.newPasswordInput.setText("");
                changePassword.confirmPasswordInput.setText("");
            }

            changePassword.progressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
