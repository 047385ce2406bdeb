/*
 * Reads the status field of the verification reply. "200" stores the result text in
 * StudentVerification.verificationResult and shows the server's message. "400" shows the message
 * for longer. Any other status shows a generic toast and closes the screen.
 */
package app.listeners;

import android.widget.Toast;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.StudentVerification;

import org.json.JSONException;
import org.json.JSONObject;

import http.Response;

/**
 * Handles the verification response. Every known status calls loader.stopAnimation(SHAKE, null)
 * before its toast.
 */
public class StudentVerificationResponseListener implements Response.Listener {
    public final StudentVerification studentVerification;

    public StudentVerificationResponseListener(StudentVerification studentVerification) {
        this.studentVerification = studentVerification;
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects the request to deliver a JSONObject; any other type throws
        // ClassCastException outside the try.
        JSONObject result = (JSONObject) response;
        JsonLogger.logJson("onErrorResponse: ", result, "Feedback ");
        try {
            // A missing status key throws here, so no branch runs and the loader is not stopped.
            String status = result.getString("status");
            if (status.equals("200")) {
                // result is read before the loader stops, so a "200" reply without result skips
                // both the stop and the toast.
                studentVerification.verificationResult = result.getString("result");
                studentVerification.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                Toast.makeText(studentVerification, result.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (status.equals("400")) {
                studentVerification.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                Toast.makeText(studentVerification, result.getString("message"), Toast.LENGTH_LONG).show();
            } else {
                studentVerification.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                Toast.makeText(studentVerification, "Something went wrong", Toast.LENGTH_SHORT).show();
                // An unknown status ends the screen once the toast is shown.
                studentVerification.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
