/*
 * Filters connection-state callbacks for one connection attempt. A callback whose stored sessionId
 * no longer equals the bridge's connectAttempt is dropped. States 1 and 3 are sent as a
 * connection_state event, and any other state updates the bridge's connected flag.
 */
package app.ble.task;

public final class StateChangeHandler {

    public final WatchBridge service;

    /* Generasi koneksi (connectAttempt) saat instance ini dibuat. */
    public final int sessionId;

    public StateChangeHandler(WatchBridge service, int sessionId) {
        this.service = service;
        this.sessionId = sessionId;
    }

    public final void onConnectionStateChanged(int newState) {
        WatchBridge s = service;
        if (sessionId != s.connectAttempt) {
            return;
        }
        // Only labels 1 and 3 can be chosen inside this block, giving CONNECTING or DISCONNECTING.
        if (newState == 1 || newState == 3) {
            String label;
            switch (newState) {
                case 0: label = "DISCONNECTED"; break;
                case 1: label = "CONNECTING"; break;
                case 2: label = "CONNECTED"; break;
                case 3: label = "DISCONNECTING"; break;
                default: label = "UNKNOWN"; break;
            }
            s.sendEvent("connection_state", label);
            return;
        }
        // keadaan stabil: terhubung hanya bila newState == 2
        s.setConnected(newState == 2);
    }
}
