/*
 * Shows a user's reward or wallet total and lets them ask to continue with an online course. On
 * create it restores the logged-in user from encrypted JSON in the default shared preferences and
 * labels the total by user type. It then posts the user id to a student-data endpoint, with
 * listeners that receive this activity. The soc handler later reuses the restored userData and
 * userId to post a fixed enrollment request. Both requests go through the queue from RequestHelper
 * and complete asynchronously.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.RewardsResponseListener;
import app.listeners.OnlineCourseErrorListener;
import app.listeners.EnrollResponseListener;
import app.listeners.OnlineCourseDetailErrorListener;

import com.google.gson.Gson;

import leads.LoginData;

import http.Request;

import app.network.JsonObjectRequest;
import utils.RequestHelper;

import utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCourse extends AppCompatActivity {

    public TextView totalpoints, rewardLabel;
    public String userId;
    public LoginData userData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_course);
        TextView toolTitle= findViewById(R.id.tooltitle);
        toolTitle.setText("Online Course");
        totalpoints = findViewById(R.id.totalPoint_txt1);
        rewardLabel = findViewById(R.id.rw);

        Intent intent = getIntent();
        // The amount extra is optional; when it is absent the total keeps the text from the
        // layout.
        if (intent.getStringExtra("amount") != null) {
            totalpoints.setText("₹ " + intent.getStringExtra("amount"));
        }
 SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson decode = new Gson();
        String loginEncrData = sharedpreferences.getString("LoginData", "");
        // Any exception while decrypting or parsing is only printed, leaving userData null so the
        // check below handles it.
        try {
            userData = decode.fromJson(HomeDashboard.decrypt(loginEncrData,getString(R.string.EnryptKey)), LoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finishing and returning here keeps the later lines from dereferencing a null userData,
        // and no request is sent.
        if (userData == null) {
            Toast.makeText(this, "Please relogin", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
Log.d("Actual type ","onCreate: "+userData.userType);
        // userType must be non-null here; only exactly "student" gets the Wallet label, and any
        // other value gets Reward.
        if (userData.userType.equals("student")) {
            rewardLabel.setText("Wallet");
        } else {
            rewardLabel.setText("Reward");
        }
        // userId stays null when the stored login has none, and the requests below then carry that
        // null.
        if (userData.userId != null) {
            userId = userData.userId;
        }
        JSONObject mParam = new JSONObject();
        try {

            mParam.put("user_id", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String URL = "https://api-server.example/api/get_studentdata2";
        // Both listeners receive this activity, so they run against its views and fields after
        // onCreate has returned.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, URL, mParam, new RewardsResponseListener(this), new OnlineCourseErrorListener(this));

        // Add the request to the RequestQueue.
        RequestHelper.getQueue(getApplicationContext()).add(jsObjRequest);
        // Appends this screen's simple class name to the saved trail, comma separated, each time
        // the activity is created.
        DebugLog.saveScreenTrail(this,   DebugLog.getScreenTrail(this) + ", " + this.getClass().getSimpleName());
    }

    /**
     * Posts an enrollment request for the current user; it reads userData, which onCreate only
     * leaves in place when the login was restored.
     */
    public void soc(View view) {
        JSONObject mParam = new JSONObject();
        try {

            mParam.put("name", userData.name);
            mParam.put("email", userData.email);
            mParam.put("phone", userData.phone);
            // The course fields carry fixed placeholder values; only the user's name, email, phone
            // and id vary between calls, and p_phone repeats phone.
            mParam.put("coming_from", "Drooped Out");

            mParam.put("user_id", userId);
            mParam.put("note", "Wanted to continue with Online course");
            mParam.put("p_phone", userData.phone);
            mParam.put("course_name", "NA");
            mParam.put("course_amount", "NA");
            mParam.put("is_online", "4");
            mParam.put("course_id", "NA");
            Log.e("object : ", "getHeaders: " + mParam);
            String URL = "https://api-server.example/api/pass";
            // A JSONException from any put lands in the catch below, so the request is never
            // queued with a partial body.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, URL, mParam, new EnrollResponseListener(this), new OnlineCourseDetailErrorListener(this));

            // Add the request to the RequestQueue.
            RequestHelper.getQueue(getApplicationContext()).add(jsObjRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
