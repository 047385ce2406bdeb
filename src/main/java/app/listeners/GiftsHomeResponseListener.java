/*
 * Sends the user from SpinWheell to HomeDashboard once the gift request answers, whatever the
 * reply holds; the reply is only logged.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import http.Response;

import fenmevik.cedp.skill_konnect.activities.HomeDashboard;
import fenmevik.cedp.skill_konnect.activities.SpinWheell;

import org.json.JSONObject;

public class GiftsHomeResponseListener implements Response.Listener {

    public final SpinWheell spinWheel;
    public final String prizeName;

    public GiftsHomeResponseListener(SpinWheell spinWheel, String prizeName) {
        this.spinWheel = spinWheel;
        this.prizeName = prizeName;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject resposne = (JSONObject) response;
        Log.e("gifts", "onResponse: " + resposne);
        Intent intent = new Intent(spinWheel, HomeDashboard.class);
        // The prize comes from the constructor, not the reply; the two fixed texts fill the same
        // pd and pdate keys that GiftsResponseListener fills from the server.
        intent.putExtra("prize", prizeName);
        intent.putExtra("pd", "You just need to refer 5 or more admissions to claim your reward");
        intent.putExtra("pdate", "Offer valid for limited time period only");
        spinWheel.startActivity(intent);
        spinWheel.finish();
    }
}
