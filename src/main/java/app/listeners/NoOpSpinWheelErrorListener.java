/*
 * Swallows every SpinWheel request error; the wheel passed to the constructor is not kept.
 */
package app.listeners;

import http.Response;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.SpinWheel;

public class NoOpSpinWheelErrorListener implements Response.ErrorListener {

    public NoOpSpinWheelErrorListener(SpinWheel wheel) {
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // No operation
    }
}
