/*
 * Pairs a broadcast receiver with the intent filter it was registered under. ReceiverRegistry sets
 * dead on unregister, and toString then adds DEAD.
 */
package app.receiver;

import android.content.IntentFilter;

import android.content.BroadcastReceiver;

public final class ReceiverRecord {
    public boolean dead;
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;

    public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("Receiver{");
        sb.append(this.receiver);
        sb.append(" filter=");
        sb.append(this.filter);
        if (this.dead) {
            sb.append(" DEAD");
        }
        sb.append("}");
        return sb.toString();
    }
}
