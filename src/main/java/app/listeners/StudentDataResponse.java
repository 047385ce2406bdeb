/*
 * Fills ContinueCourse from the student-data reply, but only when the body status is "200". It
 * reads the first entry of "result", shows the course name unless it is "null", and works out the
 * balance from the fee and received amounts before passing it to ContinueCourse.showBalance. In
 * each branch, showBalance is called exactly once.
 */
package app.listeners;

import http.Response;

import fenmevik.cedp.skill_konnect.activities.ContinueCourse;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentDataResponse implements Response.Listener {
    public final ContinueCourse activity;

    public StudentDataResponse(ContinueCourse activity) {this.activity = activity;}

    @Override
    public void onResponse(Object response) {
        JSONObject StudentDetails = (JSONObject) response;
        JsonLogger.logJson("onResponse: ", StudentDetails, "get_studentdata ");
        try {
            String status = StudentDetails.getString("status");
            if (status.equals("200")) {
                JSONObject res = StudentDetails.getJSONArray("result").getJSONObject(0);
                // org.json's getString turns a JSON null into the text "null", so this check
                // covers both that and a literal "null"; courseNameText then keeps its previous
                // text.
                if (!res.getString("course_name").equals("null")) {
                    activity.courseNameText.setText(res.getString("course_name"));
                }
                res.getString("course_name");

                Objects.requireNonNull(activity);
                if (!res.getString("fees_amount").equals("null") && !res.getString("fees_amount").equals("")) {
                    if (!res.getString("receive_amount").equals("null") && !res.getString("receive_amount").equals("")) {
                        activity.feesText.setText("₹ " + res.getString("fees_amount"));
                        // The balance is the fee minus the amount received; for example, 5000 and
                        // 1200 give 3800.
                        int balance = Integer.parseInt(res.getString("fees_amount")) - Integer.parseInt(res.getString("receive_amount"));
                        ContinueCourse.showBalance(activity, balance);
                    } else {
                        // When no amount has been received, the whole fee becomes the balance.
                        activity.feesText.setText("₹ " + res.getString("fees_amount"));
                        ContinueCourse.showBalance(activity, Integer.parseInt(res.getString("fees_amount")));
                    }
                } else {
                    // With no fee, the balance shown is 0 and feesText is left as it was.
                    ContinueCourse.showBalance(activity, 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
