package app.listeners;

import http.Response;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.MyPoints;

/**
 * Closes the MyPoints progress dialog after a request error and shows nothing else; the
 * constructor argument is not kept.
 */
public class NoOpMyPointsErrorListener implements Response.ErrorListener {

    public NoOpMyPointsErrorListener(MyPoints myPoints) {
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // The dialog can't be cancelled, so it is closed here.
        MyPoints.dismissProgress();
    }
}
