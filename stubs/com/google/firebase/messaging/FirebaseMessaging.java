package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for FCM's FirebaseMessaging token source. It invents no token: it knows only the last
 * token that arrived through FirebaseMessagingService's NEW_TOKEN intent (null before that).
 */
public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public volatile String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** getToken(): a completed task holding the current token. */
    public Task getToken() {
        Task task = new Task();
        task.setResult(token);
        return task;
    }

    public Object blockingGetToken() {
        return token;
    }
}
