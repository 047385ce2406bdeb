package fenmevik.cedp.skill_konnect.activities;

import android.content.Intent;

import com.royrodriguez.transitionbutton.TransitionButton;

/**
 * Called when the button's transition finishes; opens the dashboard with the role chosen at login.
 */
public class LoginTransitionListener implements TransitionButton.OnAnimationStopEndListener {
    public final Login.LoginFormHandler loginHandler;
    public LoginTransitionListener(final Login.LoginFormHandler loginFormHandler) {
        this.loginHandler = loginFormHandler;
    }
    @Override
    public void onAnimationStopEnd() {
        loginHandler.login.startActivity(new Intent(loginHandler.login, HomeDashboard.class)
                .putExtra("role", loginHandler.login.selectedType));
        loginHandler.login.sessionManager.setLoggedIn(true);
        // Closes this and every activity below it in the task, so Back from the dashboard cannot
        // return to the login form.
        loginHandler.login.finishAffinity();
    }
}
