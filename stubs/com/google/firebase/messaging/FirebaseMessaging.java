package com.google.firebase.messaging;

import h4.p_2;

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
    public p_2 getToken() {
        p_2 task = new p_2();
        task.setResult(token);
        return task;
    }

    /** blockingGetToken() */
    public Object a() {
        return token;
    }
}
