/*
 * Handles the rewards reply for Profile. A "400" status opens SpinWheel; otherwise the result
 * array is stored on profile.rewardList, and its first prize may set profile.rewardTotal. After
 * that, even after a parse error, it goes on to call fetchStudentData for student users or
 * fetchRewards for everyone else.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import fenmevik.cedp.skill_konnect.activities.Profile;
import fenmevik.cedp.skill_konnect.activities.SpinWheel;
import http.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponseListener implements Response.Listener {
    public final Profile profile;

    @Override
    public void onResponse(Object response) {
        JSONObject rewardres = (JSONObject) response;
        JsonLogger.logJson("onResponse: ",rewardres,"gifts");
        try {
            if (rewardres.getString("status").equals("400")) {
                profile.startActivity(new Intent(profile, SpinWheel.class));
            } else {
                profile.rewardList= rewardres.getJSONArray("result");
                // An empty result array throws JSONException here, which leaves rewardTotal
                // unchanged although rewardList has already been replaced.
                JSONObject rewardobject = profile.rewardList.getJSONObject(0);
                if (rewardobject.getString("prizename").length() > 0) {
                    // Only a prizename of exactly 4 characters is parsed into rewardTotal. A
                    // 4-character non-numeric value is caught below and leaves rewardTotal as it
                    // was.
                    if (rewardobject.getString("prizename").length() == 4) {
                        // For example, prizename "1500" sets rewardTotal to 1500, while "500" is
                        // skipped by the length check.
                        profile.rewardTotal=Integer.parseInt(rewardobject.getString("prizename"));
                        Log.e("GIFFFFTTTT", "onResponse: "+rewardobject.getString("prizename") );
                    }

                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();

        }
        // This also runs when SpinWheel was just started. userType must be exactly lower-case
        // "student" to take the first branch.
        if (profile.loginData.userType.equals("student")) {
            profile.fetchStudentData();
        } else {
            profile.fetchRewards();
        }
    }

    public ProfileResponseListener(Profile profile) {
        this.profile = profile;
    }
}
