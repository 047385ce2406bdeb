package app.listeners;

import http.Response;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.MyPoints;

/**
 * Ignores every MyPoints request error; the constructor argument is not kept.
 */
public class NoOpMyPointsErrorListener implements Response.ErrorListener {

    public NoOpMyPointsErrorListener(MyPoints myPoints) {
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // No operation
    }
}
