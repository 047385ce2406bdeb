/*
 * Reports a failed OnlineCourse detail request with toasts and a log line. A server reply is
 * parsed for status and message, may get a code-specific toast, and always gets a general one.
 * Timeouts and lost connections get their own toast, and other errors get only the log.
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

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCourseDetailErrorListener implements Response.ErrorListener {

    public final OnlineCourse course;

    public OnlineCourseDetailErrorListener(OnlineCourse course) {
        this.course = course;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        NetworkResponse response = error.networkResponse;
        // This is only logged at the end; for a 401 reply whose message is "Expired", it becomes
        // "Expired Please login again".
        String errorMessage = "Unknown error";
        if (response != null) {
            String json = new String(response.data);

            try {
                // Parsing comes first, so a body that is not JSON or lacks either key skips the
                // code-specific toast and leaves errorMessage unchanged.
                JSONObject obj = new JSONObject(json);
                String status = obj.getString("status");
                String message = obj.getString("message");
                Log.e("Error Status", status);
                Log.e("Error Message", message);
                int http_status = response.statusCode;

                // 404 drops the server message, while 401, 400 and 500 append a hint to it; other
                // codes add no toast.
                if (http_status == 404) {
                    Toast.makeText(course, "Resource not found", Toast.LENGTH_SHORT).show();
                    errorMessage = "Resource not found";
                } else if (http_status == 401) {
                    Toast.makeText(course, "Please login again", Toast.LENGTH_SHORT).show();
                    errorMessage = message + " Please login again";
                } else if (http_status == 400) {
                    Toast.makeText(course, "Check your inputs", Toast.LENGTH_SHORT).show();
                    errorMessage = message + " Check your inputs";
                } else if (http_status == 500) {
                    Toast.makeText(course, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                    errorMessage = message + " Something is getting wrong";
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Shown for every server reply, so a listed code produces two toasts in a row.
            Toast.makeText(course, "Something went wrong", Toast.LENGTH_SHORT).show();
        } else if (error.getClass().equals(TimeoutError.class)) {
            Toast.makeText(course, "Request timeout", Toast.LENGTH_SHORT).show();
            errorMessage = "Request timeout";

        } else if (error.getClass().equals(ConnectionError.class)) {
            Toast.makeText(course, "Please check internet connection", Toast.LENGTH_SHORT).show();
            errorMessage = "Please check internet connection";
        } else {
            errorMessage = "Unknown error";
        }

        Log.i("Error", errorMessage);
        error.printStackTrace();
    }
}
