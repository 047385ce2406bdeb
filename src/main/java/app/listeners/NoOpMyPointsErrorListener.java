package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fenmevik.cedp.skill_konnect.activities.MyPoints;

/**
 * Ignores every MyPoints request error; the constructor argument is not kept.
 */
public class NoOpMyPointsErrorListener implements Response.ErrorListener {

    public NoOpMyPointsErrorListener(MyPoints myPoints) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No operation
    }
}
