package com.google.firebase.messaging;

import android.os.Bundle;

import maps.DataMap;

/** Stand-in for FCM's RemoteMessage: the intent extras, and the data map built from them on first use (by the caller). */
public final class RemoteMessage {
    public final Bundle originalData;
    public DataMap data;

    public RemoteMessage(Bundle originalData) {
        this.originalData = originalData;
    }
}
