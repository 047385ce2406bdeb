/*
 * Handles the MyPoints prize reply, then starts a rewards request for the user. Status "400" opens
 * the SpinWheel screen. Otherwise the result array is stored on MyPoints, and the first prize's
 * name may set prizePoints. After that, even when parsing failed, user_id is posted to one of two
 * endpoints. Students go to get_studentdata, handled by RewardsResponse. Other user types go to
 * get_rewardsb, handled by MyPointsRewardsListener. Finally the loading dialog is dismissed.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import fenmevik.cedp.skill_konnect.activities.MyPoints;
import fenmevik.cedp.skill_konnect.activities.SpinWheel;

import org.json.JSONException;
import org.json.JSONObject;

import http.Request;
import http.Response;
import app.network.JsonObjectRequest;
import utils.RequestHelper;

public class MyPointsResponseListener implements Response.Listener {
    public final MyPoints myPoints;

    public MyPointsResponseListener(MyPoints myPoints) {
        this.myPoints = myPoints;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        JsonLogger.logJson("onResponse: ", json, "gifts");
        try {
            String status = json.getString("status");
            if (status.equals("400")){
                // SpinWheel is opened, but this screen stays open and the rewards request below is
                // still sent.
                myPoints.startActivity(new Intent(myPoints, SpinWheel.class));
            }
            else {
                // The whole array is stored on MyPoints, though only element 0 is read here. An
                // empty array throws JSONException, and prizePoints keeps its earlier value.
                myPoints.prizes = json.getJSONArray("result");
                JSONObject prize = myPoints.prizes.getJSONObject(0);
                // Only a prizename of exactly four characters becomes prizePoints, e.g. "0250"
                // gives 250. Any other length, or four non-digits, leaves prizePoints unchanged.
                if (prize.getString("prizename").length() > 0 && prize.getString("prizename").length()==4) {
                    myPoints.prizePoints = Integer.parseInt(prize.getString("prizename"));
                    Log.e("GIFFFFTTTT", "onResponse: " + prize.getString("prizename"));
                }
            }
        }
        catch (JSONException | NumberFormatException e)
        {
            e.printStackTrace();
        }
        // prizePoints is set above before this request is queued, because MyPointsRewardsListener
        // adds it into the reward total when the reply arrives.
        if (myPoints.loginData.userType.equals("student")) {
            JSONObject params = new JSONObject();
            try {
                params.put("user_id", myPoints.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/get_studentdata", params,
                    new RewardsResponse(myPoints), new MyPointsNetworkErrorListener(myPoints));
            // The request is queued with the application context rather than the activity itself.
            RequestHelper.getQueue(myPoints.getApplicationContext()).add(request);
        }
        else
        {
            JSONObject params = new JSONObject();
            try {
                params.put("user_id", myPoints.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/get_rewardsb", params,
                    new MyPointsRewardsListener(myPoints), new MyPointsVolleyErrorListener(myPoints));
            RequestHelper.getQueue(myPoints.getApplicationContext()).add(request);
        }
        // The dialog closes once the follow-up request is queued, not when that request finishes.
        MyPoints.dismissProgress();
    }
}
