/*
 * Reacts to a course pick: the text after the last "-" in the chosen label becomes
 * selectedCourseId, and a POST with that course_id asks for the course's students.
 * StudentListResponseHandler fills the student picker from the reply, and VerificationErrorHandler
 * reports failures.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import http.Request;
import app.network.JsonObjectRequest;
import utils.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentSelectListener implements AdapterView.OnItemClickListener {
    public final StudentSpinnerResponseHandler owner;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String item = owner.verification.courseAdapter.getItem(position);
        String[] strings = item.split("-");
        // Labels come from StudentSpinnerResponseHandler as "name - id", so "Course B - 4" gives "
        // 4", and that value is sent with its leading space.
        owner.verification.selectedCourseId = strings[strings.length - 1];

        JSONObject params = new JSONObject();
        try
        {
            params.put("course_id", owner.verification.selectedCourseId);
            Log.e("object : ", "getHeaders: " + params);
            JsonObjectRequest jsonRequest = new JsonObjectRequest(
                    Request.Method.POST, "https://backend.example/api/get_studentdataforverification", params,
                    new StudentListResponseHandler(owner.verification),
                    new VerificationErrorHandler(owner.verification)
            );
            // Each pick queues a new request, and each reply rebuilds the student lists.
            RequestHelper.getQueue(owner.verification.getApplicationContext()).add(jsonRequest);

        }
        catch(JSONException jsonException)
        {
            jsonException.printStackTrace();
        }
    }

    public StudentSelectListener(StudentSpinnerResponseHandler studentSpinnerResponseHandler) {
        this.owner = studentSpinnerResponseHandler;
    }
}
