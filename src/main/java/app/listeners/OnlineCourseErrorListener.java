/*
 * Reports a failed OnlineCourse request with toasts chosen by HTTP code or error class, then logs
 * a short message; unlike OnlineCourseDetailErrorListener, it does not parse the reply body.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.OnlineCourse;

public class OnlineCourseErrorListener implements Response.ErrorListener {

    public final OnlineCourse course;

    public OnlineCourseErrorListener(OnlineCourse course) {
        this.course = course;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        NetworkResponse response = error.networkResponse;

        // Only the 404, timeout and connection paths change this, so 401, 400, 500 and other
        // replies log "Unknown error".
        String errorMessage = "Unknown error";


        if (response != null) {

            String json = new String(response.data);
            int http_status = response.statusCode;
            if (http_status == 404) {
                Toast.makeText(course, "Resource not found", Toast.LENGTH_SHORT).show();
                errorMessage = "Resource not found";
            } else if (http_status == 401) {
                Toast.makeText(course, "Please login again", Toast.LENGTH_SHORT).show();
            } else if (http_status == 400) {
                Toast.makeText(course, "Check your inputs", Toast.LENGTH_SHORT).show();
            } else if (http_status == 500) {
                Toast.makeText(course, "Something is getting wrong", Toast.LENGTH_SHORT).show();
            }
            // Follows the code toast for every reply, so a 404 shows "Resource not found" and then
            // "Server busy".
            Toast.makeText(course, "Server busy", Toast.LENGTH_SHORT).show();
        } else if (error.getClass().equals(TimeoutError.class)) {
            Toast.makeText(course, "Request timeout", Toast.LENGTH_SHORT).show();
            errorMessage = "Request timeout";

        } else if (error.getClass().equals(ConnectionError.class)) {
            Toast.makeText(course, "Please check internet connection", Toast.LENGTH_SHORT).show();
            // The logged text differs from the toast shown just above.
            errorMessage = "Failed to connect server";

        } else {
            errorMessage = "Unknown error";
        }

        Log.i("Error", errorMessage);
        error.printStackTrace();

    }
}
