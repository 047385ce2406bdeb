package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.StudentVerification;
import http.RequestError;
import http.Response;

public class NewNumberVerificationErrorListener implements Response.ErrorListener {
    public final StudentVerification activity;

    public NewNumberVerificationErrorListener(StudentVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // Shakes the button back, as NewNumberVerificationResponseListener does on every outcome,
        // then logs the error and shows its text.
        activity.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
        Log.e("e", "onErrorResponse: "+error );
        Toast.makeText(activity, "Error :"+error, Toast.LENGTH_SHORT).show();
    }
}
