package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Stand-in for Firebase messaging's service, written from the app's calls, for local runs and
 * tests. The push service (or a test) starts the app's subclass with an intent, as the real one
 * would: action "com.google.firebase.MESSAGING_EVENT" with the message in its extras (see RemoteMessage
 * for the keys) reaches onMessageReceived(message); action "com.google.firebase.messaging.NEW_TOKEN"
 * with extra "token" reaches onNewToken(token). Both run on the main thread, then the service stops itself. Creating
 * the service hands the app's context to FirebaseInstanceId.
 */
public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        } else if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** A message arrived. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** A new token was issued for this device. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
