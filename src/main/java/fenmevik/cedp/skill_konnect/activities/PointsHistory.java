package fenmevik.cedp.skill_konnect.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.BaseActivity;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.PointsGiftResponseHandler;
import app.listeners.NoOpPointsErrorListener;

import app.json.JsonDecoder;

import app.leads.LoginData;

import app.network.ApiRequest;
import app.network.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the points history for the user in the stored login record.
 */
public class PointsHistory extends BaseActivity {
    public TextView totalpoints, admission;
    public String userId;
    public LoginData userData;
    /**
     * This is static, so every instance of this screen shares one dialog, created only on the
     * first open.
     */
    public static ProgressDialog pr;
    public int totalpointfload = 0;
    public JSONArray pointarray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_history2);
        TextView t = (TextView) findViewById(R.id.tooltitle);
        t.setText("points history");
        ImageView imageView = findViewById(R.id.back);
        totalpoints = findViewById(R.id.totalPoint_txt1);
        admission = findViewById(R.id.admission);
        imageView.setImageResource(R.drawable.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        JsonDecoder decode = new JsonDecoder();
        String logindata1 = sharedpreferences.getString("LoginData", "");
        try {
            userData = decode.decode(HomeDashboard.decrypt(logindata1,getString(R.string.EnryptKey)), LoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userData.id != null) {
            userId = userData.id;
        }

        try {
            if (pr == null) {
                // show is a static factory, so calling it through the null reference does not
                // throw.
                pr = pr.show(this, "Loading...", "Please wait.....");
                // Because it is not cancelable, back or tapping outside cannot dismiss it.
                pr.setCancelable(false);
            }
            // Reopening the screen shows the existing dialog again instead of building a second
            // one.
            if (!pr.isShowing()) {
                pr.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject object = new JSONObject();
        try {
            // A null userId makes put drop the key, so the request is sent without user_id.
            object.put("user_id", userId);
            String URL = "https://api-server.example/api/get_prize1";
            ApiRequest jsObjRequest = new ApiRequest(1, URL, object, new PointsGiftResponseHandler(this), new NoOpPointsErrorListener(this));
            RequestManager.getInstance(getApplicationContext()).add(jsObjRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
