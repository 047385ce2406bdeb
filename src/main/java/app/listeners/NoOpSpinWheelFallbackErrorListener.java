package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fenmevik.cedp.skill_konnect.activities.SpinWheell;

/**
 * Ignores every SpinWheell request error; the constructor argument is not kept.
 */
public class NoOpSpinWheelFallbackErrorListener implements Response.ErrorListener {

    public NoOpSpinWheelFallbackErrorListener(SpinWheell spinWheel) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No operation
    }
}
