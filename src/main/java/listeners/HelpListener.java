/*
 * Holds the Login screen and, on each click, builds and shows a fresh alert with login
 * instructions and a single OK button.
 */
package listeners;

import android.app.AlertDialog;
import android.view.View;

import fenmevik.cedp.skill_konnect.activities.Login;

/**
 * The login screen's help button: explains how to log in.
 */
public class HelpListener implements View.OnClickListener {
    public final Login login;

    public HelpListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // The activity serves as the dialog's context, and a null listener on OK means the button
        // only dismisses it.
        new AlertDialog.Builder(login)
                .setTitle("Help")
                .setMessage("Students log in with their mobile number, business associates with their email ID, "
                        + "each with their password.\n\nForgot password? Enter your mobile number and tap "
                        + "\"Forgot password\".\n\nNo account yet? Tap \"New user\".")
                .setPositiveButton("OK", null)
                .show();
    }
}
