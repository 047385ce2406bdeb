/*
 * Handles the spin-wheel prize reply. A body status of "200" opens PrizeView with the name,
 * description and date of the first prize in "result". Every other status opens nothing. The
 * progress dialog is dismissed afterwards in all cases.
 */
package app.listeners;

import http.Response;

import android.content.Intent;

import fenmevik.cedp.skill_konnect.activities.PrizeView;
import fenmevik.cedp.skill_konnect.activities.SpinWheel;

import org.json.JSONException;
import org.json.JSONObject;

public class SpinWheelResponse implements Response.Listener {
    public final SpinWheel activity;

    public SpinWheelResponse(SpinWheel activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject prizes = (JSONObject) response;
        JsonLogger.logJson("onResponse: ", prizes, "gifts");
        try {
            String status = prizes.getString("status");
            if (status.equals("200")) {
                // A first "result" entry without the three prize keys throws, so PrizeView does
                // not open.
                JSONObject res = prizes.getJSONArray("result").getJSONObject(0);
                Intent prizeview = new Intent(activity, PrizeView.class);
                prizeview.putExtra("prize", res.getString("prizename"));
                prizeview.putExtra("pd", res.getString("prize_description"));
                prizeview.putExtra("pdate", res.getString("prizedate"));
                activity.startActivity(prizeview);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so it also runs after a JSONException.
        SpinWheel.dismissProgress();
    }
}
