/*
 * Handles the enrolment reply for OnlineCourse, a JSONObject whose status picks the outcome: "200"
 * toasts the message and opens HomeDashboard, and "400" only toasts it.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import http.Response;

import fenmevik.cedp.skill_konnect.activities.HomeDashboard;
import fenmevik.cedp.skill_konnect.activities.OnlineCourse;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollResponseListener implements Response.Listener {
    public final OnlineCourse course;

    public EnrollResponseListener(OnlineCourse course) {
        this.course = course;
    }

    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        try {
            // A missing status or message throws JSONException before any toast, and the screen
            // stays as it is.
            String status = response.getString("status");
            String message_ = response.getString("message");
            Log.d("Add enquiry ", "onResponse: " + response);

            if (status.equals("200")) {
                Toast.makeText(course.getApplicationContext(), message_, Toast.LENGTH_SHORT).show();
                // OnlineCourse is not finished, so it stays below HomeDashboard on the back stack.
                course.startActivity(new Intent(course, HomeDashboard.class));
            } else if (status.equals("400")) {
                Toast.makeText(course.getApplicationContext(), message_, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
