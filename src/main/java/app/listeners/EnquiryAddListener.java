/*
 * Handles the add-enquiry reply, which must be a JSONObject: status "200" toasts the server
 * message and ends the submit button's animation, and "400" toasts the message only.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import http.Response;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.Enquiry;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryAddListener implements Response.Listener {
    public final Enquiry enquiry;

    public EnquiryAddListener(Enquiry enquiry) {
        this.enquiry = enquiry;
    }

    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        try {
            // Both fields are read before any branch, so a reply missing either one throws
            // JSONException and shows no toast.
            String status = response.getString("status");
            String message_ = response.getString("message");
            Log.d("Add enquiry ", "onResponse: "+response);
            if (status.equals("200")) {
                Toast.makeText(enquiry.getApplicationContext(), message_, Toast.LENGTH_SHORT).show();
                // The button expands and then opens the dashboard, only on success.
                enquiry.submitButton.stopAnimation(TransitionButton.StopAnimationStyle.EXPAND, new OpenDashboardClickListener(this));
            } else if (status.equals("400")) {
                // Only the toast here; any status other than 200 or 400 gets neither a toast nor a
                // button change.
                Toast.makeText(enquiry.getApplicationContext(), message_, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
