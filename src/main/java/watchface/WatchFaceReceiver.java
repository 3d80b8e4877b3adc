package watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import transfer.TransferInitiator;

/**
 * Receives a LORDANIX transfer's state and progress broadcasts (kind 0, the only kind) and hands
 * them to its observer's transfer, whose callback reports them. A gone observer drops them.
 */
public final class WatchFaceReceiver extends BroadcastReceiver {
    public final int kind;
    public WeakReference<WatchFaceObserver> ownerRef;

    public WatchFaceReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WatchFaceObserver observer = ownerRef == null ? null : ownerRef.get();
        TransferInitiator initiator = observer == null ? null : observer.initiator;
        if (initiator == null) return;
        initiator.deliver(intent.getIntExtra("event", TransferInitiator.ERROR), intent.getIntExtra("value", 0));
    }
}
