package app.listeners;

import http.Response;

import fenmevik.cedp.skill_konnect.activities.MyPoints;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On "200", sets MyPoints.studentId from the "result" array and shows it in the drawer.
 */
public class RewardsResponse implements Response.Listener {
    public final MyPoints activity;

    public RewardsResponse(MyPoints activity) { this.activity = activity; }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        JsonLogger.logJson("onResponse: ", json, "rewards ");
        try {
            String status = json.getString("status");
            if (status.equals("200")) {
                JSONArray results = json.getJSONArray("result");
                // Each pass overwrites studentId, so the last entry wins; an empty array leaves it
                // unchanged.
                for (int i = 0; i < results.length(); i++) {
                    json = results.getJSONObject(i);
                    activity.studentId = json.getString("student_unique_id");
                }
                // The drawer may have been set up before this reply came.
                if (activity.uniqueIdTxt != null)
                    activity.uniqueIdTxt.setText("ID: " + activity.studentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
