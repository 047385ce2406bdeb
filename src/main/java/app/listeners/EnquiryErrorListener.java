/*
 * Handles a failed add-enquiry request. It clears the submitting flag and stops the submit button
 * with a shake, then sorts the failure into a server reply, a timeout, a lost connection or
 * another error. Every path ends by hiding progressL and progressD and showing submitButton, and a
 * reply body that parses also has its status and message logged.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.Enquiry;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryErrorListener implements Response.ErrorListener {
    public final Enquiry enquiry;

    public EnquiryErrorListener(Enquiry enquiry) {
        this.enquiry = enquiry;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // The enquiry was not added, so the form can be sent again.
        enquiry.submitting = false;
        // Runs before the reply is read, so the shake happens for every kind of error; no listener
        // is passed, so nothing further runs when the animation stops.
        enquiry.submitButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // Decoded with the platform default charset; a body that is not JSON or lacks status
            // or message throws below and skips the logs and the switch.
            String json = new String(response.data);
            try {
                JSONObject obj = new JSONObject(json);
                String status = obj.getString("status");
                String message = obj.getString("message");
                Log.e("Error Status", status);
                Log.e("Error Message", message);

                // The four listed codes share one reset, which the lines after the try repeat for
                // every reply.
                switch (response.statusCode) {
                    case 404:
                        enquiry.progressL.setVisibility(View.GONE);
                        enquiry.progressD.setVisibility(View.GONE);
                        enquiry.submitButton.setVisibility(View.VISIBLE);
                        break;
                    case 401:
                        enquiry.progressL.setVisibility(View.GONE);
                        enquiry.progressD.setVisibility(View.GONE);
                        enquiry.submitButton.setVisibility(View.VISIBLE);
                        break;

                    case 400:
                        enquiry.progressL.setVisibility(View.GONE);
                        enquiry.progressD.setVisibility(View.GONE);
                        enquiry.submitButton.setVisibility(View.VISIBLE);
                        break;

                    case 500:
                        enquiry.progressL.setVisibility(View.GONE);
                        enquiry.progressD.setVisibility(View.GONE);
                        enquiry.submitButton.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after the switch or after a parse failure, so any reply, listed code or not,
            // leaves the form visible.
            enquiry.progressL.setVisibility(View.GONE);
            enquiry.progressD.setVisibility(View.GONE);
            enquiry.submitButton.setVisibility(View.VISIBLE);

        } else if (error.getClass().equals(TimeoutError.class)) {
            enquiry.progressL.setVisibility(View.GONE);
            enquiry.progressD.setVisibility(View.GONE);
            enquiry.submitButton.setVisibility(View.VISIBLE);
        } else if (error.getClass().equals(ConnectionError.class)) {
            enquiry.progressL.setVisibility(View.GONE);
            enquiry.progressD.setVisibility(View.GONE);
            enquiry.submitButton.setVisibility(View.VISIBLE);
        } else {

            // Other errors without a reply get the same reset.
            Log.i("Error", "Unknown error");
            error.printStackTrace();
            enquiry.progressL.setVisibility(View.GONE);
            enquiry.progressD.setVisibility(View.GONE);
            enquiry.submitButton.setVisibility(View.VISIBLE);
        }

    }
}
