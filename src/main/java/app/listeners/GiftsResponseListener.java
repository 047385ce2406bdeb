/*
 * Turns the prize reply into a PrizeView launch when status is "200", then calls SpinWheell's
 * dismissProgress.
 */
package app.listeners;

import android.content.Intent;

import http.Response;

import fenmevik.cedp.skill_konnect.activities.PrizeView;
import fenmevik.cedp.skill_konnect.activities.SpinWheell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens PrizeView with the prize name, description and date taken from the server's "result"
 * array's first entry.
 */
public class GiftsResponseListener implements Response.Listener {

    public final SpinWheell spinWheel;

    public GiftsResponseListener(SpinWheell spinWheel) {
        this.spinWheel = spinWheel;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject resposne = (JSONObject) response;
        JsonLogger.logJson("onResponse: ", resposne, "gifts");
        try {
            // Any other status opens nothing; a missing key or an empty result array throws
            // JSONException, which is caught below, and also opens nothing.
            if (resposne.getString("status").equals("200")) {
                JSONObject result = resposne.getJSONArray("result").getJSONObject(0);
                Intent intent = new Intent(spinWheel, PrizeView.class);
                intent.putExtra("prize", result.getString("prizename"));
                intent.putExtra("pd", result.getString("prize_description"));
                intent.putExtra("pdate", result.getString("prizedate"));
                // Unlike GiftsHomeResponseListener, this does not finish SpinWheell.
                spinWheel.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Placed after the try, so dismissProgress runs on success, on other statuses and on parse
        // failures alike.
        SpinWheell.dismissProgress();
    }
}
