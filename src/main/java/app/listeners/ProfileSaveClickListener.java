/*
 * Saves edits made on Profile. A click builds a JSON body with the user id and the trimmed name
 * and address fields, then queues a PUT request on the shared request queue. The reply comes back
 * later to ProfileUpdateResponseHandler, or to ProfileErrorHandler on failure.
 */
package app.listeners;

import android.view.View;

import http.Request;

import app.network.JsonObjectRequest;
import utils.RequestHelper;
import fenmevik.cedp.skill_konnect.activities.Profile;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileSaveClickListener implements View.OnClickListener {
    public final Profile profile;

    @Override
    public void onClick(View v) {

        int i=Profile.ZERO;
        Objects.requireNonNull(profile);
        JSONObject updatejdata=new JSONObject();
        try {
            updatejdata.put("id",profile.userId);
            updatejdata.put("name",profile.nameEdit.getText().toString().trim());
            // The address field's text is sent under the location key.
            updatejdata.put("location",profile.addressEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent even if a put above failed, in which case the body lacks the keys
        // after the failing one.
        JsonObjectRequest profileUpdateRequest=new JsonObjectRequest(Request.Method.PUT, "https://backend.example/api/profile",updatejdata,
                new ProfileUpdateResponseHandler(profile),new ProfileErrorHandler(profile));
        RequestHelper.getQueue(profile.getApplicationContext()).add(profileUpdateRequest);

    }

    public ProfileSaveClickListener(Profile profile) {
        this.profile = profile;
    }
}
