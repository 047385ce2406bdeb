/*
 * Handles the prize lookup reply for MyPoints. A body status of "400" sends the user to SpinWheel.
 * Any other status stores the "result" array on the activity and opens PrizeView with the first
 * prize's name, description and date. The progress dialog is dismissed on every path, including
 * JSON failures, because that call sits after the try block.
 */
package app.listeners;

import http.Response;

import android.content.Intent;

import fenmevik.cedp.skill_konnect.activities.MyPoints;
import fenmevik.cedp.skill_konnect.activities.PrizeView;
import fenmevik.cedp.skill_konnect.activities.SpinWheel;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPointsPrizeResponse implements Response.Listener {
    public final MyPoints activity;

    public MyPointsPrizeResponse(MyPoints activity) { this.activity = activity; }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        JsonLogger.logJson("onResponse: ", json, "gifts");
        try {
            String status = json.getString("status");
            if (status.equals("400")) {
                activity.startActivity(new Intent(activity, SpinWheel.class));
            } else {
                // Every status other than "400" takes this branch, unexpected ones too; an empty
                // or missing "result" throws JSONException, and then no screen opens.
                activity.prizes = json.getJSONArray("result");
                JSONObject prize = activity.prizes.getJSONObject(0);
                Intent prizeview = new Intent(activity, PrizeView.class);
                prizeview.putExtra("prize", prize.getString("prizename"));
                prizeview.putExtra("pd", prize.getString("prize_description"));
                prizeview.putExtra("pdate", prize.getString("prizedate"));
                activity.startActivity(prizeview);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyPoints.dismissProgress();
    }
}
