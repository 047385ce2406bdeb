package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.StudentVerification;
import http.RequestError;
import http.Response;

/**
 * Handles the error the same way as NewNumberVerificationErrorListener: log it, shake the button
 * back, and toast its string form.
 */
public class StudentVerificationFailureListener implements Response.ErrorListener {
    public final StudentVerification activity;


    public StudentVerificationFailureListener(StudentVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        Log.e("e", "onErrorResponse: "+error );
        activity.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
        Toast.makeText(activity, "Error :"+error, Toast.LENGTH_SHORT).show();
    }
}
