/*
 * Reports a failed request on the ContinueCourse screen with toasts and a logged summary. If there
 * is no HTTP response, the error's exact class chooses between a timeout toast and a connection
 * toast. Otherwise the status code chooses a toast, and "Server busy" follows it. Nothing is
 * dismissed, and the body is not parsed.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.ContinueCourse;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

public class ContinueCourseVolleyErrorListener implements Response.ErrorListener  {
    /**
     * The screen used as the Context for the toasts.
     */
    public final ContinueCourse course;

    public ContinueCourseVolleyErrorListener(ContinueCourse course) {
        this.course = course;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        String errorString;
        // A null networkResponse means no HTTP reply arrived, so the status-code switch cannot
        // apply.
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            // This is an exact class match, so subclasses of TimeoutError or ConnectionError get "Unknown error" with
            // no toast.
            if (error.getClass().equals(TimeoutError.class)) {
                errorString = "Request timeout";
                Toast.makeText(course, "Request timeout", Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(ConnectionError.class)) {
                errorString = "Failed to connect server";
                Toast.makeText(course, "Please check internet connection", Toast.LENGTH_SHORT).show();
            } else {
                errorString = "Unknown error";
            }

        } else {
            String result = new String(response.data);
            // Example: 404 logs "Resource not found" and shows that toast and then "Server busy".
            // Codes 401, 400 and 500 log "Unknown error" but each shows its own toast first. Any
            // other code shows only "Server busy".
            switch (response.statusCode) {
                case 404:
                    errorString = "Resource not found";
                    Toast.makeText(course, "Resource not found", Toast.LENGTH_SHORT).show();
                    break;
                case 401:
                    errorString = "Unknown error";
                    Toast.makeText(course, "Please login again", Toast.LENGTH_SHORT).show();
                    break;
                case 400:
                    errorString = "Unknown error";
                    Toast.makeText(course, "Check your inputs", Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    errorString = "Unknown error";
                    Toast.makeText(course, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    errorString = "Unknown error";
            }
            // This toast follows every status code, so the four handled codes produce two toasts
            // each.
            Toast.makeText(course, "Server busy", Toast.LENGTH_SHORT).show();
        }
        // The summary is logged at info level under the tag Error, and the stack trace goes to
        // standard error.
        Log.i("Error", errorString);
        error.printStackTrace();
    }
}
