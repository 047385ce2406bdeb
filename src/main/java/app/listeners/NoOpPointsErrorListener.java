package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fenmevik.cedp.skill_konnect.activities.PointsHistory;

/**
 * drops every error: nothing is shown or logged
 */
public class NoOpPointsErrorListener implements Response.ErrorListener {
    public NoOpPointsErrorListener(PointsHistory pointsHistory) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
