package app.listeners;

import android.util.Log;
import android.widget.Toast;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.StuVerification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * logs a failed course list request, closes its loading dialog and reports the failure in a toast
 */
public class VerificationErrorLogger implements Response.ErrorListener {
    public final StuVerification verification;

    public VerificationErrorLogger(StuVerification verification) {
        this.verification = verification;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        StuVerification.dismissProgress();
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            if (error.getClass().equals(TimeoutError.class)) {
                Toast.makeText(verification, "Request timeout", Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(ConnectionError.class)) {
                Toast.makeText(verification, "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
            // every error without a response is logged
            Log.i("Error", "Unknown error");
            error.printStackTrace();
            return;
        }
        // the body is only logged; a body that isn't JSON with status and message still reaches
        // the toast below
        String result = new String(response.data);
        try {
            JSONObject errObj = new JSONObject(result);
            String status = errObj.getString("status");
            String message = errObj.getString("message");
            Log.e("Error Status", status);
            Log.e("Error Message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(verification, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
