package initiator;

import android.content.Intent;
import android.graphics.Bitmap;

import app.receiver.ReceiverRegistry;

import com.lordanix.ezipmy.lordanixEzipUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import logging.Log2;

import state.AppState;

import transfer.TransferInitiator;

import watchface.WatchFaceObserver;

/**
 * The LORDANIX initiator: each image goes to the watch as the Lordanix ezip file made from its
 * PNG (lordanixEzipUtil, the vendor's native converter), in packets of packetSize bytes. Its
 * reports travel as the Lordanix local broadcasts (extras "event" and "value": STATE for start and
 * end, PROGRESS for progress) to the receiver that watcher owns, which hands them to the callback;
 * after the end the receiver is unregistered.
 */
public final class BroadcastInitiator extends TransferInitiator {
    public static final String ACTION_STATE = "com.lordanix.watchfacelibrary.broadcast.BROADCAST_WATCHFACE_STATE";
    public static final String ACTION_PROGRESS = "com.lordanix.watchfacelibrary.broadcast.BROADCAST_PROGRESS";

    public WatchFaceObserver watcher;

    @Override
    public void start() {
        watcher.initiator = this;
        ArrayList<byte[]> files = new ArrayList<>();
        try {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap == null) continue;
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                byte[] ezip = lordanixEzipUtil.pngToEzip(png.toByteArray());
                if (ezip == null) throw new IllegalStateException("ezip conversion failed");
                files.add(ezip);
            }
        } catch (RuntimeException | LinkageError e) {
            Log2.error("LORDANIX background not converted: " + e);
            end(1);
            return;
        }
        send(files, 8);
    }

    @Override
    public void report(int event, int value) {
        Intent intent = new Intent(event == PROGRESS ? ACTION_PROGRESS : ACTION_STATE);
        intent.putExtra("event", event);
        intent.putExtra("value", value);
        ReceiverRegistry registry = ReceiverRegistry.getInstance(AppState.context);
        registry.sendBroadcastSync(intent);
        if (event == COMPLETED || event == ERROR) registry.unregisterReceiver(watcher.receiver);
    }
}
