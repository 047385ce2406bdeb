/*
 * Sorts a failed request into a server reply, a timeout, a lost connection or any other error, and
 * logs the reply's "status" and "message" when its body parses as JSON.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.Enquiry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error listener of the course list: dismisses the loading dialog, then the same reset as the
 * main enquiry error path: progress views hidden and submitButton shown again after any error.
 */
public class EnquiryErrorFallbackListener implements Response.ErrorListener {
    public final Enquiry enquiry;

    public EnquiryErrorFallbackListener(Enquiry enquiry) {
        this.enquiry = enquiry;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // The course list failed, so its loading dialog is dismissed as a reply would dismiss it.
        Enquiry.dismissProgress();
        // A null networkResponse sends the error on to the class checks below.
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // Decoded with the platform default charset, as the String(byte[]) constructor does.
            String json = new String(response.data);
            try {
                JSONObject obj = new JSONObject(json);
                // A body that is not JSON or lacks either key throws here, which skips the logs
                // and the switch.
                String status = obj.getString("status");
                String message = obj.getString("message");
                Log.e("Error Status", status);
                Log.e("Error Message", message);

                // Each listed code does the same reset, and unlisted codes skip the switch; the
                // reset after the try covers both cases.
                switch (response.statusCode) {
                    case 404:
                        enquiry.progressL.setVisibility(View.GONE);
                        enquiry.progressD.setVisibility(View.GONE);
                        enquiry.submitButton.setVisibility(View.VISIBLE);
                        break;
                    case 401:
                        enquiry.progressL.setVisibility(View.GONE);
                        enquiry.progressD.setVisibility(View.GONE);
                        enquiry.submitButton.setVisibility(View.VISIBLE);
                        break;

                    case 400:
                        enquiry.progressL.setVisibility(View.GONE);
                        enquiry.progressD.setVisibility(View.GONE);
                        enquiry.submitButton.setVisibility(View.VISIBLE);
                        break;

                    case 500:
                        enquiry.progressL.setVisibility(View.GONE);
                        enquiry.progressD.setVisibility(View.GONE);
                        enquiry.submitButton.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs for every reply that gets this far, after the switch or after a parse failure,
            // so the form is shown again either way.
            enquiry.progressL.setVisibility(View.GONE);
            enquiry.progressD.setVisibility(View.GONE);
            enquiry.submitButton.setVisibility(View.VISIBLE);

        } else if (error.getClass().equals(TimeoutError.class)) {
            enquiry.progressL.setVisibility(View.GONE);
            enquiry.progressD.setVisibility(View.GONE);
            enquiry.submitButton.setVisibility(View.VISIBLE);
        } else if (error.getClass().equals(ConnectionError.class)) {
            enquiry.progressL.setVisibility(View.GONE);
            enquiry.progressD.setVisibility(View.GONE);
            enquiry.submitButton.setVisibility(View.VISIBLE);
        } else {

            // Errors without a reply, other than timeout or no connection, get the same reset.
            Log.i("Error", "Unknown error");
            error.printStackTrace();
            enquiry.progressL.setVisibility(View.GONE);
            enquiry.progressD.setVisibility(View.GONE);
            enquiry.submitButton.setVisibility(View.VISIBLE);
        }
    }
}
