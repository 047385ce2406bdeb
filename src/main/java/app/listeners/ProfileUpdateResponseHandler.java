/*
 * Handles the profile update reply: on status "200" it shows a success toast and calls
 * fetchUserData so the profile reloads. Any other status does nothing visible, and a missing
 * status key is caught and only printed.
 */
package app.listeners;

import android.widget.Toast;

import http.Response;

import fenmevik.cedp.skill_konnect.activities.Profile;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpdateResponseHandler implements Response.Listener {
    public final Profile profile;

    public ProfileUpdateResponseHandler(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject db_response = (JSONObject) response;
        JsonLogger.logJson("onResponse: ", db_response, "profile update ");
        try {
            String status = db_response.getString("status");
            // getString turns a numeric 200 into text, so both the number and the string match.
            if (status.equals("200")) {
                Toast.makeText(profile, "Profile succesfully updated", Toast.LENGTH_SHORT).show();
                profile.fetchUserData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
