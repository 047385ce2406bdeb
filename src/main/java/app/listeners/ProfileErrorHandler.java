/*
 * Reports a failed request on the profile screen. With no server response, a timeout or a
 * connection failure each gets a toast. With a response, a known status code gets its own toast,
 * and "Server busy" is always shown after it. The logged errorMessage changes only for a timeout,
 * a connection failure and 404.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.Profile;

public class ProfileErrorHandler implements Response.ErrorListener {
    public final Profile profile;

    public ProfileErrorHandler(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        String errorMessage = "Unknown error";
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            // Class equality matches only these exact types; any other error without a response
            // shows no toast at all.
            if ((error.getClass().equals(TimeoutError.class))) {
                errorMessage = "Request timeout";
                Toast.makeText(profile, errorMessage, Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(ConnectionError.class)) {
                Toast.makeText(profile, "Please check internet connection", Toast.LENGTH_SHORT).show();
                // Here the user sees one text and the log gets another.
                errorMessage = "Failed to connect server";
            }
        } else {
            new String(response.data);
            // Codes other than 404, 401, 400 and 500 get only the "Server busy" toast that follows
            // the switch.
            switch (response.statusCode) {
                case 404:
                    Toast.makeText(profile, errorMessage = "Resource not found", Toast.LENGTH_SHORT).show();
                    break;

                case 401:
                    Toast.makeText(profile, "Please login again", Toast.LENGTH_SHORT).show();
                    break;

                case 400:
                    Toast.makeText(profile, "Check your inputs", Toast.LENGTH_SHORT).show();
                    break;


                case 500:
                    Toast.makeText(profile, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Runs after the switch for every response-bearing error, so a listed code gives two
            // toasts in a row.
            Toast.makeText(profile, "Server busy", Toast.LENGTH_SHORT).show();
        }

        Log.i("Error", errorMessage);
        error.printStackTrace();
    }
}
