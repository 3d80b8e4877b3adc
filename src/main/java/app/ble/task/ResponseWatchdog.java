package app.ble.task;

/**
 * Watchdog timeout respons: bila jam tak menjawab dalam interval ini, kunci permintaan dilepas
 * dari daftar tunggu dan event NO_RESPONSE dikirim.
 */
public final class ResponseWatchdog implements Runnable {

    public final WatchBridge service;
    public final long timeoutMillis;
    public final String requestKey;

    public ResponseWatchdog(WatchBridge service, String requestKey, long timeoutMillis) {
        this.service = service;
        this.requestKey = requestKey;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void run() {
        WatchBridge s = service;
        s.pendingTimeouts.remove(requestKey);
        s.sendEvent(requestKey, "NO_RESPONSE watchdog " + timeoutMillis / 1000L + "");
    }
}
