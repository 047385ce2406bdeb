/*
 * Reports a failed request on the points history screen with toasts and a log line. The handling
 * depends on whether a server response came back. Without one, only timeouts and connection
 * failures get a toast. With one, four status codes get their own toast, and "Server busy" follows
 * every time.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.PointsHistory;

public class PointsErrorHandler implements Response.ErrorListener {
    public final PointsHistory history;

    public PointsErrorHandler(PointsHistory history) {
        this.history = history;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        String errorMessage = "Unknown error";
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            // Class equality matches only the exact type, so any other error without a response
            // shows nothing and logs "Unknown error".
            if ((error.getClass().equals(TimeoutError.class))) {
                errorMessage = "Request timeout";
                Toast.makeText(history, errorMessage, Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(ConnectionError.class)) {
                Toast.makeText(history, "Please check internet connection", Toast.LENGTH_SHORT).show();
                // The toast and the logged text differ for a connection failure.
                errorMessage = "Failed to connect server";
            }
        } else {
            // Only 404 changes errorMessage; 401, 400 and 500 toast without touching the log text.
            switch (response.statusCode) {
                case 404:
                    Toast.makeText(history, errorMessage = "Resource not found", Toast.LENGTH_SHORT).show();
                    break;

                case 401:
                    Toast.makeText(history, "Please login again", Toast.LENGTH_SHORT).show();
                    break;

                case 400:
                    Toast.makeText(history, "Check your inputs", Toast.LENGTH_SHORT).show();
                    break;


                case 500:
                    Toast.makeText(history, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Shown for every response-bearing error, so a listed code produces two toasts, and
            // any other code produces only this one.
            Toast.makeText(history, "Server busy", Toast.LENGTH_SHORT).show();
        }

        Log.i("Error", errorMessage);
        error.printStackTrace();
    }
}
