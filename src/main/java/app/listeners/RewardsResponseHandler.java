/*
 * Turns the rewards reply into the two figures on the points history screen. On status 200 it sums
 * each entry's reward, adding pointCount once, and sums its course_amount. The reward sum goes to
 * totalPointsView; any other status shows pointCount alone there. admissionView then gets the
 * reward sum as a percentage of 10% of the course total. A missing key ends the handler through
 * the caught JSONException before any view is set.
 */
package app.listeners;

import android.util.Log;

import http.Response;

import fenmevik.cedp.skill_konnect.activities.PointsHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardsResponseHandler implements Response.Listener {
    public final PointsHistory history;

    @Override
    public void onResponse(Object response) {
        JSONObject db_response = (JSONObject) response;
        JsonLogger.logJson("onResponse: ", db_response, "rewards ");
        JSONObject entry = null;
        try {
            String status = db_response.getString("status");
            // The totals start at zero on each reply, so nothing carries over from an earlier
            // response.
            int rewardTotal = 0,
                    courseTotal = 0;
            double courseTenPercent = 0.0;
            if (status.equals("200")) {
                JSONArray result = db_response.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    entry = result.getJSONObject(i);
                    // a reward of "null" is left out of the sum
                    if (!entry.getString("reward").equals("null")) {
                        // rewards add up, and the point count is added once, with the first reward
                        rewardTotal = (Integer.parseInt(entry.getString("reward")) + (rewardTotal == 0 ? history.pointCount : 0) + rewardTotal);

                        Log.e("gifts", "onResponse: " + rewardTotal);
                    }else{
                        Log.e("RePHH", "onResponse: "+1);
                    }
                    if (!entry.getString("course_amount").equals("null")) {
                        courseTotal += Integer.parseInt(entry.getString("course_amount"));

                        // This is recomputed after each amount, so only the value for the full sum
                        // survives; amounts 700 and 500 give courseTotal 1200 and courseTenPercent
                        // 120.0.
                        courseTenPercent = (courseTotal / 100.00f) * 10;
                    }
                }
                history.totalPointsView.setText("₹ "+ rewardTotal);
            }else{
                Log.e("RePHH", "onResponse: "+2);
                // Without a 200 status the loop never ran, so pointCount is the only figure
                // available; zero shows as "₹ 000".
                if(history.pointCount == 0) {
                    history.totalPointsView.setText("₹ 000");
                }else{
                    history.totalPointsView.setText("₹ "+history.pointCount);
                }
                // The shared step below writes 0% again, since courseTenPercent stays 0.0 outside
                // the 200 branch.
                history.admissionView.setText("0%");
            }
            // a 200 reply without rewards shows the point count alone
            if(rewardTotal == 0 && status.equals("200")){
                history.totalPointsView.setText("₹ "+history.pointCount);
            }
            // rewards as a percent of that 10%; rewardTotal 60 with courseTenPercent 120.0 gives 50,
            // and a zero courseTenPercent gives 0
            double percentageValue = courseTenPercent == 0 ? 0.0 : (rewardTotal / courseTenPercent) * 100.0;
            Log.e("RePHH", "onResponse: "+3);
            // "%.0f" rounds to a whole number, so rewardTotal 70 over courseTenPercent 120.0 gives
            // 58.33 and shows "58%".
            history.admissionView.setText(String.format("%.0f", percentageValue) + "%");
            Log.d("Percent ", "onResponse: res : " + rewardTotal + " com : " + String.format("%.0f", courseTenPercent) + " per : " + percentageValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public RewardsResponseHandler(PointsHistory history) {
        this.history = history;
    }
}
