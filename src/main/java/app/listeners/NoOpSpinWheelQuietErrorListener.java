package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fenmevik.cedp.skill_konnect.activities.SpinWheell;

/**
 * Ignores every SpinWheell request error; the constructor argument is not kept.
 */
public class NoOpSpinWheelQuietErrorListener implements Response.ErrorListener {

    public NoOpSpinWheelQuietErrorListener(SpinWheell wheel) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No operation
    }
}
