/*
 * Totals a user's rewards from a rewards reply and writes the total into MyPoints' totalPointsTxt.
 * On status "200" it adds up each non-null reward, with prizePoints added once. It also adds up
 * the course_amount values into a percent figure that is only logged. Any other status shows
 * prizePoints alone, or "₹ 000" when prizePoints is zero.
 */
package app.listeners;

import android.util.Log;

import fenmevik.cedp.skill_konnect.activities.MyPoints;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.Response;

public class MyPointsRewardsListener implements Response.Listener {
    public final MyPoints myPoints;

    public MyPointsRewardsListener(MyPoints myPoints) {
        this.myPoints = myPoints;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // percent is a tenth of the course_amount sum. For example, amounts 300 and 200 give
        // completed 500 and percent 50.0.
        double percent = 0;
        int result = 0, completed = 0;
        JsonLogger.logJson("onResponse: ", jsonObject, "rewards ");
        try {
            String status = jsonObject.getString("status");
            if (status.equals("200")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    // Rows whose reward is the text "null" add nothing and are only logged.
                    if (!object.getString("reward").equals("null")) {
                        // prizePoints is added once, with the first non-null reward. For example,
                        // prizePoints 50 with rewards 10 and 20 gives 50+10 = 60, then 60+20 = 80.
                        result = (result == 0 ? myPoints.prizePoints : 0) + result;
                        result = Integer.parseInt(object.getString("reward")) + result;
                    } else {
                        Log.e("Rewwwww", "onCreate: 2");
                    }
                    // course_amount is summed on its own, so a row can count toward percent even
                    // when its reward is "null".
                    if (!object.getString("course_amount").equals("null")) {
                        completed = completed + Integer.parseInt(object.getString("course_amount"));
                        // The float cast makes the division exact: 250 gives 25.0, where integer
                        // division would give 20.
                        percent = (float) completed / 100 * 10;
                    }
                }
                // The total is written once, after the loop, and replaced below when it comes to
                // zero.
                myPoints.totalPointsTxt.setText("₹ "+result);
            } else {
                if (myPoints.prizePoints == 0) {
                    myPoints.totalPointsTxt.setText("₹ 000");
                    result = 0;
                } else {
                    myPoints.totalPointsTxt.setText("₹ " + myPoints.prizePoints);
                    result = 0;
                }
            }
            // A 200 reply with a zero total falls back to showing prizePoints alone.
            if (result == 0 && status.equals("200"))
                myPoints.totalPointsTxt.setText("₹ "+myPoints.prizePoints);
            // per is the total as a percentage of percent and is only logged. When percent is 0,
            // double division gives Infinity or NaN instead of throwing.
            double per = ((double) result / percent) * 100;
            // %.0f rounds percent to a whole number for the log line.
            Log.d("Percent ", "onResponse: res : " + result + " com : " + String.format("%.0f",percent) + " per : " + per);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
