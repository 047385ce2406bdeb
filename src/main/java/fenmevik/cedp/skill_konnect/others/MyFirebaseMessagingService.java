package fenmevik.cedp.skill_konnect.others;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import broadcast.BroadcastManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * A notification part is broadcast locally as pushNotification with a sound; a non-empty data
     * part is then parsed and logged.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("MyFirebaseMessagingService", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getNotification() != null) {
            Log.e("MyFirebaseMessagingService", "Notification Body: " + remoteMessage.getNotification().getBody());
            Log.e("MyFirebaseMessagingService", "Notification title: " + remoteMessage.getNotification().getTitle());
            Log.e("MyFirebaseMessagingService", "Notification link: " + remoteMessage.getNotification().getLink());
            Log.e("MyFirebaseMessagingService", "Notification icon: " + remoteMessage.getNotification().getIcon());

            final String message = remoteMessage.getNotification().getBody();
            Context context = getApplicationContext();

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
            // Starts as background and turns false only when a foreground process lists this
            // package name.
            boolean isBackground = true;
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                if (task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : task.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isBackground = false;
                        }
                    }
                }
            }

            // Both branches send the same local broadcast and play the same sound; only the
            // background branch also shows a toast.
            if (!isBackground){

                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                BroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                try {
                    // The sound is addressed through this package's raw/notification resource; any
                    // failure is only printed and does not undo the broadcast.
                    android.net.Uri soundUri = Uri.parse("android.resource://"+getApplicationContext().getPackageName()+"/raw/notification");
                    RingtoneManager.getRingtone(this.getApplicationContext(),soundUri).play();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else{
                // Messages are handled on a worker thread without a looper; the toast needs the main one.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, "asd", Toast.LENGTH_SHORT).show());
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                BroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                try {
                    android.net.Uri soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");
                    RingtoneManager.getRingtone(this.getApplicationContext(),soundUri).play();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }

        Log.e("MyFirebaseMessagingService", "message data : " + remoteMessage.getNotification());

        // A parse failure here is only logged and does not affect the notification handling above.
        if (remoteMessage.getData().size() > 0) {
            Log.e("MyFirebaseMessagingService", "Data Payload: " + remoteMessage.getData().toString());
            try {
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                logPushPayload(json);
            } catch (Exception e) {
                Log.e("MyFirebaseMessagingService", "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.e("NEW_TOKEN", token);

        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit();
        editor.putString("regId", token);
        editor.apply();

        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);

        BroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }

    /**
     * Expects a top-level data object holding title, screen, message, is_background, image,
     * timestamp and payload; any missing one raises JSONException, which is logged.
     */
    public final void logPushPayload(JSONObject json) {
        Log.e("MyFirebaseMessagingService", "push json: " + json.toString());
        try {
            JSONObject data = json.getJSONObject("data");

            String title = data.getString("title");
            String screen_name = data.getString("screen");
            String message = data.getString("message");
            boolean isBackground = data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject payload = data.getJSONObject("payload");

            Log.e("MyFirebaseMessagingService", "title: " + title);
            Log.e("MyFirebaseMessagingService", "message: " + message);
            Log.e("MyFirebaseMessagingService", "isBackground: " + isBackground);
            Log.e("MyFirebaseMessagingService", "payload: " + payload.toString());
            Log.e("MyFirebaseMessagingService", "imageUrl: " + imageUrl);
            Log.e("MyFirebaseMessagingService", "timestamp: " + timestamp);
            // A fully parsed payload always ends in the generic exception handler below.
            throw null;
        } catch (JSONException e) {
            Log.e("MyFirebaseMessagingService", "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e("MyFirebaseMessagingService", "Exception: " + e.getMessage());
        }
    }
}
