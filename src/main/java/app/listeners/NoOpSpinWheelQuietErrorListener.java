package app.listeners;

import http.Response;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.SpinWheell;

/**
 * Ignores every SpinWheell request error; the constructor argument is not kept.
 */
public class NoOpSpinWheelQuietErrorListener implements Response.ErrorListener {

    public NoOpSpinWheelQuietErrorListener(SpinWheell wheel) {
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // No operation
    }
}
