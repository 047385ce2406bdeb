/*
 * Shows an OnlineCourse user's balance from the rewards reply. On status "200" it subtracts the
 * first result's transferred_amount from receive_amount and writes the difference to totalpoints.
 * Any other status toasts an error and finishes the activity.
 */
package app.listeners;

import android.widget.Toast;

import http.Response;

import fenmevik.cedp.skill_konnect.activities.OnlineCourse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardsResponseListener implements Response.Listener {

    public final OnlineCourse course;

    public RewardsResponseListener(OnlineCourse course) {
        this.course = course;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject resposne = (JSONObject) response;
        JsonLogger.logJson("onResponse: ", resposne, "rewards ");
        try {
            // A missing status or result key throws JSONException, which is caught below, leaving
            // both totalpoints and the activity as they are.
            if (resposne.getString("status").equals("200")) {
                JSONArray array = resposne.getJSONArray("result");
                // An empty "result" array throws JSONException, which is caught below, and
                // totalpoints keeps its text.
                JSONObject object = array.getJSONObject(0);

                // The literal text "null" or an empty string in either field leaves totalpoints
                // unchanged.
                if (!object.getString("receive_amount").equals("null")) {
                    if (!object.getString("receive_amount").equals("")) {
                        if (!object.getString("transferred_amount").equals("")
                                && !object.getString("transferred_amount").equals("null")) {
                            // Both fields must hold integer text; for example, receive_amount
                            // "500" and transferred_amount "120" show "₹ 380", and a larger
                            // transfer gives a negative figure.
                            int amount = (Integer.parseInt(object.getString("receive_amount")) - (Integer.parseInt(object.getString("transferred_amount"))));
                            course.totalpoints.setText("₹ " + amount);
                        }
                    }
                }
            } else {
                Toast.makeText(course, "Something went wrong", Toast.LENGTH_SHORT).show();
                course.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
