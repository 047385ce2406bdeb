/*
 * An error listener for the Profile screen that does nothing. It keeps no reference, and a failure
 * gets no toast, no log and no state change.
 */
package app.listeners;

import fenmevik.cedp.skill_konnect.activities.Profile;

import http.Response;
import http.RequestError;

public class ProfileErrorListener implements Response.ErrorListener {
    public ProfileErrorListener(Profile profile) {

    }
    @Override
    public void onErrorResponse(RequestError error) {
    }
}
