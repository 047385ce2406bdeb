package app.listeners;

import fenmevik.cedp.skill_konnect.activities.MyPoints;

import http.Response;
import http.RequestError;

/**
 * The screen is not kept, errors are ignored, and nothing is shown.
 */
public class MyPointsErrorListener implements Response.ErrorListener {
    public MyPointsErrorListener(MyPoints myPoints) {

    }
    @Override
    public void onErrorResponse(RequestError error) {
    }
}
