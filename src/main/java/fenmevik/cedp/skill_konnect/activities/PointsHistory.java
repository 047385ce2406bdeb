/*
 * Loads a user's prize and points history behind a blocking progress dialog. On create it restores
 * the logged-in user as OnlineCourse does, from encrypted JSON in the default shared preferences.
 * It then shows a static dialog and posts the user id to a prize endpoint. The response handler
 * and no-op error listener receive this activity. The dialog is released through dismissProgress,
 * which onDestroy also calls.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.PointsGiftResponseHandler;
import app.listeners.NoOpPointsErrorListener;

import com.google.gson.Gson;

import leads.LoginData;

import http.Request;

import app.network.JsonObjectRequest;
import utils.RequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsHistory extends AppCompatActivity {
    public TextView totalPointsView, admissionView;
    public String userId;
    public LoginData userData;
    /**
     * This is static, so every instance of this screen shares one dialog; onDestroy releases it,
     * so the next open builds one for its own window.
     */
    public static ProgressDialog progressDialog;
    /**
     * pointCount and prizes are not written in this file; they start at 0 and null.
     */
    public int pointCount = 0;
    public JSONArray prizes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_history2);
        TextView toolTitle = findViewById(R.id.tooltitle);
        toolTitle.setText("points history");
        ImageView imageView = findViewById(R.id.back);
        totalPointsView = findViewById(R.id.totalPoint_txt1);
        admissionView = findViewById(R.id.admission);
        imageView.setImageResource(R.drawable.back);
        // The back icon runs the same path as the system back button.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson decode = new Gson();
        String loginEncrData = sharedpreferences.getString("LoginData", "");
        try {
            // Any failure decrypting or parsing is only printed and leaves userData null for the
            // check below.
            userData = decode.fromJson(HomeDashboard.decrypt(loginEncrData,getString(R.string.EnryptKey)), LoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning here skips the dialog and the request, so no dialog is left showing for a
        // finished screen.
        if (userData == null) {
            Toast.makeText(this, "Please relogin", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (userData.userId != null) {
            userId = userData.userId;
        }

        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, "Loading...", "Please wait.....");
                // With cancel disabled the user cannot close it with back, so it has to be
                // dismissed from code.
                progressDialog.setCancelable(false);
            }
            // A dialog that another open instance still holds is shown again instead of
            // building a second one.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject object = new JSONObject();
        try {
            // A null userId is put as it stands; a JSONException from building the body skips
            // queuing the request.
            object.put("user_id", userId);
            String URL = "https://api-server.example/api/get_prize1";
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, URL, object, new PointsGiftResponseHandler(this), new NoOpPointsErrorListener(this));
            RequestHelper.getQueue(getApplicationContext()).add(jsObjRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the dialog is static, destroying any instance dismisses and clears the one
        // dialog that all instances share.
        dismissProgress();
    }

    /**
     * Dismisses and releases the shared dialog, so the next open builds one for its own window.
     */
    public static void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
