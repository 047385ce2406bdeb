/*
 * Handles the dashboard's gift reply, then starts the data fetch for the user's type. A status of
 * 400 opens SpinWheell. Any other status reads the first entry of result, and a four-character
 * prizename sets defaultAmount. The fetch runs after either branch, even after a JSON or number
 * error, so defaultAmount is already updated when the fetch starts.
 */
package app.listeners;

import android.content.Intent;

import http.Response;

import fenmevik.cedp.skill_konnect.activities.HomeDashboard;
import fenmevik.cedp.skill_konnect.activities.SpinWheell;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardGiftHandler implements Response.Listener {
    public final HomeDashboard dashboard;

    @Override
    public void onResponse(Object response) {
        JSONObject db_response = (JSONObject) response;
        JsonLogger.logJson("onResponse: ", db_response, "gifts");
        try {
            String status = db_response.getString("status");
            // getString turns a numeric status into text, so both 400 and "400" match.
            if (status.equals("400")) {

                dashboard.startActivity(new Intent(dashboard, SpinWheell.class));
            } else {
                dashboard.prizes = db_response.getJSONArray("result");
                JSONObject prize = new JSONObject();
                // An empty result array makes getJSONObject(0) throw JSONException, which is
                // caught and leaves defaultAmount unchanged.
                prize = dashboard.prizes.getJSONObject(0);
                if (prize.getString("prizename").length() > 0) {

                    // a four-character prize name becomes the default amount; a non-numeric one
                    // is caught below and leaves defaultAmount unchanged
                    if (prize.getString("prizename").length() == 4) {
                        dashboard.defaultAmount = Integer.parseInt(prize.getString("prizename"));
                    }
                }
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        if (dashboard.loginData.userType.equals("student")) {
            dashboard.fetchStudentData();
        }
        else {
            dashboard.fetchRewards();

        }

    }

    public DashboardGiftHandler(HomeDashboard dashboard) {
        this.dashboard = dashboard;
    }
}
