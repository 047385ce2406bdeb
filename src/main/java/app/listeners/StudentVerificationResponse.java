/*
 * Acts on the student verification reply according to its body "status" string.
 */
package app.listeners;

import http.Response;

import android.widget.Toast;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.StudentVerification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every branch resets the loader button with stopAnimation(SHAKE, null), and only a "200" reply
 * stores verificationResult.
 */
public class StudentVerificationResponse implements Response.Listener {
    public final StudentVerification activity;

    public StudentVerificationResponse(StudentVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject studentdata = (JSONObject) response;
        JsonLogger.logJson("onErrorResponse: ", studentdata, "Feedback ");
        try {
            String status = studentdata.getString("status");
            if (status.equals("200")) {
                // "result" is read before the animation stops, so a "200" reply without it throws
                // and leaves the loader running with no toast.
                activity.verificationResult = studentdata.getString("result");
                activity.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                Toast.makeText(activity, studentdata.getString("message"), Toast.LENGTH_SHORT).show();
            } else if(status.equals("400")) {
                activity.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                // A "400" reply keeps the screen open and shows the server message as a long
                // toast.
                Toast.makeText(activity, studentdata.getString("message"), Toast.LENGTH_LONG).show();
            } else {
                activity.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                // Any status other than "200" and "400" closes the verification screen after the
                // generic toast.
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
