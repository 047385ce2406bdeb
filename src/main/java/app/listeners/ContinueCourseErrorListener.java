/*
 * Turns a failed request made for ContinueCourse into short toasts and one log line. With no
 * network response it tells a timeout from a connection failure. With a response, it picks a toast
 * by HTTP status code and then adds a "Server busy" toast. Only the status code decides the
 * branch. errorMsg feeds only the final Log.i, and it moves off "Unknown error" only for timeouts,
 * connection failures and 404.
 */
package app.listeners;

import http.TimeoutError;
import http.ConnectionError;

import http.Response;
import http.RequestError;
import http.NetworkResponse;

import android.util.Log;
import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.ContinueCourse;

public class ContinueCourseErrorListener implements Response.ErrorListener {
    /**
     * Activity every toast is shown on, set once by the constructor.
     */
    public final ContinueCourse activity;

    public ContinueCourseErrorListener(ContinueCourse activity) { this.activity = activity; }

    @Override
    public void onErrorResponse(RequestError error) {
        String errorMsg = "Unknown error";
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse == null) {
            // The class checks match exactly, so subclasses of TimeoutError or ConnectionError fall through to
            // "Unknown error" with no toast.
            if (error.getClass().equals(TimeoutError.class)) {
                errorMsg = "Request timeout";
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(ConnectionError.class)) {
                errorMsg = "Failed to connect server";
                Toast.makeText(activity, "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            String result = new String(networkResponse.data);
            if (networkResponse.statusCode == 404) {
                errorMsg = "Resource not found";
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            } else if (networkResponse.statusCode == 401) {
                // For 401, 400 and 500 the logged text stays "Unknown error" and only the toast
                // differs, so a 401 logs "Unknown error" while the user reads "Please login
                // again".
                errorMsg = "Unknown error";
                Toast.makeText(activity,"Please login again",Toast.LENGTH_SHORT).show();
            } else if (networkResponse.statusCode == 400) {
                errorMsg = "Unknown error";
                Toast.makeText(activity, "Check your inputs", Toast.LENGTH_SHORT).show();
            } else if (networkResponse.statusCode == 500) {
                errorMsg = "Unknown error";
                Toast.makeText(activity, "Something is getting wrong", Toast.LENGTH_SHORT).show();
            }
            // Shown after any code-specific toast whenever error.networkResponse is non-null.
            Toast.makeText(activity, "Server busy", Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, so a status such as 403 shows only "Server busy" and logs "Unknown
        // error".
        Log.i("Error", errorMsg);
        error.printStackTrace();
    }
}
