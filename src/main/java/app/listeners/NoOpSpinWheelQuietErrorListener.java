package app.listeners;

import android.widget.Toast;

import http.Response;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.SpinWheell;

/**
 * Closes the loading dialog when the SpinWheell prize request fails, and says so in a toast.
 */
public class NoOpSpinWheelQuietErrorListener implements Response.ErrorListener {
    public final SpinWheell wheel;

    public NoOpSpinWheelQuietErrorListener(SpinWheell wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        SpinWheell.dismissProgress();
        Toast.makeText(wheel, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
