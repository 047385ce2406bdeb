/*
 * Handles the reply to a new-number verification on StudentVerification. The JSON status string
 * decides between storing the result and id, showing the server message, or closing the activity.
 * The loader button is stopped with a shake in each branch.
 */
package app.listeners;

import android.widget.Toast;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.StudentVerification;
import http.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewNumberVerificationResponseListener implements Response.Listener {
    public final StudentVerification activity;

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        JsonLogger.logJson("onErrorResponse: ",json,"Feedback ");
        try {
            String status=json.getString("status");
            // Only "200" stores result and id on the activity. A missing key there throws before
            // the loader call, so the button is left unchanged.
            if(status.equals("200")){
                activity.verificationResult = json.getString("result");
                activity.verificationId= json.getString("id");
                activity.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();


            }else if( status.equals("400")){
                activity.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                // A "400" reply shows the server message as a long toast and keeps the activity
                // open.
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_LONG).show();

            }else {
                // Any other status, such as "500", closes StudentVerification after the toast.
                activity.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                activity.finish();
            }


        } catch (JSONException e) {
            // A JSON error is only printed. If status itself is missing, the loader is not
            // stopped.
            e.printStackTrace();
        }

    }

    public NewNumberVerificationResponseListener(StudentVerification activity) {
        this.activity = activity;
    }
}
