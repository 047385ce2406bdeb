/*
 * Handles the MyPoints profile reply by its body "status" string. On "200" it builds a UserData
 * from the nested "result" object and fills the name, email and number views. It then stores the
 * profile in default shared preferences and calls setupNavigation. On "400" it only toasts the
 * server message.
 */
package app.listeners;

import http.Response;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import app.leads.UserData;
import fenmevik.cedp.skill_konnect.R;
import fenmevik.cedp.skill_konnect.activities.MyPoints;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileResponse implements Response.Listener {
    public final MyPoints activity;

    public UserProfileResponse(MyPoints activity) { this.activity = activity; }

    @Override
    public void onResponse(Object response) {
        String status;
        JSONObject res = (JSONObject) response;
        try {
            status = res.getString("status");
            String msg = res.getString("message");
            Log.d("User Res ", "onResponse: " + res);
            // Any status other than "200" and "400" is ignored.
            switch (status) {
                case "200":
                    // res now points to the nested "result" object, so the getString calls that
                    // follow read profile fields, not the reply envelope.
                    res = res.getJSONObject("result");
                    activity.profileBackup = new UserData();
                    activity.profileBackup.name = res.getString("name");
                    activity.profileBackup.mobile = res.getString("mobile_number");
                    // An email that is JSON null or the text "null" falls back to "username", for
                    // both the stored profile and the view.
                    if(res.getString("email").equals("null")){
                        activity.profileBackup.email = res.getString("username");
                        activity.emailTxt.setText(res.getString("username"));
                    } else{
                        activity.profileBackup.email = res.getString("email");
                        activity.emailTxt.setText(res.getString("email"));
                    }
                    activity.profileBackup.status = "1";
                    activity.nameTxt.setText(res.getString("name"));
                    activity.numberTxt.setText(res.getString("mobile_number"));
                    SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    // The profile is serialised with Gson, passed through MyPoints.encrypt with a
                    // key from string resources, and stored under "ProfileData". If encrypt
                    // throws, nothing is put, and apply has no change to save.
                    String profileString = new com.google.gson.Gson().toJson(activity.profileBackup);
                    try {
                        pref.putString("ProfileData", MyPoints.encrypt(profileString, activity.getString(R.string.EnryptKey)));
                    } catch (Exception e) { e.printStackTrace(); }
                    pref.apply();
                    // Called last, after the views, profileBackup and the preference write are
                    // done.
                    activity.setupNavigation();
                    break;
                case "400":
                    Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
