/*
 * Fills in the ContinueCourse screen's balance and remaining-amount labels from a student-data
 * reply, using the course amount passed to the constructor. On status "200" it reads the first
 * result object and subtracts the transferred amount from the received amount to get a balance.
 * The remaining label then shows the amount minus that balance. When either figure is unusable,
 * the whole amount is shown as remaining. Any other status shows a toast and closes the screen.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.ContinueCourse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.Response;

public class ContinueCourseAmountListener implements Response.Listener  {
    public final ContinueCourse course;
    /**
     * The course total. It is the remaining figure shown when no balance can be worked out.
     */
    public final int amount;

    public ContinueCourseAmountListener(ContinueCourse course, int amount) {
        this.course = course;
        this.amount = amount;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        Log.e("get_studentdata2 ", "onResponse: "+jsonObject+" "+amount);
        try {
            String status = jsonObject.getString("status");

            if (status.equals("200")){
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Only index 0 is read. An empty result array throws JSONException, which is
                // caught below, and both labels stay unchanged.
                JSONObject object = jsonArray.getJSONObject(0);
                int receivedAmount = 0;
                int transferredAmount = 0;
                int balSum = 0;
                // An empty receive_amount or the text "null" counts as nothing received.
                // balanceText is then left as it was.
                if (!object.getString("receive_amount").equals("") && !object.getString("receive_amount").equals("null")){
                    // A transferred_amount of "0" is treated the same as a missing one, so no
                    // balance is shown.
                    if (!object.getString("transferred_amount").equals("") && !object.getString("transferred_amount").equals("null") && !object.getString("transferred_amount").equals("0")){
                        receivedAmount = Integer.parseInt(object.getString("receive_amount"));
                        transferredAmount = Integer.parseInt(object.getString("transferred_amount"));
                        // Example: receive 5000, transferred 2000 and amount 10000 give balSum
                        // 3000. That shows "₹ 3000" as the balance and "₹ 7000" as remaining.
                        // parseInt accepts only whole-number text.
                        balSum = receivedAmount - transferredAmount;

                        course.balanceText.setText("₹ "+balSum);
                        course.remainingText.setText("₹ "+(amount - balSum));

                        Log.e("Amt", "onResponse: "+receivedAmount+" "+transferredAmount+" "+balSum+" "+amount+(amount - balSum));
                    }
                    else {
                        course.remainingText.setText("₹ "+amount);
                    }
                }
                else {
                    course.remainingText.setText("₹ "+amount);
                }

                // When the balance branch was skipped, this line logs the zero starting values.
                Log.e("Amt", "onResponse: "+receivedAmount+" "+transferredAmount+" "+balSum+" "+amount);
            }
            else {
                // Without a "200" status there are no figures to show, so the screen is closed
                // after the toast.
                Toast.makeText(course, "Something went wrong", Toast.LENGTH_SHORT).show();
                course.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
