/*
 * Sends a login log built from the device's public IP and its geolocation. onHandleWork reads the
 * IP synchronously, fetchLocation looks it up through a queued GET, and its response calls
 * sendLoginLog, which posts the JSON. The intent's "type" extra picks the payload: "push" sends
 * login details and stores the returned id as "ull_id" in the "screens" preferences, and any other
 * type sends the screen trail under that id, then clears those preferences. A push must therefore
 * succeed before a screen report carries a real id.
 */
package fenmevik.cedp.skill_konnect.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import fenmevik.cedp.skill_konnect.R;
import fenmevik.cedp.skill_konnect.activities.Login;

import leads.LoginData;

import http.Request;
import http.RequestQueue;
import http.Response;
import http.RequestError;

import app.network.HttpStack;
import app.network.JsonObjectRequest;
import app.network.StringRequest;
import utils.RequestHelper;

import utils.DebugLog;
import utils.RequestHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.JobIntentService;

public class UpdateLoginLog extends JobIntentService {
    public static final int DEFAULT_TYPE =0 ;
    @SuppressLint("HardwareIds")
    public void sendLoginLog(final String location, final String ipAddress, final String latlong, final String ISP, final String meter, final String zip, final  Intent intent){


        // The default preferences hold the encrypted login data, and the "screens" store holds
        // ull_id between calls.
        SharedPreferences prefrences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences screenPrefs = getApplicationContext().getSharedPreferences("screens", Context.MODE_PRIVATE);

        com.google.gson.Gson jsonDecoder = new com.google.gson.Gson();
        String loginData = prefrences.getString("LoginData", "");
        String decrypted = "";
        String userId = null;
        // If the stored data is missing or fails to decrypt, the exception is caught and userId
        // stays null; JSONObject.put with a null value removes the key, so user_id is then left
        // out.
        try {
            decrypted = Login.decrypt(loginData, getString(R.string.EnryptKey));
            userId = jsonDecoder.fromJson(decrypted, LoginData.class).userId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "push" reports the login details; any other type sends the visited screens for the stored log id
        JSONObject pushData = new JSONObject();
        try {
            // The intent must carry a "type" extra, because equals is called on it directly.
            if (!intent.getStringExtra("type").equals("push")) {

                // An empty string is sent as the id when no push has stored one yet.
                pushData.put("id", screenPrefs.getString("ull_id",""));
                pushData.put("type", "1");
                pushData.put("screens", DebugLog.getScreenTrail(getApplicationContext()));
            } else {
                pushData.put("type", "0");
                pushData.put("user_id", userId);
                pushData.put("location", location);
                pushData.put("ip_address", ipAddress);
                pushData.put("lat_lng", latlong);
                // ANDROID_ID is read from the system settings each time.
                pushData.put("android_id", Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID));

                pushData.put("isp", ISP);
                pushData.put("meter", meter);
                pushData.put("app_version", "1.38");
                pushData.put("zip", zip);

            }
            Log.e("P ", "pushData: "+pushData );



        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is sent even if a JSONException stopped the payload partway, so it may carry
        // only the fields put before the failure.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                "https://backend.example/api/push_login_log",
                pushData,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonObject= (JSONObject) response;
                        Log.e("ULL ", "onResponse: "+jsonObject );
                        Log.e("SSSSPPPPP ", "pushData: "+intent.getStringExtra("type") );

                        if (intent.getStringExtra("type").equals("push")) {
                            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("screens", Context.MODE_PRIVATE).edit();
                            try {
                                // If the response has no "id", the exception is caught and apply
                                // commits no change, so any earlier ull_id is kept.
                                editor.putString("ull_id",jsonObject.getString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            editor.apply();
                        }else {

                            // This clears the whole "screens" store, ull_id included, so a further
                            // screen report sends an empty id until a new push succeeds.
                            screenPrefs.edit().clear().apply();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // Failures are dropped silently, so nothing is stored or cleared and the
                    // screen data stays for a later attempt.
                    @Override
                    public void onErrorResponse(RequestError error) {
                    }
                }
        );

        RequestHelper.getQueue(this).add(request);




    }

    @Override
    public void onHandleWork(Intent intent) {


        // Allows all StrictMode operations on this thread, so the blocking network read below is
        // not flagged.
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            String ipAddress;
            java.net.URL url = new URL(HttpStack.resolve("https://checkip.amazonaws.com/"));
            URLConnection connection;
            connection = url.openConnection();

            // With one-second connect and read timeouts, a slow reply throws an IOException, it is
            // caught, and no log is sent at all.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);


            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            connection.getInputStream()))) {


                // Only the first line of the response body is used as the address.
                ipAddress = reader.readLine(); //you get the IP as a String
            }

            fetchLocation(ipAddress,intent);

        }
        catch( IOException e) {

            e.printStackTrace();
        }

    }

    @Override
    public boolean onStopCurrentWork() {
        // Returning true asks the system to reschedule the work if it is stopped early.
        return true;
    }


    public final void fetchLocation(final String ipAddress, final Intent intent){
        RequestQueue queue = RequestHelper.getQueue(this);

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                "http://ip-api.com/json/" + Uri.encode(ipAddress),
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        String body = (String) response;
                        Log.e("Res ", "onResponse: "+body );

                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(body);

                            // The city, region and country are joined with comma-space, while lat
                            // and lon are joined with a bare comma; numeric values such as 18.5
                            // and 73.8 become "18.5,73.8" through getString.
                            final String location = jsonObject.getString("city") + ", " +
                                    jsonObject.getString("regionName") + ", " +
                                    jsonObject.getString("country");
                            final String LatLong = jsonObject.getString("lat") + "," +
                                    jsonObject.getString("lon");
                            final String ISP = jsonObject.getString("isp");
                            final String meter = DebugLog.getMeter(getApplicationContext());
                            // Any missing field, for example in a failed lookup reply, throws a
                            // JSONException here, so sendLoginLog is skipped.
                            final String zip = jsonObject.getString("zip");


                            sendLoginLog(location,
                                    ipAddress,
                                    LatLong,
                                    ISP,
                                    meter,
                                    zip,
                                    intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // A failed lookup is only logged, and no login log is sent.
                        Log.e("Error ", "onResponse: "+error.getMessage() );

                    }
                });
        queue.add(stringRequest);

        // This runs right after queuing and logs the request object itself, not an error.
        Log.e("Error ", "onErrorResponse: " + stringRequest);
    }
}
