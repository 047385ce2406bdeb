package app.listeners;

import android.widget.Toast;

import http.Response;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.SpinWheel;

/**
 * Closes the loading dialog when the prize request fails, and says so in a toast.
 */
public class SpinWheelNoOpErrorListener implements Response.ErrorListener {
    public final SpinWheel activity;

    public SpinWheelNoOpErrorListener(SpinWheel activity) { this.activity = activity; }

    @Override
    public void onErrorResponse(RequestError error) {
        SpinWheel.dismissProgress();
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
