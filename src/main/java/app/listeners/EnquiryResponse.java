/*
 * Handles the JSON reply to an enquiry sent from ContinueCourse, where the body's "status" string
 * decides what happens, not the HTTP code. On "200" it toasts the server message and opens
 * HomeDashboard. On "400" it only toasts the message, and any other status does nothing visible.
 */
package app.listeners;

import http.Response;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.ContinueCourse;
import fenmevik.cedp.skill_konnect.activities.HomeDashboard;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryResponse implements Response.Listener {
    public final ContinueCourse activity;

    public EnquiryResponse(ContinueCourse activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject enquiry = (JSONObject) response;
        try {
            String status = enquiry.getString("status");
            // Both keys are read before branching, so a reply without "message" throws, and
            // nothing is toasted or opened even for "200".
            String msg = enquiry.getString("message");

            Log.d("Add enquiry ", "onResponse: " + enquiry);
            if (status.equals("200")) {
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, HomeDashboard.class));
            } else if (status.equals("400")) {
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
