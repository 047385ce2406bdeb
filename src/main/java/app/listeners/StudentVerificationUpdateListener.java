/*
 * Handles the reply after a student's phone number has been updated. On status "200" it shows a
 * toast about creating the account with the new number, opens Login and closes this screen. On
 * "400" it stops the loader with a shake and shows the server's message. Other statuses change
 * nothing on screen.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.Login;
import fenmevik.cedp.skill_konnect.activities.StudentVerification;

import org.json.JSONException;
import org.json.JSONObject;

import http.Response;

public class StudentVerificationUpdateListener implements Response.Listener {
    public final StudentVerification studentVerification;

    public StudentVerificationUpdateListener(StudentVerification studentVerification) {
        this.studentVerification = studentVerification;
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects the request to deliver a JSONObject; any other type throws
        // ClassCastException outside the try.
        JSONObject jsonObject = (JSONObject) response;
        try {
            String status = jsonObject.getString("status");
            // message is read before status is checked, so a reply without message throws even on
            // "200" and no branch runs.
            String message = jsonObject.getString("message");
            Log.e("Fetch Student ", "onResponse: " + jsonObject);

            if (status.equals("200")) {

                Log.e("put Student ", "onResponse: " + jsonObject);
                // The success path does not stop the loader; finish() closes the screen anyway.
                Toast.makeText(studentVerification, "Number changed, Creating account with new number", Toast.LENGTH_LONG).show();
                studentVerification.startActivity(new Intent(studentVerification, Login.class));
                studentVerification.finish();
            } else if (status.equals("400")) {
                studentVerification.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                // The application context is used for this toast, not the activity.
                Toast.makeText(studentVerification.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
