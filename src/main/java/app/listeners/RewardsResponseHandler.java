package app.listeners;

import android.util.Log;

import http.Response;

import fenmevik.cedp.skill_konnect.activities.PointsHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sums rewards and course amounts into the total points text and the admission percentage
 */
public class RewardsResponseHandler implements Response.Listener {
    public final PointsHistory history;

    @Override
    public void onResponse(Object response) {
        JSONObject db_response = (JSONObject) response;
        JsonLogger.logJson("onResponse: ", db_response, "rewards ");
        JSONObject actors = null;
        try {
            String status = db_response.getString("status");
            int someone = 0,
                    someoneD = 0;
            double someoneP = 0.0;
            if (status.equals("200")) {
                JSONArray result = db_response.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    actors = result.getJSONObject(i);
                    // a reward of "null" is left out of the sum
                    if (!actors.getString("reward").equals("null")) {
                        // rewards add up, and the point count is added once, with the first reward
                        someone = (Integer.parseInt(actors.getString("reward")) + (someone == 0 ? history.pointCount : 0) + someone);

                        Log.e("gifts", "onResponse: " + someone);
                    }else{
                        Log.e("RePHH", "onResponse: "+1);
                    }
                    if (!actors.getString("course_amount").equals("null")) {
                        // a non-numeric course amount throws NumberFormatException, which this
                        // catch does not handle
                        someoneD += Integer.parseInt(actors.getString("course_amount"));

                        someoneP = (someoneD / 100.00f) * 10;
                    }
                }
                history.totalPointsView.setText("₹ "+ someone);
            }else{
                Log.e("RePHH", "onResponse: "+2);
                if(history.pointCount == 0) {
                    history.totalPointsView.setText("₹ 000");
                }else{
                    history.totalPointsView.setText("₹ "+history.pointCount);
                }
                history.admissionView.setText("0%");
            }
            // a 200 reply without rewards shows the point count alone
            if(someone == 0 && status.equals("200")){
                history.totalPointsView.setText("₹ "+history.pointCount);
            }
            // rewards as a percent of that 10%; someone 60 with someoneP 120.0 gives 50, and a
            // zero someoneP gives 0
            double percentageValue = someoneP == 0 ? 0.0 : (someone / someoneP) * 100.0;
            Log.e("RePHH", "onResponse: "+3);
            history.admissionView.setText(String.format("%.0f", percentageValue) + "%");
            Log.d("Percent ", "onResponse: res : " + someone + " com : " + String.format("%.0f", someoneP) + " per : " + percentageValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public RewardsResponseHandler(PointsHistory history) {
        this.history = history;
    }
}
