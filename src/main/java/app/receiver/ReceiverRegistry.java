/*
 * Process-wide registry that maps receivers to their records and actions to the records listening
 * for them, and delivers broadcasts synchronously to matching receivers. Both maps and the pending
 * list are guarded by the receivers map's monitor. A kind-0 SppHandler on the main looper drains
 * pendingBroadcasts. getInstance lazily builds the single instance from the application context
 * under a static lock.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReceiverRegistry {
    public static final Object lock = new Object();
    public static ReceiverRegistry instance;
    /**
     * Keyed by BroadcastReceiver; each value is the list of that receiver's ReceiverRecords.
     */
    public final HashMap receivers = new HashMap();
    /**
     * Keyed by action string; each value lists the ReceiverRecords whose filter names that action.
     */
    public final HashMap actionReceivers = new HashMap();
    public final ArrayList pendingBroadcasts = new ArrayList();
    /** The application context handed to the receivers. */
    public Context context;

    public ReceiverRegistry(Context context) {
        this.context = context;
        // The handler keeps this registry as its owner, so pendingBroadcasts are handled on the
        // main thread.
        new SppHandler(this, context.getMainLooper(), 0);
    }

    public static ReceiverRegistry getInstance(Context context) {
        ReceiverRegistry receiverRegistry;
        synchronized (lock) {
            if (instance == null) {
                instance = new ReceiverRegistry(context.getApplicationContext());
            }
            receiverRegistry = instance;
        }
        return receiverRegistry;
    }

    /** Delivers the intent at once, on this thread, to every receiver registered for its action. */
    public void sendBroadcastSync(Intent intent) {
        ArrayList records;
        synchronized (receivers) {
            ArrayList registered = (ArrayList) actionReceivers.get(intent.getAction());
            if (registered == null) return;
            // Copied under the lock so receivers can register or unregister during onReceive
            // without changing the list being iterated.
            records = new ArrayList(registered);
        }
        for (Object record : records) {
            ((ReceiverRecord) record).receiver.onReceive(context, intent);
        }
    }

    /** Removes every registration of the receiver. */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            ArrayList records = (ArrayList) receivers.remove(receiver);
            if (records == null) return;
            for (Object item : records) {
                ReceiverRecord record = (ReceiverRecord) item;
                record.dead = true;
                for (int i = 0; i < record.filter.countActions(); i++) {
                    String action = record.filter.getAction(i);
                    ArrayList registered = (ArrayList) actionReceivers.get(action);
                    if (registered == null) continue;
                    registered.remove(record);
                    // Empty action lists are dropped, so sendBroadcastSync returns early for
                    // actions with no listeners.
                    if (registered.isEmpty()) actionReceivers.remove(action);
                }
            }
        }
    }
}
