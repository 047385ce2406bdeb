/*
 * On open, the screen shows the wallet amount passed from the dashboard and reads the logged-in
 * user from the encrypted "LoginData" preference. It then asks the student-data endpoint for that
 * user's record, and StudentDataResponse receives the reply with this activity. showBalance sends
 * a second request whose listener is given a fee amount. The button sends an enquiry to continue
 * the course named on screen. Each visit also adds the class name to the debug screen trail.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.ContinueCourseAmountListener;
import app.listeners.ContinueCourseErrorListener;
import app.listeners.ContinueCourseFallbackErrorListener;
import app.listeners.ContinueCourseVolleyErrorListener;
import app.listeners.EnquiryResponse;
import app.listeners.StudentDataResponse;

import com.google.gson.Gson;

import leads.LoginData;

import http.Request;

import app.network.JsonObjectRequest;
import utils.RequestHelper;

import utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets a student continue the course: shows its name and fees, the wallet balance and what
 * remains to be paid, and sends the request to continue.
 */
public class ContinueCourse extends AppCompatActivity {

    public TextView courseNameText, feesText, balanceText, remainingText;
    public String userId;
    public LoginData userData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_course);
        ((TextView) findViewById(R.id.tooltitle)).setText("Continue Course");
        courseNameText = findViewById(R.id.course_name);
        feesText = findViewById(R.id.fees);
        balanceText = findViewById(R.id.balance);
        remainingText = findViewById(R.id.remaining);

        // The dashboard's wallet amount stands until the student's own figures arrive.
        if (getIntent().getStringExtra("amount") != null) {
            balanceText.setText("₹ " + getIntent().getStringExtra("amount"));
        }
        // The app's default preferences, the same store that dashboard logout clears.
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        try {
            // The stored string is decrypted with the app's key resource and parsed by Gson. Any
            // exception there is caught, leaving userData and userId null.
            userData = new Gson().fromJson(HomeDashboard.decrypt(sharedpreferences.getString("LoginData", ""), getString(R.string.EnryptKey)), LoginData.class);
            userId = userData.userId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject params = new JSONObject();
        try {
            // A null userId makes put drop the key, so the request then goes without "user_id".
            params.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestHelper.getQueue(getApplicationContext()).add(new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/get_studentdata",
                params, new StudentDataResponse(this), new ContinueCourseErrorListener(this)));

        Button enrol = findViewById(R.id.continue_btn);
        enrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueCourse();
            }
        });
        // Appends a comma and this screen's simple class name to the saved trail.
        DebugLog.saveScreenTrail(this, DebugLog.getScreenTrail(this) + ", " + this.getClass().getSimpleName());
    }

    /**
     * Shows the wallet balance and what remains of the given fee balance once the wallet is used.
     */
    public static void showBalance(ContinueCourse activity, int amount) {
        // Static, so any code holding a ContinueCourse can start it; the body carries only
        // "user_id".
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", activity.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This request goes to a different host from the other requests. amount travels to
        // ContinueCourseAmountListener, not in the request.
        RequestHelper.getQueue(activity.getApplicationContext()).add(new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/get_studentdata2",
                params, new ContinueCourseAmountListener(activity, amount), new ContinueCourseFallbackErrorListener(activity)));
    }

    /** Sends the enquiry to continue the course shown. */
    public void continueCourse() {
        JSONObject params = new JSONObject();
        try {
            // Name, email and phone come from userData, which onCreate must have loaded.
            params.put("name", userData.name);
            params.put("email", userData.email);
            // The same phone value is sent under both "phone" and "p_phone".
            params.put("phone", userData.phone);
            params.put("coming_from", "Drooped Out");
            params.put("user_id", userId);
            params.put("note", "Wanted to continue with the course");
            params.put("p_phone", userData.phone);
            // Read from the view when the button is tapped, not from a stored field.
            params.put("course_name", courseNameText.getText().toString());
            // Amount and course id go as the fixed string "NA", not as the figures shown on
            // screen.
            params.put("course_amount", "NA");
            params.put("is_online", "3");
            params.put("course_id", "NA");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestHelper.getQueue(getApplicationContext()).add(new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/pass",
                params, new EnquiryResponse(this), new ContinueCourseVolleyErrorListener(this)));
    }
}
