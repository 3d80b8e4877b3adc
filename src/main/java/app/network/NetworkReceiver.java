package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Log2;

/** Watches the phone's Wi-Fi and connectivity while a watch is linked (the watch's network relay goes through the phone). */
public final class NetworkReceiver extends BroadcastReceiver {
    public static final NetworkReceiver INSTANCE = new NetworkReceiver();
    public static boolean registered;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log2.info("network changed: " + intent.getAction());
    }
}
