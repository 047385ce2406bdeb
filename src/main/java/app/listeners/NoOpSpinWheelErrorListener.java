package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fenmevik.cedp.skill_konnect.activities.SpinWheel;

/**
 * Ignores every SpinWheel request error; the constructor argument is not kept.
 */
public class NoOpSpinWheelErrorListener implements Response.ErrorListener {

    public NoOpSpinWheelErrorListener(SpinWheel wheel) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No operation
    }
}
