/*
 * Ignores dashboard request failures: nothing is shown, logged or changed, and the HomeDashboard
 * passed in is not kept.
 */
package app.listeners;

import http.Response;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.HomeDashboard;

public class NoOpDashboardErrorListener implements Response.ErrorListener {
    public NoOpDashboardErrorListener(HomeDashboard homeDashboard) {

    }

    @Override
    public void onErrorResponse(RequestError error) {
    }
}
