/*
 * Reports a failed MyPoints request with toasts and a logged summary. MyPointsResponseListener
 * pairs it with the get_rewardsb request. If no HTTP reply came back, the error's exact class
 * chooses between a timeout toast and a connection toast. Otherwise the status code chooses a
 * toast, and "Server busy" follows it. No dialog is touched, and the body is not read.
 */
package app.listeners;

import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.MyPoints;

import android.util.Log;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

public class MyPointsVolleyErrorListener implements Response.ErrorListener {
    /**
     * The screen used as the Context for the toasts.
     */
    public final MyPoints myPoints;

    public MyPointsVolleyErrorListener(MyPoints myPoints) {
        this.myPoints = myPoints;
    }
    @Override
    public void onErrorResponse(RequestError error) {
        String errorString;
        // A null networkResponse means the request failed before any HTTP reply, so the error's
        // class is all there is to go on.
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            // This is an exact class match, so subclasses of TimeoutError or ConnectionError get "Unknown error" with
            // no toast.
            if (error.getClass().equals(TimeoutError.class)) {
                errorString = "Request timeout";
                Toast.makeText(myPoints, "Request timeout", Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(ConnectionError.class)) {
                errorString = "Failed to connect server";
                Toast.makeText(myPoints, "Please check internet connection", Toast.LENGTH_SHORT).show();
            } else {
                errorString = "Unknown error";
            }

        } else {
            // Example: 500 logs "Unknown error" and shows "Something is getting wrong" and then
            // "Server busy". An unlisted code such as 403 shows only "Server busy".
            switch (response.statusCode) {
                case 404:
                    errorString = "Resource not found";
                    Toast.makeText(myPoints, "Resource not found", Toast.LENGTH_SHORT).show();
                    break;
                case 401:
                    errorString = "Unknown error";
                    Toast.makeText(myPoints, "Please login again", Toast.LENGTH_SHORT).show();
                    break;
                case 400:
                    errorString = "Unknown error";
                    Toast.makeText(myPoints, "Check your inputs", Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    errorString = "Unknown error";
                    Toast.makeText(myPoints, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    errorString = "Unknown error";
            }
            // This toast runs for every status code, so the four handled codes each show two
            // toasts.
            Toast.makeText(myPoints, "Server busy", Toast.LENGTH_SHORT).show();
        }
        // Each branch above sets errorString before it is logged; the stack trace then goes to
        // standard error.
        Log.i("Error", errorString);
        error.printStackTrace();
    }
}
