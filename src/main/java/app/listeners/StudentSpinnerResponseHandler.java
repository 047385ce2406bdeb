/*
 * Fills the course picker of StuVerification from a course list reply that arrives as a raw
 * string. The string is parsed as JSON. On status 200 courseList is rebuilt with "name - id"
 * labels and wrapped in a new adapter on courseInput. StudentSelectListener is then attached, so a
 * pick loads that course's students. The progress dialog is dismissed only on that path.
 */
package app.listeners;

import android.util.Log;
import android.widget.ArrayAdapter;

import http.Response;

import fenmevik.cedp.skill_konnect.R;
import fenmevik.cedp.skill_konnect.activities.StuVerification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentSpinnerResponseHandler implements Response.Listener {
    public final StuVerification verification;

    @Override
    public void onResponse(Object response) {
        // This handler takes the body as a String, unlike the other reply handlers here, which
        // cast it to JSONObject.
        String db_response = (String) response;
        Log.d("strrrrr", ">>" + response);
        JSONObject jsonObject = null;

        try {
            // A body that isn't JSON throws JSONException, caught below, so the picker and the
            // progress dialog stay as they were.
            jsonObject = new JSONObject(db_response);
            String status = jsonObject.optString("status");
            if (status.equals("200")) {
                verification.courseList = new ArrayList<>();
                List<String> list2 = new ArrayList<>();
                JSONArray array = jsonObject.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject course = array.getJSONObject(i);
                    verification.courseList.add(course.getString("name") + " - " + course.getString("id"));
                }
                verification.courseAdapter = new ArrayAdapter<>(verification, R.layout.support_simple_spinner_dropdown_item, verification.courseList);

                verification.courseInput.setThreshold(0);

                verification.courseInput.setAdapter(verification.courseAdapter);

                // Passing this handler lets the listener reach courseAdapter through verification
                // at click time.
                verification.courseInput.setOnItemClickListener(new StudentSelectListener(this));
                StuVerification.dismissProgress();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public StudentSpinnerResponseHandler(StuVerification verification) {
        this.verification = verification;
    }
}
