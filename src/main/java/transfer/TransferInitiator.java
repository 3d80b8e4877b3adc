package transfer;

import android.graphics.Bitmap;

import app.ble.task.WatchFaceReporter;

import filetrans.FileTransfer;

import java.io.File;
import java.util.List;

import state.AppState;

/**
 * Base of the watch-face file transfers: a subclass turns its images into the files the watch
 * takes and hands them to send(); FileTransfer.initiator carries them to the watch (the frames are
 * described on inbound.PacketReceiver). The start, progress and end reach callback once each.
 */
public abstract class TransferInitiator implements BackgroundTask {
    public static final int STARTED = 0;
    public static final int PROGRESS = 1;
    public static final int COMPLETED = 2;
    public static final int ERROR = 3;

    /** The background and its thumbnail (either may be null). */
    public Bitmap[] bitmaps;
    /** Seconds without a reply from the watch before FILE_TIMEOUT; 0 waits forever. */
    public int option = 60;
    public WatchFaceReporter callback;
    /** Data bytes per packet; 0 lets the watch choose it (its -70 sub 1 reply). */
    public int packetSize;
    /** Set once the end is reported; later reports are dropped. */
    public boolean ended;

    public abstract void start();

    /** The app's cache directory, where the images are written before they are converted. */
    public static File cacheDir() {
        return AppState.context.getCacheDir();
    }

    /** Sends the files in order; compression is the EnumCodes code announced for them (0 none). */
    public void send(List<byte[]> files, int compression) {
        if (ended) return;
        if (files.isEmpty()) {
            end(1);
            return;
        }
        FileTransfer.initiator.begin(this, files, compression);
    }

    /** Reports the end once: 0 completed, otherwise an error code (WatchBridge.fileErrorName). */
    public synchronized void end(int code) {
        if (ended) return;
        ended = true;
        if (code == 0) {
            report(COMPLETED, 0);
        } else {
            report(ERROR, code);
        }
    }

    /** Stops the transfer: the watch is told, and the callback gets FILE_TRANS_CANCEL. */
    @Override
    public void abort() {
        FileTransfer.initiator.cancel(this);
        end(5);
    }

    /** The file at index reached the watch (code 0) or failed with code. */
    public void onFileResult(int index, int code) {
    }

    public void report(int event, int value) {
        deliver(event, value);
    }

    /** Hands one report to the callback. */
    public void deliver(int event, int value) {
        if (callback == null) return;
        switch (event) {
            case STARTED:
                callback.reportTransferStarted();
                break;
            case PROGRESS:
                callback.reportTransferProgress(value);
                break;
            case COMPLETED:
                callback.reportTransferCompleted();
                break;
            default:
                callback.reportTransferError(value);
                break;
        }
    }
}
