package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import support.PushMessage;

/**
 * Stand-in for FCM's FirebaseMessagingService (c = onMessageReceived, d = onNewToken, b =
 * handleIntent). There is no FCM connection: a test plays FCM by starting the service with a
 * NEW_TOKEN or MESSAGING_EVENT intent, or by calling the hooks. The intent is handled on the
 * calling thread.
 */
public class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void c(PushMessage message) {
    }

    public void d(String token) {
    }

    public void b(Intent intent) {
        String action = intent.getAction();
        if (ACTION_NEW_TOKEN.equals(action)) {
            String token = intent.getStringExtra("token");
            FirebaseMessaging.getInstance().token = token;
            d(token);
        } else if (ACTION_RECEIVE.equals(action) || ACTION_MESSAGING_EVENT.equals(action)) {
            Bundle extras = intent.getExtras();
            c(new PushMessage(extras != null ? extras : new Bundle()));
        } else {
            Log.d("FirebaseMessaging", "Unknown intent action: " + action);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            b(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
