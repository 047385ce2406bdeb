package app.listeners;

import http.Response;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.PointsHistory;

/**
 * drops every error: nothing is shown or logged
 */
public class NoOpPointsErrorListener implements Response.ErrorListener {
    public NoOpPointsErrorListener(PointsHistory pointsHistory) {

    }

    @Override
    public void onErrorResponse(RequestError error) {
    }
}
