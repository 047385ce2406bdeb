/*
 * Opens PrizeView from SpinWheel once the prize request answers, whatever the reply says, and
 * finishes SpinWheel so it leaves the back stack.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import http.Response;

import fenmevik.cedp.skill_konnect.activities.PrizeView;
import fenmevik.cedp.skill_konnect.activities.SpinWheel;

import org.json.JSONObject;

public class PrizeResultListener implements Response.Listener {

    public final SpinWheel spinWheel;
    public final String prizeName;

    public PrizeResultListener(SpinWheel spinWheel, String prizeName) {
        this.spinWheel = spinWheel;
        this.prizeName = prizeName;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject resposne = (JSONObject) response;
        Log.e("gifts", "onResponse: " + resposne);
        Intent intent = new Intent(spinWheel, PrizeView.class);
        // The prize is the name given at construction; pd and pdate get fixed texts rather than
        // server values.
        intent.putExtra("prize", prizeName);
        intent.putExtra("pd", "You just need to refer 5 or more admissions to claim your reward");
        intent.putExtra("pdate", "Offer valid for limited time period only");
        spinWheel.startActivity(intent);
        spinWheel.finish();
    }
}
