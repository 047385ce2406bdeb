/*
 * Handles a failed registration request. It first stops the register button's animation, then
 * turns the failure into toasts and a log line. With no network response it distinguishes exact
 * timeout and connection errors. With a response, it parses the server's JSON body for "status"
 * and "message", logs both, and picks a toast by HTTP status code. A generic "Something went
 * wrong" toast follows on that path even when parsing fails. errorMsg is only logged, and for 401,
 * 400 and 500 it carries the server message.
 */
package app.listeners;

import http.TimeoutError;
import http.ConnectionError;

import http.Response;
import http.RequestError;
import http.NetworkResponse;

import android.util.Log;
import android.widget.Toast;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.Register;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resets registerButton with stopAnimation(SHAKE, null) first, so every failure path goes through
 * that reset.
 */
public class RegisterErrorListener implements Response.ErrorListener {
    public final Register activity;

    public RegisterErrorListener(Register activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        String errorMsg = "Unknown error";
        // Placed before any branching, so the button also resets when the body cannot be parsed or
        // the error type is unrecognised.
        activity.registerButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
        NetworkResponse networkResponse = error.networkResponse;
        // The class checks match exactly, so subclasses of TimeoutError or ConnectionError get no toast and are
        // logged as "Unknown error".
        if (networkResponse == null) {
            if (error.getClass().equals(TimeoutError.class)) {
                errorMsg = "Request timeout";
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(ConnectionError.class)) {
                errorMsg = "Please check internet connection";
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        } else {
            String result = new String(networkResponse.data);
            try {
                // Parsing runs before the status-code checks, so a body that is not JSON, or that
                // lacks "status" or "message", skips every code-specific toast and leaves errorMsg
                // as "Unknown error".
                JSONObject response = new JSONObject(result);
                String status = response.getString("status");
                String message = response.getString("message");
                Log.e("Error Status", status);
                Log.e("Error Message", message);
                if (networkResponse.statusCode == 404) {
                    errorMsg = "Resource not found";
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                } else if (networkResponse.statusCode == 401) {
                    // Example: a 401 with message "Session ended" logs "Session ended Please login
                    // again"; the toast shows only the fixed sentence.
                    errorMsg = message + " Please login again";
                    Toast.makeText(activity, "Please login again", Toast.LENGTH_SHORT).show();
                } else if (networkResponse.statusCode == 400) {
                    errorMsg = message + " Check your inputs";
                    Toast.makeText(activity, "Check your inputs", Toast.LENGTH_SHORT).show();
                } else if (networkResponse.statusCode == 500) {
                    errorMsg = message + " Something is getting wrong";
                    Toast.makeText(activity, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs whenever error.networkResponse is non-null, so it follows any code-specific toast.
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        // Any status code other than 400, 401, 404 or 500 reaches this point with errorMsg still
        // "Unknown error".
        Log.i("Error", errorMsg);
        error.printStackTrace();
    }
}
