/*
 * Swallows every SpinWheell request error without touching the UI; the constructor argument is
 * discarded.
 */
package app.listeners;

import http.Response;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.SpinWheell;

public class NoOpSpinWheelFallbackErrorListener implements Response.ErrorListener {

    public NoOpSpinWheelFallbackErrorListener(SpinWheell spinWheel) {
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // No operation
    }
}
