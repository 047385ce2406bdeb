package app.listeners;

import android.util.Log;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.StuVerification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * error listener for the student list request; logs the error and rethrows most as a
 * NullPointerException
 */
public class VerificationErrorHandler implements Response.ErrorListener {
    public final StuVerification verification;

    public VerificationErrorHandler(StuVerification verification1) {
        this.verification = verification1;
    }


    @Override
    public void onErrorResponse(RequestError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            // a timeout or a lost connection ends in a NullPointerException
            if (error.getClass().equals(TimeoutError.class)) {
                throw new NullPointerException();
            } else if (error.getClass().equals(ConnectionError.class)) {
                throw new NullPointerException();
            }
            // other errors without a response are only logged and return normally
            Log.i("Error", "Unknown error");
            error.printStackTrace();
            return;
        }
        // the body is only logged; a body that isn't JSON with status and message still reaches
        // the throw below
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
        // every error that carries a response ends in a NullPointerException
        throw new NullPointerException();
    }
}
