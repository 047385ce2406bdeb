/*
 * Handles the gift reply on the points history screen, then requests its rewards. A status of 400
 * opens SpinWheel; otherwise a four-character prizename in the first result entry becomes
 * pointCount. The rewards request is queued after either branch. That way RewardsResponseHandler,
 * which adds pointCount into its total, sees the value set here. Closing the progress dialog comes
 * last.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import http.Request;
import http.Response;
import app.network.JsonObjectRequest;
import utils.RequestHelper;

import fenmevik.cedp.skill_konnect.activities.PointsHistory;
import fenmevik.cedp.skill_konnect.activities.SpinWheel;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsGiftResponseHandler implements Response.Listener {
    public final PointsHistory history;

    @Override
    public void onResponse(Object response) {
        JSONObject db_response = (JSONObject) response;
        JsonLogger.logJson("onResponse: ", db_response, "gifts");
        try {
            String status = db_response.getString("status");
            if (status.equals("400")) {

                history.startActivity(new Intent(history, SpinWheel.class));
            }
            else {
                // An empty result array makes getJSONObject(0) throw; the throw is caught and the
                // earlier pointCount is kept.
                history.prizes = db_response.getJSONArray("result");
                JSONObject prize= history.prizes.getJSONObject(0);
                if(prize.getString("prizename").length()>0){

                    // only a four-character prize name is parsed as the point count; a non-numeric
                    // one is caught below and leaves pointCount as it was
                    if (prize.getString("prizename").length() == 4){
                        history.pointCount=Integer.parseInt(prize.getString("prizename"));
                        Log.e("GIFFFFTTTT", "onResponse: "+prize.getString("prizename"));
                    }
                }
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        // The body sent is just user_id, and it is built and queued even when the gift step above
        // failed.
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", history.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replies go to RewardsResponseHandler and failures to PointsErrorHandler, both bound to
        // the same history screen.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/get_rewardsb", json, new RewardsResponseHandler(history), new PointsErrorHandler(history));
        RequestHelper.getQueue(history.getApplicationContext()).add(jsonRequest);
        try {
            // The null check and the reset keep a second call from dismissing the same dialog
            // again; any exception from dismissing is only printed.
            if (history.progressDialog != null && history.progressDialog.isShowing()) {
                history.progressDialog.dismiss();
                history.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PointsGiftResponseHandler(PointsHistory history) {
        this.history = history;
    }
}
