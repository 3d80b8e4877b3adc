package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for FCM's FirebaseMessagingService. There is no FCM connection: a test plays FCM by starting the service with a
 * NEW_TOKEN or MESSAGING_EVENT intent, or by calling the hooks. The intent is handled on the
 * calling thread.
 */
public class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_NEW_TOKEN.equals(action)) {
            String token = intent.getStringExtra("token");
            FirebaseMessaging.getInstance().token = token;
            onNewToken(token);
        } else if (ACTION_RECEIVE.equals(action) || ACTION_MESSAGING_EVENT.equals(action)) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        } else {
            Log.d("FirebaseMessaging", "Unknown intent action: " + action);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
