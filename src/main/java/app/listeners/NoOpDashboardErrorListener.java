package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fenmevik.cedp.skill_konnect.activities.HomeDashboard;

/**
 * drops every error: nothing is shown or logged
 */
public class NoOpDashboardErrorListener implements Response.ErrorListener {
    public NoOpDashboardErrorListener(HomeDashboard homeDashboard) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
