package app.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** API 33+ registration, which must say whether other apps may send to the receiver. */
public final class ReceiverCompat {
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
