/*
 * Reaches Register only through the RegisterResponse it is built with, so the email is read from
 * the field when the animation ends, not when the reply arrived.
 */
package app.listeners;

import android.content.Intent;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.Login;

/**
 * Handed to registerButton.stopAnimation(EXPAND, ...) after a "200" registration reply; opens
 * Login with the typed email, then closes Register.
 */
public class OpenLoginClickListener implements TransitionButton.OnAnimationStopEndListener {
    public final RegisterResponse registerResponse;

    public OpenLoginClickListener(RegisterResponse registerResponse) {this.registerResponse = registerResponse;}
    @Override
    public void onAnimationStopEnd() {
        Intent login = new Intent(registerResponse.activity, Login.class);
        // Login gets "identifier" and "email" extras, so it must read these same keys.
        login.putExtra("identifier","0");
        login.putExtra("email", registerResponse.activity.emailInput.getText().toString());
        registerResponse.activity.startActivity(login);
        // finish() after startActivity drops Register from the back stack, so pressing back in
        // Login does not reopen the form.
        registerResponse.activity.finish();
    }
}
