/*
 * Fills the student picker of StuVerification from a student list reply. On status 200 it replaces
 * studentList with StudentRecord entries holding id, name and phone, and nameList with matching
 * "name - id" labels in the same order. It then wraps nameList in a new adapter on studentInput.
 * CourseSelectListener, given this handler, later reads that adapter through verification. Any
 * other status or a JSON error leaves the adapter and the progress dialog as they were.
 */
package app.listeners;

import android.util.Log;
import android.widget.ArrayAdapter;

import http.Response;

import utils.StudentRecord;

import fenmevik.cedp.skill_konnect.R;
import fenmevik.cedp.skill_konnect.activities.StuVerification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentListResponseHandler implements Response.Listener {
    public final StuVerification verification;

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            Log.e("Student List ", "onResponse: " + jsonObject);
            // optString gives an empty string for a missing status instead of throwing, so that
            // case simply skips the update.
            String status = jsonObject.optString("status");
            if (status.equals("200")) {
                // Fresh lists on each reply drop any entries left from a previously chosen course.
                verification.nameList = new ArrayList<>();
                verification.studentList = new ArrayList<>();
                JSONArray array = jsonObject.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {

                    JSONObject student = array.getJSONObject(i);
                    StudentRecord studentRecord = new StudentRecord();
                    studentRecord.code = (student.getString("id"));
                    studentRecord.name = (student.getString("name"));
                    // the email is read but not kept
                    student.getString("email");
                    studentRecord.number = (student.getString("phone"));
                    verification.studentList.add(studentRecord);
                    // The label ends in " - id". CourseSelectListener splits it on "-" and keeps
                    // the last piece, so "Student A - 17" yields " 17", leading space included.
                    verification.nameList.add(student.getString("name") + " - " + student.getString("id"));

                }
                verification.studentAdapter = new ArrayAdapter<>(verification, R.layout.support_simple_spinner_dropdown_item, verification.nameList);

                verification.studentInput.setThreshold(0);

                verification.studentInput.setAdapter(verification.studentAdapter);

                // The listener holds this handler, so it reaches studentAdapter through
                // verification when the click happens.
                verification.studentInput.setOnItemClickListener(new CourseSelectListener(this));

                StuVerification.dismissProgress();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public StudentListResponseHandler(StuVerification verification) {
        this.verification = verification;
    }

}
