package app.device.data;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Receives the watch's fee9 frames and parses them off the GATT thread, one at a time. */
public final class DataReceiver {
    public final Executor executor = Executors.newSingleThreadExecutor();
}
