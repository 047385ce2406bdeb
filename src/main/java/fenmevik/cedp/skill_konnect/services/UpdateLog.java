package fenmevik.cedp.skill_konnect.services;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import http.Request;
import http.RequestQueue;
import http.Response;
import http.RequestError;

import app.network.HttpStack;
import app.network.JsonObjectRequest;
import app.network.StringRequest;
import utils.RequestHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;
import utils.RequestHelper;

import androidx.core.app.JobIntentService;

import com.google.firebase.iid.StoredToken;

/**
 * Runs a chain of three steps: read the public IP, resolve it to a location, then post that with
 * device details to the log endpoint.
 */
public class UpdateLog extends JobIntentService  {
    public static final int JOB_ID = 0;


    @Override
    public void onHandleWork(Intent intent) {

        // Lifting the thread policy keeps the blocking network read below from being flagged on
        // this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            URL whatismyip = new URL(HttpStack.resolve("http://checkip.amazonaws.com/"));
            URLConnection connection = whatismyip.openConnection();
            // One-second connect and read timeouts; on IOException the chain stops here and
            // nothing is posted.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()))) {
                fetchLocationByIp(reader.readLine());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HardwareIds")
    public void postAppLog(final String location, final String ipAddress, final String latLng,
                           final String isp, String meter, String zip) {
        JSONObject dataObj = new JSONObject();
        try {
            FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
            StoredToken instanceIdResult = firebaseInstanceId.getCachedToken();
            // When no result is cached or it needs a refresh for the app's version, sync() is called, but
            // fcm_token still uses the value read before that call and is null if none was cached.
            if (instanceIdResult == null || instanceIdResult.needsRefresh(firebaseInstanceId.metadata.getAppVersionCode())) {
                firebaseInstanceId.sync();
            }

            String fcmToken = instanceIdResult != null ? instanceIdResult.token : null;
            dataObj.put("fcm_token", fcmToken);
            dataObj.put("location", location);
            dataObj.put("ip_address", ipAddress);
            dataObj.put("lat_lng", latLng);
            dataObj.put("android_id", Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            dataObj.put("isp", isp);
            dataObj.put("meter", meter);
            dataObj.put("app_version", "1.38");
            dataObj.put("zip", zip);
            Log.e("P ", "pushData: " + dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent even after a JSONException, carrying only the fields added before
        // it; the response and any error are ignored.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/push_app_log", dataObj,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject json = (JSONObject) response;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                    }
                });
        RequestHelper.getInstance(this).addToRequestQueue(request);
    }

    public final void fetchLocationByIp(final String ipAddress) {
        RequestQueue mRequestQueue = RequestHelper.getQueue(this);
        String url = "http://ip-api.com/json/" + ipAddress;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        String json = (String) response;
                        Log.e("Res ", "onResponse: " + json);
                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            // For example, city Pune, regionName Maharashtra and country India
                            // give "Pune, Maharashtra, India".
                            String location = jsonObj.getString("city") + ", " + jsonObj.getString("regionName")
                                    + ", " + jsonObj.getString("country");
                            String lat = jsonObj.getString("lat");
                            String lng = jsonObj.getString("lon");
                            String isp = jsonObj.getString("isp");
                            String meter = DebugLog.getMeter(UpdateLog.this.getApplicationContext());
                            String zip = jsonObj.getString("zip");

                            // lat_lng is sent as "lat,lon", for example "18.52,73.85"; a missing
                            // key throws JSONException first, so nothing is posted.
                            postAppLog(location, ipAddress, lat + "," + lng, isp, meter, zip);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        Log.e("Error ", "onResponse: " + error.getMessage());
                    }
                });
        mRequestQueue.add(request);
        Log.e("Error ", "onErrorResponse: " + request);
    }
}
