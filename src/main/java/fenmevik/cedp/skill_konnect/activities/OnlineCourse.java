package fenmevik.cedp.skill_konnect.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.ui.BaseActivity;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.RewardsResponseListener;
import app.listeners.OnlineCourseErrorListener;
import app.listeners.EnrollResponseListener;
import app.listeners.OnlineCourseDetailErrorListener;

import app.json.JsonDecoder;

import app.leads.LoginData;

import app.network.ApiRequest;
import app.network.RequestManager;

import app.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's reward or wallet total and lets them ask to continue with an online course.
 */
public class OnlineCourse extends BaseActivity {

    public TextView totalpoints, rw;
    public String userId;
    public LoginData userData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_course);
        TextView t=(TextView)findViewById(R.id.tooltitle);
        t.setText("Online Course");
        totalpoints = findViewById(R.id.totalPoint_txt1);
        rw = findViewById(R.id.rw);

        Intent intent = getIntent();
        // Without an "amount" extra, the layout's own text stays in place.
        if (intent.getStringExtra("amount") != null) {
            totalpoints.setText("₹ " + intent.getStringExtra("amount"));
        }
 SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        JsonDecoder decode = new JsonDecoder();
        String logindata1 = sharedpreferences.getString("LoginData", "");
        try {
            // The login record is kept encrypted in default preferences under "LoginData" and is
            // decrypted with the app key before decoding.
            userData = decode.decode(HomeDashboard.decrypt(logindata1,getString(R.string.EnryptKey)), LoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
Log.d("Actual type ","onCreate: "+userData.userType);
        // Only the exact type "student" gets the Wallet label; any other type shows Reward.
        if (userData.userType.equals("student")) {
            rw.setText("Wallet");
        } else {
            rw.setText("Reward");
        }
        if (userData.id != null) {
            userId = userData.id;
        }
        JSONObject mParam = new JSONObject();
        try {

            // If userId stayed null, put removes the key, so the request goes out without user_id.
            mParam.put("user_id", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String URL = "https://api-server.example/api/get_studentdata2";
        ApiRequest jsObjRequest = new ApiRequest(1, URL, mParam, new RewardsResponseListener(this), new OnlineCourseErrorListener(this));

        // Add the request to the RequestQueue.
        RequestManager.getInstance(getApplicationContext()).add(jsObjRequest);
        DebugLog.log(this,   DebugLog.tag(this) + ", " + this.getClass().getSimpleName());
    }

    /**
     * Click handler that posts the user's contact details with placeholder course fields, since no
     * particular course is chosen here.
     */
    public void soc(View view) {
        JSONObject mParam = new JSONObject();
        try {

            mParam.put("name", userData.name);
            mParam.put("email", userData.email);
            mParam.put("phone", userData.phone);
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
            // This is built inside the try, so a JSON error means no request is sent at all.
            ApiRequest jsObjRequest = new ApiRequest(1, URL, mParam, new EnrollResponseListener(this), new OnlineCourseDetailErrorListener(this));

            // Add the request to the RequestQueue.
            RequestManager.getInstance(getApplicationContext()).add(jsObjRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
