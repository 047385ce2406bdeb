package app.listeners;

import http.Response;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.SpinWheel;

/**
 * Discards every error; the activity passed in is not kept.
 */
public class SpinWheelNoOpErrorListener implements Response.ErrorListener {
    public SpinWheelNoOpErrorListener(SpinWheel activity) { /* No operation */ }

    @Override
    public void onErrorResponse(RequestError error) {
        /* No operation */
    }
}
