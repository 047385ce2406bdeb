/*
 * Fills the Enquiry course spinner from a course-list reply given as a JSON string. On status
 * "200" it rebuilds enquiry.courseList from the "result" array, appends a placeholder and each
 * course name to enquiry.courseNames, and binds those names to courseSpinner. After a handled
 * reply or a JSON error, the static progress dialog is closed if it is showing.
 */
package app.listeners;

import android.util.Log;
import android.widget.ArrayAdapter;

import http.Response;

import fenmevik.cedp.skill_konnect.R;
import fenmevik.cedp.skill_konnect.activities.Enquiry;

import app.leads.CourseItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListResponseListener implements Response.Listener {
    public final Enquiry enquiry;

    public CourseListResponseListener(Enquiry enquiry) {
        this.enquiry = enquiry;
    }

    @Override
    public void onResponse(Object response) {
        String str = (String) response;
        Log.d("strrrrr", ">>" + str);
        try {
            JSONObject object = new JSONObject(str);
            // optString returns "" for a missing status, which fills nothing.
            String status = object.optString("status");
            if (status.equals("200")) {

                // A fresh list per reply; if a later entry lacks name, id or c_fee, the
                // JSONException leaves this list partly filled and the spinner untouched.
                enquiry.courseList = new ArrayList<>();
                JSONArray jsonArray = object.getJSONArray("result");

                for (int i = 0; i < jsonArray.length(); i++) {
                    // selectedCourse is reused as the loop's scratch item, so after a non-empty
                    // loop it holds the last parsed course.
                    enquiry.selectedCourse = new CourseItem();
                    JSONObject json = jsonArray.getJSONObject(i);

                    enquiry.selectedCourse.name = json.getString("name");
                    enquiry.selectedCourse.id = json.getString("id");
                    enquiry.selectedCourse.fee = json.getString("c_fee");

                    enquiry.courseList.add(enquiry.selectedCourse);
                }

                // The placeholder goes in first, so the course names follow it in courseList
                // order.
                enquiry.courseNames.add("Select Course");
                for (int i = 0; i < enquiry.courseList.size(); i++) {
                    enquiry.courseNames.add(enquiry.courseList.get(i).name.toString());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(enquiry, R.layout.spinner_property_item, enquiry.courseNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                enquiry.courseSpinner.setAdapter(adapter);
            } else {
                // A non-200 status, like bad JSON, fills nothing; the dialog is still dismissed
                // below.
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try, so a JSON error still closes the dialog; the reference is
        // nulled only when the dialog was showing.
        if (Enquiry.progressDialog != null) {
            try {
                if (Enquiry.progressDialog.isShowing()) {
                    Enquiry.progressDialog.dismiss();
                    Enquiry.progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
