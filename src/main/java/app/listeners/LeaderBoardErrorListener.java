/*
 * Turns a failed leaderboard request into feedback on the LeaderBoard activity: it dismisses the
 * progress dialog, shows a toast and builds a message for the log. Without a network response, the
 * error's exact class picks between timeout, connection and unknown cases. With a response, the
 * body is parsed as JSON with status and message fields, and the HTTP status code picks the toast
 * text.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.LeaderBoard;
import http.NetworkResponse;
import http.ConnectionError;
import http.RequestError;
import http.Response;
import http.TimeoutError;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardErrorListener implements Response.ErrorListener {

    /**
     * Activity used as the Toast context, whose progressDialog each branch below dismisses.
     */
    public final LeaderBoard activity;

    @Override
    public void onErrorResponse(RequestError error) {
        String errMessage = "Unknown error";
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            // The class must match exactly, so a subclass of TimeoutError or ConnectionError is
            // not matched here and falls to the generic branch.
            if (error.getClass().equals(TimeoutError.class)) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Request timeout", Toast.LENGTH_SHORT).show();
                errMessage = "Request timeout";
            } else if (error.getClass().equals(ConnectionError.class)) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Please check internet connection", Toast.LENGTH_SHORT).show();
                errMessage = "Failed to connect server";
            }

            else {
                errMessage = "Unknown error";
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } else {
            String result = new String(response.data);
            try {
                JSONObject errorBody = new JSONObject(result);

                // A body without status or message throws JSONException here and skips the code
                // checks, so errMessage stays "Unknown error".
                String status = errorBody.getString("status");
                String message = errorBody.getString("message");

                Log.e("Error Status", status);
                Log.e("Error Message", message);
                int responseCode=response.statusCode;
                // Codes other than 404, 401, 400 and 500 set no specific toast. For example, a 401
                // with message "Token expired" gives errMessage "Token expired Please login
                // again".
                if (responseCode == 404) {
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, "Resource not found", Toast.LENGTH_SHORT).show();
                    errMessage = "Resource not found";
                } else if (responseCode == 401) {
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, "Please login again", Toast.LENGTH_SHORT).show();
                    errMessage = message + " Please login again";
                } else if (responseCode == 400) {
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, "Check your inputs", Toast.LENGTH_SHORT).show();
                    errMessage = message + " Check your inputs";
                } else if (responseCode == 500) {
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                    errMessage = message + " Something is getting wrong";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs for every response that has a body, whether a code matched, none matched
            // or parsing failed, so the generic toast comes after any specific one.
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        // Only errMessage reaches this info log, not the parsed status.
        Log.i("Error", errMessage);
        error.printStackTrace();
    }

    public LeaderBoardErrorListener(LeaderBoard leaderBoard) {
        activity = leaderBoard;
    }
}
