/*
 * Reports a failed student-verification request on the StudentVerification screen. It does not
 * look at the error's type or at any HTTP response; the error's toString text is logged and shown
 * to the user.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.StudentVerification;

import http.Response;
import http.RequestError;

public class StudentVerificationErrorListener implements Response.ErrorListener {
    /**
     * The screen whose loader button is stopped; it is also the Context for the toast.
     */
    public final StudentVerification studentVerification;

    public StudentVerificationErrorListener(StudentVerification studentVerification) {
        this.studentVerification = studentVerification;
    }

    /**
     * Calls loader.stopAnimation(SHAKE, null) on every error before showing the error text in a
     * toast.
     */
    @Override
    public void onErrorResponse(RequestError error) {
        // The error is logged at error level before the screen is changed.
        Log.e("e", "onErrorResponse: " + error);
        studentVerification.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
        Toast.makeText(studentVerification, "Error :" + error, Toast.LENGTH_SHORT).show();
    }
}
