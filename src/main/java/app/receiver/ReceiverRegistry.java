package app.receiver;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReceiverRegistry {
    public static final Object lock = new Object();
    public static ReceiverRegistry instance;
    public final HashMap receivers = new HashMap();
    public final HashMap actionReceivers = new HashMap();
    /**
     * Guarded by the receivers map's monitor, as SppHandler does when draining this list.
     */
    public final ArrayList pendingBroadcasts = new ArrayList();

    public ReceiverRegistry(Context context) {
        // The handler runs kind 0 on the main looper.
        new SppHandler(this, context.getMainLooper(), 0);
    }

    public static ReceiverRegistry getInstance(Context context) {
        ReceiverRegistry receiverRegistry;
        // Creating the instance under the lock ensures concurrent first calls build only one
        // instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new ReceiverRegistry(context.getApplicationContext());
            }
            receiverRegistry = instance;
        }
        return receiverRegistry;
    }
}
